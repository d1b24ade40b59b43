package familles.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * The frame's glass pane between two turns: it hides the whole board, says
 * whose turn it is, and reveals the hand only when that player clicks.
 */
public class HandoffOverlay extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JLabel nameLabel;
    private Runnable onReveal;

    public HandoffOverlay() {
        setOpaque(true);
        setVisible(false);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(Box.createVerticalGlue());
        centeredLabel("Au tour de", Theme.headingFont(), Theme.TEXT_MUTED);
        nameLabel = centeredLabel("", Theme.titleFont(), Theme.ACCENT);
        centeredLabel("Les autres joueurs détournent les yeux. Cliquez pour voir votre main.",
                Theme.bodyFont(), Theme.TEXT_LIGHT);
        add(Box.createVerticalGlue());
        // While the overlay is up it holds the keyboard focus, Tab included, so no key reaches a
        // button of the board beneath.
        setFocusable(true);
        setFocusTraversalKeysEnabled(false);
        // A glass pane with a mouse listener receives every click, so none reaches the board.
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                Runnable reveal = onReveal;
                // Cleared first, so a second click can never reveal the hand twice.
                onReveal = null;
                setVisible(false);
                if (reveal != null) reveal.run();
            }
        });
        // Shown from the frame's constructor, the overlay takes the focus once the frame appears.
        addHierarchyListener(new HierarchyListener() {
            @Override
            public void hierarchyChanged(HierarchyEvent e) {
                if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && isShowing()) {
                    requestFocusInWindow();
                }
            }
        });
    }

    /** Cover the board and announce {@code playerName}; {@code onReveal} runs on their click. */
    public void show(String playerName, Runnable onReveal) {
        nameLabel.setText(playerName);
        this.onReveal = onReveal;
        setVisible(true);
        requestFocusInWindow();
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Painted opaque over the whole frame, so nothing of the board shows through.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setPaint(new GradientPaint(0, 0, Theme.BG_TOP, 0, getHeight(), Theme.BG_BOTTOM));
        g2.fillRect(0, 0, getWidth(), getHeight());
        g2.dispose();
    }

    private JLabel centeredLabel(String text, Font font, Color color) {
        JLabel l = new JLabel(text, JLabel.CENTER);
        l.setFont(font);
        l.setForeground(color);
        l.setAlignmentX(CENTER_ALIGNMENT);
        l.setBorder(new EmptyBorder(6, 0, 6, 0));
        add(l);
        return l;
    }
}
