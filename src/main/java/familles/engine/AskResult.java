package familles.engine;

import familles.model.Card;
import familles.model.Family;
import familles.model.Player;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Describes everything that happened as a result of a single "demander" action.
 */
public class AskResult {

    private final Player asker;
    private final Player target;
    private final Card requestedCard;

    /**
     * Outcome fields start as false or null and only GameEngine.ask fills them in. drawnCard stays
     * null when the target handed over the card or the pioche was empty.
     */
    private boolean success;                  // true if the target gave the card
    private Card drawnCard;                   // card drawn from the pioche, if any
    private boolean drawnMatched;             // true if the drawn card was what we asked
    private boolean turnContinues;            // true if the asker gets another turn
    private Player nextPlayer;                // who plays next
    private boolean gameOver;

    private final List<String> messages = new ArrayList<>();
    /** For each player, list of families completed during this ask. */
    private final Map<Player, List<Family>> familiesCompleted = new LinkedHashMap<>();

    public AskResult(Player asker, Player target, Card requestedCard) {
        this.asker = asker;
        this.target = target;
        this.requestedCard = requestedCard;
    }

    public Player getAsker()       { return asker; }
    public Player getTarget()      { return target; }
    public Card getRequestedCard() { return requestedCard; }

    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }

    public Card getDrawnCard() { return drawnCard; }
    public void setDrawnCard(Card c) { this.drawnCard = c; }

    public boolean isDrawnMatched() { return drawnMatched; }
    public void setDrawnMatched(boolean b) { this.drawnMatched = b; }

    public boolean isTurnContinues() { return turnContinues; }
    public void setTurnContinues(boolean b) { this.turnContinues = b; }

    public Player getNextPlayer() { return nextPlayer; }
    public void setNextPlayer(Player p) { this.nextPlayer = p; }

    public boolean isGameOver() { return gameOver; }
    public void setGameOver(boolean b) { this.gameOver = b; }

    /**
     * Returns the live list, not a copy. Messages keep the order in which they were added.
     */
    public List<String> getMessages() { return messages; }
    public void addMessage(String m) { messages.add(m); }

    public void addFamilyCompleted(Player p, Family f) {
        // A player's list is created on their first completion. The LinkedHashMap keeps players in
        // the order of their first completion.
        familiesCompleted.computeIfAbsent(p, k -> new ArrayList<>()).add(f);
    }

    /**
     * Returns the live map. A player with no completion during this ask has no entry.
     */
    public Map<Player, List<Family>> getFamiliesCompleted() { return familiesCompleted; }
}
