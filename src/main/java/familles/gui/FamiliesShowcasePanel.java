package familles.gui;

import familles.model.Card;
import familles.model.Family;
import familles.model.Member;
import familles.model.Player;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

/**
 * The seven families in a row: a completed family as a card face with the
 * colour and name of the player who completed it, the others as card backs.
 */
public class FamiliesShowcasePanel extends JPanel {

    private static final long serialVersionUID = 1L;

    static final int CARD_W = 58;
    static final int CARD_H = 80;
    static final int GAP = 14;

    /** Who completed each family; a family missing from the map is not completed yet. */
    private final Map<Family, Player> owners = new EnumMap<Family, Player>(Family.class);

    public FamiliesShowcasePanel() {
        setOpaque(false);
        // Room for the seven slots, with a line under each card for the owner's name.
        setPreferredSize(new Dimension(Family.values().length * (CARD_W + GAP) + GAP, CARD_H + 30));
    }

    /** Read again which player completed which family. */
    public void refresh(List<Player> players) {
        owners.clear();
        for (Player p : players) {
            for (Family f : p.getCompletedFamilies()) owners.put(f, p);
        }
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        Family[] families = Family.values();
        int left = (getWidth() - (families.length * (CARD_W + GAP) - GAP)) / 2;
        g2.setFont(Theme.smallFont());
        FontMetrics fm = g2.getFontMetrics();
        for (int i = 0; i < families.length; i++) {
            int x = left + i * (CARD_W + GAP);
            int y = 6;
            Player owner = owners.get(families[i]);
            if (owner == null) {
                CardView.paintBack(g2, x, y, CARD_W, CARD_H);
                continue;
            }
            CardView.paint(g2, new Card(families[i], Member.GRANDFATHER), x, y, CARD_W, CARD_H);
            // The owner's colour as a band under the card, with their name on it.
            g2.setColor(owner.getColor());
            g2.fillRoundRect(x - 4, y + CARD_H + 6, CARD_W + 8, 16, 8, 8);
            g2.setColor(Theme.TEXT_LIGHT);
            String name = owner.getName();
            g2.drawString(name, x + (CARD_W - fm.stringWidth(name)) / 2, y + CARD_H + 18);
        }
        g2.dispose();
    }
}
