/*
 * Paints the hand panel and the families showcase off screen and reads the pixels back. Both
 * panels are transparent, so on an ARGB image the cards are the painted runs along a row and the
 * gaps between them stay clear. Colours are checked at points whose place follows from the panels'
 * size constants.
 */
package familles.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import familles.model.Card;
import familles.model.Family;
import familles.model.Member;
import familles.model.Player;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** The hand and the showcase, painted into an image as the board paints them. */
class CardPanelsTest {

    private static BufferedImage paint(JPanel panel) {
        // The panel must be sized first: the image takes its width and height, and a zero size
        // cannot make an image.
        BufferedImage img = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        panel.paint(g);
        g.dispose();
        return img;
    }

    /** Number of cards met along the line y: runs of painted pixels on the transparent panel. */
    private static int cardsOnLine(BufferedImage img, int y) {
        int runs = 0;
        boolean inCard = false;
        for (int x = 0; x < img.getWidth(); x++) {
            // The top byte is alpha; any non-zero alpha counts as painted.
            boolean painted = (img.getRGB(x, y) >>> 24) != 0;
            if (painted && !inCard) runs++;
            inCard = painted;
        }
        return runs;
    }

    private static void assertNear(Color expected, int argb) {
        Color c = new Color(argb);
        // A margin of 30 per channel allows small differences from anti-aliasing or shading rather
        // than demanding the exact colour.
        assertTrue(Math.abs(c.getRed() - expected.getRed()) < 30
                && Math.abs(c.getGreen() - expected.getGreen()) < 30
                && Math.abs(c.getBlue() - expected.getBlue()) < 30, c + " is not near " + expected);
    }

    @Test
    void handShowsEveryCardInRowsThatFitAndIsReplaced() {
        List<Card> hand = new ArrayList<Card>();
        for (Member m : Member.values()) hand.add(new Card(Family.POISSONNIER, m));
        hand.add(new Card(Family.FERMIER, Member.SON));
        HandPanel panel = new HandPanel();
        panel.setHand(hand);
        // Room for five cards a row: the seven cards take two rows.
        panel.setSize(5 * (HandPanel.CARD_W + HandPanel.GAP) + HandPanel.GAP, 1);
        // The width just set, 5 × 94 + 10 = 480, gives (480 − 10) / 94 = 5 columns, the panel
        // having no parent; the preferred height depends on that width and comes to two rows, 2 ×
        // 128 + 10 = 266.
        panel.setSize(panel.getWidth(), panel.getPreferredSize().height);
        // Lines through the middle of each row: 10 + 59 = 69 and 69 + 128 = 197.
        int firstRow = HandPanel.GAP + HandPanel.CARD_H / 2;
        int secondRow = firstRow + HandPanel.CARD_H + HandPanel.GAP;

        BufferedImage img = paint(panel);
        assertEquals(5, cardsOnLine(img, firstRow));
        assertEquals(2, cardsOnLine(img, secondRow));

        // The size is kept, so the area of the second row is still painted and must now be empty.
        panel.setHand(hand.subList(0, 3));
        img = paint(panel);
        assertEquals(3, cardsOnLine(img, firstRow));
        assertEquals(0, cardsOnLine(img, secondRow));
    }

    @Test
    void showcaseShowsACompletedFamilyWithItsOwnerAndBacksForTheRest() {
        Player bob = new Player("Bob", new Color(0x3E92CC));
        bob.getCompletedFamilies().add(Family.BOUCHER);
        FamiliesShowcasePanel panel = new FamiliesShowcasePanel();
        panel.refresh(Arrays.asList(new Player("Alice", Color.RED), bob));
        panel.setSize(panel.getPreferredSize());
        BufferedImage img = paint(panel);

        // step is 72; the preferred width 7 × 72 + 14 = 518 leaves (518 − 490) / 2 = 14 on the
        // left, so slot i starts at 14 + 72 i.
        int step = FamiliesShowcasePanel.CARD_W + FamiliesShowcasePanel.GAP;
        // The seven slots are centred: with the preferred width, the first one starts at GAP.
        int boucher = FamiliesShowcasePanel.GAP + Family.BOUCHER.ordinal() * step;
        int middle = FamiliesShowcasePanel.CARD_W / 2;
        // The card's top 22 % is its family stripe; the card starts 6 pixels down.
        assertNear(Family.BOUCHER.getColor(), img.getRGB(boucher + middle, 6 + 14));
        // The owner's band runs from y 92 to 108 and starts 4 pixels left of the card; one pixel
        // in from the card's left edge, at y 100, the sample lies clear of the centred name.
        assertNear(bob.getColor(), img.getRGB(boucher + 1, 6 + FamiliesShowcasePanel.CARD_H + 14));
        for (int i = 0; i < Family.values().length; i++) {
            if (i != Family.BOUCHER.ordinal()) {
                // Every other slot must show a card back, sampled mid-card at y 30.
                assertNear(Theme.CARD_BACK.brighter(), img.getRGB(FamiliesShowcasePanel.GAP + i * step + middle, 30));
            }
        }
    }
}
