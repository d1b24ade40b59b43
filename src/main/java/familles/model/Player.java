package familles.model;

import java.awt.Color;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * JOUEUR : ses cartes en main, les familles qu'il a complétées, et une couleur.
 * <p>
 * Le score n'est pas stocké : c'est le nombre de familles qu'il a formées.
 */
public class Player {

    private final String name;
    private final Color color;
    /**
     * A list, so it can hold duplicate equal cards. Lookups rely on Card value equality.
     */
    private final List<Card> hand = new ArrayList<>();
    private final Set<Family> completedFamilies = EnumSet.noneOf(Family.class);

    public Player(String name, Color color) {
        this.name = name;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public Color getColor() {
        return color;
    }

    /**
     * Returns the live list, so callers' changes alter the hand directly.
     */
    public List<Card> getHand() {
        return hand;
    }

    public Set<Family> getCompletedFamilies() {
        return completedFamilies;
    }

    public boolean hasCard(Card card) {
        return hand.contains(card);
    }

    public boolean hasAnyCardOf(Family family) {
        for (Card c : hand) {
            if (c.getFamily() == family) {
                return true;
            }
        }
        return false;
    }

    /** Familles dont ce joueur a au moins une carte en main (familles à demander). */
    public Set<Family> familiesInHand() {
        // Iterates in Family declaration order, whatever the order of the hand.
        Set<Family> result = EnumSet.noneOf(Family.class);
        for (Card c : hand) {
            result.add(c.getFamily());
        }
        return result;
    }

    /** Membres manquants d'une famille, dans l'ordre de l'énumération. */
    public List<Member> missingMembersOf(Family family) {
        List<Member> missing = new ArrayList<>();
        for (Member m : Member.values()) {
            // A fresh Card works here because contains compares with equals.
            if (!hand.contains(new Card(family, m))) {
                missing.add(m);
            }
        }
        return missing;
    }

    public void addCard(Card card) {
        hand.add(card);
    }

    /** Retire une carte. Renvoie {@code true} si elle était en main. */
    public boolean removeCard(Card card) {
        return hand.remove(card);
    }

    /**
     * RÈGLE CLÉ DU JEU.
     * <p>
     * Si l'on possède les 6 cartes d'une famille, la famille est complète :
     * elle quitte la main et s'ajoute aux familles gagnées. Rend {@code true}
     * si une famille vient d'être complétée.
     */
    public boolean checkAndCompleteFamily(Family family) {
        // An already completed family is never counted twice, even if its cards come back into the
        // hand.
        if (completedFamilies.contains(family)) {
            return false;
        }
        // All six are checked before any is removed, so an incomplete family stays in the hand
        // untouched.
        for (Member m : Member.values()) {
            if (!hand.contains(new Card(family, m))) {
                return false;
            }
        }
        for (Member m : Member.values()) {
            // remove drops one equal card per member, so any duplicate copy stays in the hand.
            hand.remove(new Card(family, m));
        }
        completedFamilies.add(family);
        return true;
    }

    /** Le score : le nombre de familles complètes. Jamais de donnée séparée. */
    public int getScore() {
        // Ranges from 0 to 7, the number of families.
        return completedFamilies.size();
    }

    @Override
    public String toString() {
        return name;
    }
}
