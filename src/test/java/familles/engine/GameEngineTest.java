/*
 * Tests of the two-player engine for Alice and Bob; JUnit builds a fresh instance, and so a fresh
 * deal, for each test method. The initialiser picks two dealt cards of one family. After
 * keepOnlyOneCardEach both hands hold only the second card, so asking for the first can never
 * succeed and always draws from the pioche, which drainPioche uses to run the pioche down by asks.
 * Each test then sets hands directly and checks what one or two asks do to hands, draws, turn
 * order, messages, refusals and the end of the game.
 */
package familles.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import familles.model.Card;
import familles.model.Deck;
import familles.model.Family;
import familles.model.Member;
import familles.model.Player;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class GameEngineTest {

    private final Player alice = new Player("Alice", Color.RED);
    private final Player bob = new Player("Bob", Color.BLUE);
    /**
     * Field initialisers and the block below run in text order, so the block sees both hands
     * already dealt by the engine's constructor, six cards each as the deal test checks.
     */
    private final GameEngine engine = new GameEngine(new ArrayList<Player>(Arrays.asList(alice, bob)));
    private final Set<Card> dealt = new HashSet<Card>();
    /**
     * Two dealt cards of one family (twelve cards over seven families always give such a pair).
     * Neither is in the pioche; {@link #keepOnlyOneCardEach} puts the first out of the game.
     */
    private final Card outOfGame;
    private final Card kept;

    {
        dealt.addAll(alice.getHand());
        dealt.addAll(bob.getHand());
        // Twelve cards over seven families force two cards of one family, so pair is never left
        // null; the loops keep the last such pair met, and any pair serves. The equals test only
        // skips a card paired with itself.
        Card[] pair = null;
        for (Card a : dealt) {
            for (Card b : dealt) {
                if (a.getFamily() == b.getFamily() && !a.equals(b)) pair = new Card[] {a, b};
            }
        }
        outOfGame = pair[0];
        kept = pair[1];
    }

    private static Card card(Family f, Member m) {
        return new Card(f, m);
    }

    /**
     * Leaves each player a copy of {@code kept}, which never leaves the hand since its family
     * lacks {@code outOfGame}: from then on any player may ask for {@code outOfGame}, and every
     * such ask draws a card that is not the one asked.
     */
    private void keepOnlyOneCardEach() {
        // Every hand ends up with the same single card; outOfGame is then in no hand, and it is
        // not in the pioche either, since it was dealt.
        for (Player p : engine.getPlayers()) {
            p.getHand().clear();
            p.addCard(kept);
        }
    }

    /** Asks for {@code outOfGame} until the pioche holds {@code left} cards; returns the cards drawn. */
    private Set<Card> drainPioche(int left) {
        Set<Card> drawn = new HashSet<Card>();
        // Each ask fails and draws one card, so the loop runs exactly size minus left times; the
        // turn passes after every such draw, hence the current player and opponent are read again
        // each round.
        while (engine.getPiocheSize() > left) {
            drawn.add(engine.ask(engine.getCurrentPlayer(), opponent(), outOfGame).getDrawnCard());
        }
        return drawn;
    }

    /**
     * Meaningful only with this two-player engine: whoever is not the current player.
     */
    private Player opponent() {
        return engine.getCurrentPlayer() == alice ? bob : alice;
    }

    @Test
    void dealGivesSixCardsEachFromFortyTwoDistinctCards() {
        // Three players take 3 × 6 = 18 distinct cards, leaving 42 − 18 = 24 in the pioche, and
        // the first player listed starts.
        Player first = new Player("Carol", Color.GREEN);
        GameEngine three = new GameEngine(new ArrayList<Player>(Arrays.asList(first,
                new Player("Dan", Color.BLACK), new Player("Eve", Color.WHITE))));
        Set<Card> inHands = new HashSet<Card>();
        for (Player p : three.getPlayers()) {
            assertEquals(6, p.getHand().size());
            inHands.addAll(p.getHand());
        }
        assertEquals(18, inHands.size());
        assertEquals(42 - 18, three.getPiocheSize());
        assertSame(first, three.getCurrentPlayer());

        // A deck on its own yields 42 distinct cards and then null once it is empty.
        Deck deck = new Deck();
        Set<Card> all = new HashSet<Card>();
        for (int i = 0; i < 42; i++) all.add(deck.draw());
        assertEquals(42, all.size());
        assertNull(deck.draw());
    }

    @Test
    void givenCardMovesAndTheSixthCompletesTheFamily() {
        alice.getHand().clear();
        bob.getHand().clear();
        // Alice holds five FLEURISTE members, missing only MOTHER, which Bob holds; her extra
        // BOUCHER card must be all that stays in her hand once the completed family leaves it.
        for (Member m : Member.values()) {
            if (m != Member.MOTHER) alice.addCard(card(Family.FLEURISTE, m));
        }
        alice.addCard(card(Family.BOUCHER, Member.SON));
        bob.addCard(card(Family.FLEURISTE, Member.MOTHER));
        bob.addCard(card(Family.CREMIER, Member.SON));
        int pioche = engine.getPiocheSize();

        AskResult r = engine.ask(alice, bob, card(Family.FLEURISTE, Member.MOTHER));

        assertTrue(r.isSuccess());
        assertTrue(r.isTurnContinues());
        assertSame(alice, engine.getCurrentPlayer());
        // Bob loses only the asked card, Alice's six FLEURISTE cards leave her hand for one point,
        // and nothing is drawn.
        assertEquals(Arrays.asList(card(Family.CREMIER, Member.SON)), bob.getHand());
        assertEquals(Arrays.asList(card(Family.BOUCHER, Member.SON)), alice.getHand());
        assertEquals(1, alice.getScore());
        assertEquals(Arrays.asList(Family.FLEURISTE), r.getFamiliesCompleted().get(alice));
        assertEquals(pioche, engine.getPiocheSize());
    }

    @Test
    void piocheDrawsAndPassesTheTurnToTheAskedPlayer() {
        keepOnlyOneCardEach();
        int pioche = engine.getPiocheSize();

        // Bob holds only kept, so the ask fails: Alice draws one card and the turn goes to Bob,
        // the player asked.
        AskResult r = engine.ask(alice, bob, outOfGame);

        assertFalse(r.isSuccess());
        assertEquals(pioche - 1, engine.getPiocheSize());
        assertTrue(alice.hasCard(r.getDrawnCard()));
        assertFalse(r.isTurnContinues());
        assertSame(bob, engine.getCurrentPlayer());
        assertEquals("Alice demande " + outOfGame.getFullName() + " à Bob : \"Pioche !\"",
                r.getMessages().get(0));
    }

    @Test
    void drawingTheAskedCardPlaysAgainAndAnEmptyPiochePasses() {
        keepOnlyOneCardEach();
        Set<Card> last = new HashSet<Card>();
        for (Family f : Family.values()) {
            for (Member m : Member.values()) last.add(card(f, m));
        }
        // All 42 cards minus the twelve dealt and the 29 drawn (the pioche going from 30 down to
        // 1) leave the one card still in it.
        last.removeAll(dealt);
        last.removeAll(drainPioche(1));
        // What neither the deal nor the draws showed is the last card of the pioche.
        assertEquals(1, last.size());
        Card lastCard = last.iterator().next();
        Player asker = engine.getCurrentPlayer();
        Player other = opponent();
        // A card of its family, so that it may be asked for (never outOfGame: the asker holds kept).
        if (!asker.hasAnyCardOf(lastCard.getFamily())) {
            // The added member differs from lastCard's, so it cannot be the card about to be asked
            // for.
            asker.addCard(card(lastCard.getFamily(), lastCard.getMember() == Member.SON ? Member.DAUGHTER : Member.SON));
        }

        // lastCard is in no hand, so the ask fails and draws exactly that card, which keeps the
        // turn; the next ask then finds the pioche empty and passes the turn.
        AskResult lucky = engine.ask(asker, other, lastCard);
        assertTrue(lucky.isDrawnMatched());
        assertSame(asker, engine.getCurrentPlayer());

        AskResult empty = engine.ask(asker, other, outOfGame);
        assertNull(empty.getDrawnCard());
        assertTrue(empty.getMessages().contains("La pioche est vide."));
        assertSame(other, engine.getCurrentPlayer());
    }

    @Test
    void emptyHandDrawsBeforePlayingOrIsSkippedWithoutPioche() {
        keepOnlyOneCardEach();
        // With Bob's hand empty, Alice's failed ask draws one card and hands the turn to Bob, who
        // must draw one himself before playing: the pioche drops by two.
        bob.getHand().clear();
        int pioche = engine.getPiocheSize();

        AskResult r = engine.ask(alice, bob, outOfGame);
        assertSame(bob, engine.getCurrentPlayer());
        assertEquals(1, bob.getHand().size());
        assertEquals(pioche - 2, engine.getPiocheSize());
        assertTrue(r.getMessages().get(r.getMessages().size() - 1).startsWith("Bob n'a plus de cartes en main et pioche"));

        // Bob takes kept back so that, whoever is to play, a card of outOfGame's family is held
        // and asking for it stays allowed.
        bob.addCard(kept);
        drainPioche(0);
        Player asker = engine.getCurrentPlayer();
        // The opponent now has no card and the pioche nothing to draw, so after the failed ask
        // that opponent is skipped and the asker keeps the turn.
        opponent().getHand().clear();
        AskResult skipped = engine.ask(asker, opponent(), outOfGame);
        assertSame(asker, engine.getCurrentPlayer());
        assertTrue(skipped.getMessages().get(skipped.getMessages().size() - 1).endsWith("passe son tour."));
    }

    @Test
    void refusedAsksChangeNothing() {
        // A game needs at least two players.
        assertThrows(IllegalArgumentException.class,
                () -> new GameEngine(new ArrayList<Player>(Arrays.asList(alice))));

        alice.getHand().clear();
        alice.addCard(card(Family.BOULANGER, Member.FATHER));
        List<Card> aliceBefore = new ArrayList<Card>(alice.getHand());
        List<Card> bobBefore = new ArrayList<Card>(bob.getHand());
        int pioche = engine.getPiocheSize();

        // Refused in turn: asking oneself, asking for a family Alice does not hold, and asking for
        // a card she already holds; none may change hands, pioche or turn.
        assertThrows(IllegalArgumentException.class,
                () -> engine.ask(alice, alice, card(Family.BOULANGER, Member.SON)));
        assertThrows(IllegalArgumentException.class,
                () -> engine.ask(alice, bob, card(Family.BOUCHER, Member.SON)));
        assertThrows(IllegalArgumentException.class,
                () -> engine.ask(alice, bob, card(Family.BOULANGER, Member.FATHER)));

        assertEquals(aliceBefore, alice.getHand());
        assertEquals(bobBefore, bob.getHand());
        assertEquals(pioche, engine.getPiocheSize());
        assertSame(alice, engine.getCurrentPlayer());
        // Alice's only card makes BOULANGER her one askable family, with the 6 − 1 = 5 members she
        // lacks.
        assertEquals(Arrays.asList(Family.BOULANGER), engine.askableFamilies(alice));
        assertEquals(5, engine.askableMembers(alice, Family.BOULANGER).size());
        assertFalse(engine.askableMembers(alice, Family.BOULANGER).contains(Member.FATHER));
        assertEquals(Arrays.asList(bob), engine.askableOpponents(alice));
    }

    @Test
    void gameEndsWhenTheSeventhFamilyIsCompleted() {
        // Six families are credited to Alice through the set getCompletedFamilies returns;
        // completing EPICIER makes all seven and a score of 7.
        alice.getCompletedFamilies().addAll(EnumSet.complementOf(EnumSet.of(Family.EPICIER)));
        alice.getHand().clear();
        bob.getHand().clear();
        for (Member m : Member.values()) {
            if (m != Member.FATHER) alice.addCard(card(Family.EPICIER, m));
        }
        bob.addCard(card(Family.EPICIER, Member.FATHER));

        AskResult r = engine.ask(alice, bob, card(Family.EPICIER, Member.FATHER));

        assertTrue(r.isGameOver());
        assertTrue(engine.isGameOver());
        assertEquals(7, alice.getScore());
        // Once the game is over, any further ask is refused with IllegalStateException.
        assertThrows(IllegalStateException.class,
                () -> engine.ask(bob, alice, card(Family.EPICIER, Member.SON)));
    }
}
