package familles.engine;

import familles.model.Card;
import familles.model.Deck;
import familles.model.Family;
import familles.model.Member;
import familles.model.Player;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the full state of a Familles game and enforces the rules.
 */
public class GameEngine {

    /**
     * Dealt one card at a time in turn order. If the pioche runs out during the deal, draw yields
     * null and the remaining players simply get fewer cards.
     */
    private static final int CARDS_PER_PLAYER = 6;

    private final List<Player> players;
    private final Deck deck = new Deck();
    private Player currentPlayer;
    private boolean gameOver = false;

    public GameEngine(List<Player> players) {
        if (players == null || players.size() < 2) {
            throw new IllegalArgumentException("Il faut au moins 2 joueurs.");
        }
        // The list is stored as given, not copied. Its order is the turn order.
        this.players = players;
        deal();
        currentPlayer = players.get(0);
        // If the first player has no cards in hand, let them draw before the first turn.
        List<String> startupMessages = new ArrayList<>();
        // Messages from this opening draw are dropped, because nothing is returned to a caller
        // yet.
        currentPlayer = prepareForTurn(currentPlayer, startupMessages);
    }

    private void deal() {
        for (int i = 0; i < CARDS_PER_PLAYER; i++) {
            for (Player p : players) {
                Card c = deck.draw();
                if (c != null) p.addCard(c);
            }
        }
    }

    public List<Player> getPlayers()     { return players; }
    public Player getCurrentPlayer()     { return currentPlayer; }
    public boolean isGameOver()          { return gameOver; }
    public int getPiocheSize()           { return deck.size(); }

    /**
     * The end tests compare this sum of scores with the number of families.
     */
    private int totalCompletedFamilies() {
        int total = 0;
        for (Player p : players) total += p.getScore();
        return total;
    }

    private Player playerAfter(Player p) {
        int idx = players.indexOf(p);
        // Wraps around. With 3 players, index 2 gives (2 + 1) % 3 = 0, the first player. A player
        // missing from the list gives -1, which also lands on index 0.
        return players.get((idx + 1) % players.size());
    }

    /**
     * If the given player has no cards in hand, they must draw until they have one
     * (their turn still happens at that point; drawing a card that completes one
     * of their families lets them continue with another draw).
     * Returns the player whose turn it actually is.
     * May declare the game over if the families run out.
     */
    private Player prepareForTurn(Player next, List<String> messages) {
        int guard = 0;
        // Stops an endless round of skipped turns when every hand and the pioche are empty. With 4
        // players the limit is 4 * 3 + 10 = 22 passes. Running out of passes declares the game
        // over.
        while (guard++ < players.size() * 3 + 10) {
            // Checked before any draw, so a finished game never forces a player to draw.
            if (totalCompletedFamilies() >= Family.values().length) {
                gameOver = true;
                return next;
            }
            if (!next.getHand().isEmpty()) {
                return next;
            }
            if (!deck.isEmpty()) {
                Card drawn = deck.draw();
                next.addCard(drawn);
                messages.add(next.getName() + " n'a plus de cartes en main et pioche pour continuer : "
                        + drawn.getFullName() + ".");
                // A completed family leaves the hand, so the hand may be empty again. The loop
                // then draws again for the same player.
                if (next.checkAndCompleteFamily(drawn.getFamily())) {
                    messages.add(next.getName() + " complète la famille " + drawn.getFamily().getSurname() + " par chance !");
                    // The completed family left the hand: stay on the same player and check again.
                    continue;
                }
                return next;
            } else {
                // Pioche empty and the player has no card: their turn is skipped.
                messages.add(next.getName() + " n'a plus de cartes et la pioche est vide : il/elle passe son tour.");
                // Only a player with no card and no pioche is skipped. The same loop then handles
                // the following player.
                next = playerAfter(next);
            }
        }
        gameOver = true;
        return next;
    }

