package familles.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * PIOCHE : les 42 cartes du jeu (7 familles × 6 personnes), mélangées.
 */
public class Deck {

    private final List<Card> cards = new ArrayList<>();

    public Deck() {
        for (Family f : Family.values()) {
            for (Member m : Member.values()) {
                cards.add(new Card(f, m));
            }
        }
        Collections.shuffle(cards);
    }

    /** Retire la carte du dessus. Renvoie {@code null} si la pioche est vide. */
    public Card draw() {
        // GameEngine relies on this null, both during the deal and when an ask finds no pioche.
        return cards.isEmpty() ? null : cards.remove(cards.size() - 1);
    }

    public int size() {
        return cards.size();
    }

    public boolean isEmpty() {
        return cards.isEmpty();
    }
}
