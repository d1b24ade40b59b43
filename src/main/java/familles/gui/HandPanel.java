package familles.gui;

import familles.model.Card;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * The current player's hand: every card face, in rows that fit the width of
 * the panel. Sits in a scroll pane, which scrolls once the rows outgrow it.
 */
public class HandPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    static final int CARD_W = 84;
    static final int CARD_H = 118;
    static final int GAP = 10;

    private List<Card> hand = new ArrayList<Card>();

    public HandPanel() {
        setOpaque(false);
    }

    /** Show the given hand, replacing whatever was shown before. */
    public void setHand(List<Card> hand) {
        this.hand = hand;
        revalidate();
        repaint();
    }

    /** Number of cards in a row for the current width (at least one). */
    private int columns() {
        // The scroll pane's viewport gives the width to fill; without a parent, the panel's own.
        int width = getParent() != null ? getParent().getWidth() : getWidth();
        return Math.max(1, (width - GAP) / (CARD_W + GAP));
    }

    @Override
    public Dimension getPreferredSize() {
        int cols = columns();
        int rows = (hand.size() + cols - 1) / cols;
        return new Dimension(cols * (CARD_W + GAP) + GAP, rows * (CARD_H + GAP) + GAP);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g.create();
        int cols = columns();
        // The rows are centred as one block in the width of the panel.
        int left = Math.max(0, (getWidth() - (cols * (CARD_W + GAP) - GAP)) / 2);
        for (int i = 0; i < hand.size(); i++) {
            int x = left + (i % cols) * (CARD_W + GAP);
            int y = GAP + (i / cols) * (CARD_H + GAP);
            CardView.paint(g2, hand.get(i), x, y, CARD_W, CARD_H);
        }
        g2.dispose();
    }
}
