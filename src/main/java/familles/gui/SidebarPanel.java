/*
 * Builds the right-hand column: title, turn status, draw-pile count, a scrollable player roster, a
 * read-only game log, and the new-game button. The owner does the work: it pushes the status text,
 * the pile count and log lines through setters, and listens to the button it gets from the getter.
 * The roster is thrown away and rebuilt from the shared player list on each refresh. Each rebuild
 * creates one row per player, and each row captures the player's name, hand size and completed
 * families at the moment it is built. Rows paint their own rounded card and avatar, and hold one
 * mini emblem per family.
 */
package familles.gui;

import familles.model.Family;
import familles.model.Player;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.RoundRectangle2D;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * Right side column: game title, current status, the player list (with avatar tokens
 * and per-player family mini-icons), the remaining-pile counter, the game log,
 * and the "New game" button.
 */
public class SidebarPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * The list is read again on every refresh, so additions or changes to it show up the next time
     * refreshPlayers is called.
     */
    private final List<Player> players;
    private final JLabel statusLabel = new JLabel("", JLabel.CENTER);
    private final JLabel piocheLabel = new JLabel("", JLabel.CENTER);
    private final JPanel playerListPanel = new JPanel();
    private final JTextArea logArea = new JTextArea();
    private final RoundButton newGameButton = new RoundButton("Nouvelle partie", Theme.PANEL_BG_LIGHT);

    public SidebarPanel(List<Player> players) {
        this.players = players;
        setLayout(new BorderLayout(0, 10));
        setBorder(new EmptyBorder(16, 14, 16, 14));
        setOpaque(true);
        setBackground(Theme.PANEL_BG);
        // Only the width matters in the frame's east slot; the zero height is overridden by the
        // layout.
        setPreferredSize(new Dimension(300, 0));

        add(buildHeader(), BorderLayout.NORTH);
        add(buildCenter(), BorderLayout.CENTER);
        add(buildFooter(), BorderLayout.SOUTH);

        // Null marks no row as current, so the roster appears before any turn has started.
        refreshPlayers(null);
    }

    private JPanel buildHeader() {
        JPanel p = new JPanel();
        p.setOpaque(false);
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
        JLabel title = new JLabel("Les 7 Familles");
        title.setFont(Theme.titleFont());
        title.setForeground(Theme.TEXT_LIGHT);
        title.setAlignmentX(CENTER_ALIGNMENT);
        statusLabel.setFont(Theme.bodyBoldFont());
        statusLabel.setForeground(Theme.ACCENT);
        statusLabel.setAlignmentX(CENTER_ALIGNMENT);
        statusLabel.setBorder(new EmptyBorder(8, 0, 0, 0));
        piocheLabel.setFont(Theme.smallFont());
        piocheLabel.setForeground(Theme.TEXT_MUTED);
        piocheLabel.setAlignmentX(CENTER_ALIGNMENT);
        p.add(title);
        p.add(statusLabel);
        p.add(piocheLabel);
        return p;
    }

    private JPanel buildCenter() {
        JPanel center = new JPanel();
        center.setOpaque(false);
        center.setLayout(new BoxLayout(center, BoxLayout.Y_AXIS));

        JLabel joueursLabel = new JLabel("Joueurs");
        joueursLabel.setFont(Theme.headingFont());
        joueursLabel.setForeground(Theme.TEXT_LIGHT);
        joueursLabel.setAlignmentX(CENTER_ALIGNMENT);
        joueursLabel.setBorder(new EmptyBorder(4, 0, 4, 0));

        playerListPanel.setOpaque(false);
        playerListPanel.setLayout(new BoxLayout(playerListPanel, BoxLayout.Y_AXIS));
        JScrollPane playerScroll = new JScrollPane(playerListPanel);
        playerScroll.setOpaque(false);
        playerScroll.getViewport().setOpaque(false);
        playerScroll.setBorder(BorderFactory.createEmptyBorder());
        // Fixed preferred heights for both scroll panes share the column's vertical space between
        // the roster and the log.
        playerScroll.setPreferredSize(new Dimension(280, 190));
        playerScroll.getVerticalScrollBar().setUnitIncrement(14);

        JLabel journalLabel = new JLabel("Journal de partie");
        journalLabel.setFont(Theme.headingFont());
        journalLabel.setForeground(Theme.TEXT_LIGHT);
        journalLabel.setAlignmentX(CENTER_ALIGNMENT);
        journalLabel.setBorder(new EmptyBorder(10, 0, 4, 0));

        logArea.setEditable(false);
        logArea.setLineWrap(true);
        logArea.setWrapStyleWord(true);
        logArea.setFont(Theme.logFont());
        logArea.setBackground(Theme.PANEL_BG_LIGHT);
        logArea.setForeground(Theme.TEXT_LIGHT);
        logArea.setBorder(new EmptyBorder(10, 10, 10, 10));

        JScrollPane logScroll = new JScrollPane(logArea);
        logScroll.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0, 60)));
        logScroll.getVerticalScrollBar().setUnitIncrement(16);
        // A fixed preferred size like the player list's, or the growing log squeezes the list away.
        logScroll.setPreferredSize(new Dimension(280, 200));

        center.add(joueursLabel);
        center.add(playerScroll);
        center.add(journalLabel);
        center.add(logScroll);
        return center;
    }

    private JPanel buildFooter() {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.CENTER));
        p.setOpaque(false);
        newGameButton.setForeground(Theme.TEXT_LIGHT);
        p.add(newGameButton);
        return p;
    }

    public RoundButton getNewGameButton() { return newGameButton; }

    public void setStatus(String text) { statusLabel.setText(text); }

    public void setPiocheCount(int count) {
        piocheLabel.setText("Pioche : " + count + " carte(s)");
    }

    public void appendLog(String line) {
        logArea.append(line + "\n");
        // Moving the caret to the end keeps the newest line scrolled into view.
        logArea.setCaretPosition(logArea.getDocument().getLength());
    }

    /** Refresh the player roster, highlighting whose turn it is. */
    public void refreshPlayers(Player current) {
        playerListPanel.removeAll();
        for (Player p : players) {
            // Identity comparison: only the exact player object passed in is highlighted.
            playerListPanel.add(new PlayerRow(p, p == current));
            playerListPanel.add(Box.createVerticalStrut(6));
        }
        playerListPanel.revalidate();
        playerListPanel.repaint();
    }

    /** A single sidebar row: avatar token, name, card count, and family mini-icons. */
    private static class PlayerRow extends JPanel {
        private static final long serialVersionUID = 1L;
        private final Player player;
        private final boolean current;

        PlayerRow(Player player, boolean current) {
            this.player = player;
            this.current = current;
            setOpaque(false);
            setLayout(new BorderLayout(6, 0));
            // The 46-pixel left inset leaves room for the avatar painted at x 13 to 35, so labels
            // never overlap it.
            setBorder(new EmptyBorder(8, 46, 8, 10));
            setPreferredSize(new Dimension(270, 60));
            // Unbounded width with a fixed 60-pixel height lets the vertical box layout widen rows
            // without making them taller.
            setMaximumSize(new Dimension(Integer.MAX_VALUE, 60));

            JLabel name = new JLabel(player.getName() + "  (" + player.getHand().size() + " carte(s))");
            name.setFont(Theme.bodyBoldFont());
            name.setForeground(Theme.TEXT_LIGHT);

            JPanel familyIcons = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 2));
            familyIcons.setOpaque(false);
            for (Family f : Family.values()) {
                // One emblem per family in declaration order, filled only for families this player
                // has completed.
                boolean owns = player.getCompletedFamilies().contains(f);
                familyIcons.add(new MiniEmblem(f, owns));
            }

            JPanel textBox = new JPanel();
            textBox.setOpaque(false);
            textBox.setLayout(new BoxLayout(textBox, BoxLayout.Y_AXIS));
            textBox.add(name);
            textBox.add(familyIcons);

            add(textBox, BorderLayout.CENTER);
        }

        @Override
        protected void paintComponent(Graphics g) {
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            // Card background, slightly brighter when it is this player's turn.
            int w = getWidth();
            int h = getHeight();
            // Width and height minus one keep the accent outline inside the component's bounds.
            RoundRectangle2D.Double card = new RoundRectangle2D.Double(0, 0, w - 1, h - 1, 14, 14);
            Color base = current ? Theme.PANEL_BG_LIGHT.brighter() : Theme.PANEL_BG_LIGHT;
            g2.setPaint(new GradientPaint(0, 0, base, 0, h, base.darker()));
            g2.fill(card);
            if (current) {
                g2.setColor(Theme.ACCENT);
                g2.setStroke(new BasicStroke(2f));
                g2.draw(card);
            }

            // Avatar token.
            double d = 22;
            double cx = 24;
            double cy = h / 2.0;
            // A translucent circle offset 1 right and 2 down acts as the avatar's drop shadow,
            // drawn before the token.
            g2.setColor(new Color(0, 0, 0, 70));
            g2.fill(new Ellipse2D.Double(cx - d / 2 + 1, cy - d / 2 + 2, d, d));
            // The gradient runs from a brighter to a darker shade of the player's colour, top to
            // bottom across the 22-pixel circle.
            g2.setPaint(new GradientPaint((float) (cx - d / 2), (float) (cy - d / 2), player.getColor().brighter(),
                    (float) (cx - d / 2), (float) (cy + d / 2), player.getColor().darker()));
            g2.fill(new Ellipse2D.Double(cx - d / 2, cy - d / 2, d, d));
            g2.setColor(Color.WHITE);
            g2.draw(new Ellipse2D.Double(cx - d / 2, cy - d / 2, d, d));
            g2.dispose();

            // Called after the custom drawing; because the row is non-opaque, the superclass paint
            // does not fill over the card.
            super.paintComponent(g);
        }
    }

    /** A tiny static emblem: full color if owned, dimmed if not. */
    private static class MiniEmblem extends JPanel {
        private static final long serialVersionUID = 1L;
        private final Family family;
        private final boolean owned;

        MiniEmblem(Family family, boolean owned) {
            this.family = family;
            this.owned = owned;
            setOpaque(false);
            setPreferredSize(new Dimension(18, 18));
        }

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // Families not completed show only a faint white disc, with no emblem drawn on it.
            g2.setColor(owned ? family.getColor() : new Color(255, 255, 255, 30));
            g2.fillOval(0, 0, 16, 16);
            if (owned) {
                // The emblem sits at offset 2 with size 12, inset 2 pixels inside the 16-pixel
                // disc.
                FamilyArt.drawEmblem(g2, family, 2.0, 2.0, 12.0, Color.WHITE);
            }
            g2.dispose();
        }
    }
}