    /**
     * Execute the {@code asker} asking {@code target} for the {@code requested} card.
     * Applies all effects and returns an AskResult describing what happened.
     */
    public AskResult ask(Player asker, Player target, Card requested) {
        if (gameOver) {
            throw new IllegalStateException("La partie est terminée.");
        }
        if (asker == target) {
            throw new IllegalArgumentException("On ne peut pas se demander une carte à soi-même.");
        }
        // Rule checks come before any change to the state, so a rejected ask leaves hands and
        // pioche untouched.
        if (!asker.hasAnyCardOf(requested.getFamily())) {
            throw new IllegalArgumentException("Il faut déjà posséder une carte de cette famille pour la demander.");
        }
        if (asker.hasCard(requested)) {
            throw new IllegalArgumentException("Cette carte est déjà en main.");
        }

        AskResult result = new AskResult(asker, target, requested);

        boolean targetHoldsCard = target.hasCard(requested);
        if (targetHoldsCard) {
            // Case A : Je te la demande, tu me la donnes. I get another turn.
            target.removeCard(requested);
            asker.addCard(requested);
            result.setSuccess(true);
            result.addMessage(asker.getName() + " demande " + requested.getFullName()
                    + " à " + target.getName() + " : oui ! " + target.getName() + " donne la carte.");
            // Check family completion.
            if (asker.checkAndCompleteFamily(requested.getFamily())) {
                result.addFamilyCompleted(asker, requested.getFamily());
                result.addMessage(asker.getName() + " complète la famille "
                        + requested.getFamily().getSurname() + " !");
            }
            result.setTurnContinues(true);
            result.setNextPlayer(asker);
        } else {
            // Case B : Pioche !
            result.setSuccess(false);
            result.addMessage(asker.getName() + " demande " + requested.getFullName()
                    + " à " + target.getName() + " : \"Pioche !\"");
            Card drawn = deck.draw();
            // With an empty pioche the ask simply fails and play passes to the target.
            if (drawn == null) {
                result.addMessage("La pioche est vide.");
                result.setTurnContinues(false);
                // The turn goes to the player who was asked, not to the next player in seat order.
                result.setNextPlayer(target);
            } else {
                asker.addCard(drawn);
                result.setDrawnCard(drawn);
                result.addMessage(asker.getName() + " pioche : " + drawn.getFullName() + ".");
                // Completion is checked for the drawn card's family, which may differ from the
                // requested one.
                boolean completed = asker.checkAndCompleteFamily(drawn.getFamily());
                if (completed) {
                    result.addFamilyCompleted(asker, drawn.getFamily());
                    result.addMessage(asker.getName() + " complète la famille "
                            + drawn.getFamily().getSurname() + " !");
                }
                // Both branches can apply together: a lucky draw may also have just completed a
                // family.
                if (drawn.equals(requested)) {
                    // He drew exactly the card he was asking for: lucky, turn continues.
                    result.setDrawnMatched(true);
                    result.addMessage("C'est justement la carte demandée ! "
                            + asker.getName() + " rejoue.");
                    result.setTurnContinues(true);
                    result.setNextPlayer(asker);
                } else {
                    result.setTurnContinues(false);
                    result.setNextPlayer(target);
                }
            }
        }

        // After the main ask, see if all families have been completed (end of game).
        if (totalCompletedFamilies() >= Family.values().length) {
            gameOver = true;
            result.setGameOver(true);
            currentPlayer = result.getNextPlayer();
            return result;
        }

        // Prepare for the next player's turn (handle empty hand by forcing a draw).
        List<String> prepMessages = new ArrayList<>();
        // This may hand the turn to a different player and may itself declare the game over.
        Player prepared = prepareForTurn(result.getNextPlayer(), prepMessages);
        for (String m : prepMessages) result.addMessage(m);
        result.setNextPlayer(prepared);
        if (gameOver) result.setGameOver(true);

        currentPlayer = prepared;
        return result;
    }

    /** Families the player can ask about (must own at least one card). */
    public List<Family> askableFamilies(Player p) {
        List<Family> result = new ArrayList<>();
        for (Family f : Family.values()) {
            if (p.hasAnyCardOf(f)) result.add(f);
        }
        return result;
    }

    /** Members missing from the given player's hand for the given family. */
    public List<Member> askableMembers(Player p, Family f) {
        return p.missingMembersOf(f);
    }

    /** Others to address the question to (every player except the asker). */
    public List<Player> askableOpponents(Player p) {
        List<Player> result = new ArrayList<>();
        // Compared by identity, so only the very same Player object is left out.
        for (Player other : players) if (other != p) result.add(other);
        return result;
    }
}
