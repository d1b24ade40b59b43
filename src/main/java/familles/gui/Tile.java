/*
 * Tile is a JPanel that draws a rounded background and border, hands its content drawing to the
 * painter, and covers everything with a dark translucent layer when the tile is disabled. Clicks
 * run the callback only while the tile is enabled. Hovering shows a hand cursor, and
 * setTileEnabled puts the default cursor back.
 */
package familles.gui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JPanel;

/**
 * A clickable tile that paints itself (card, suit label, etc.) through a
 * {@link TilePainter}. Keeps a selection state and shows a hand cursor on hover.
 */
public class Tile extends JPanel {

    private static final long serialVersionUID = 1L;

    /** Draws a tile on its graphics. */
    public interface TilePainter {
        void paint(Graphics2D g, int width, int height, boolean selected, boolean enabled);
    }

    /** Action fired when the tile is clicked. */
    public interface OnClick {
        void run();
    }

    private final TilePainter painter;
    private boolean selected = false;
    private boolean enabledTile = true;
    private OnClick onClick;

    public Tile(TilePainter painter, Dimension size) {
        this.painter = painter;
        setPreferredSize(size);
        setOpaque(false);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Clicks are ignored while the tile is disabled or when no callback has been set.
                if (enabledTile && onClick != null) {
                    onClick.run();
                }
            }
            @Override
            public void mouseEntered(MouseEvent e) {
                if (enabledTile) {
                    // No exit handler exists, so the hand cursor stays until setTileEnabled resets
                    // it.
                    setCursor(new Cursor(Cursor.HAND_CURSOR));
                }
            }
        });
    }

    public void setOnClick(OnClick onClick) { this.onClick = onClick; }

    public void setSelected(boolean selected) {
        this.selected = selected;
        repaint();
    }

    public boolean isSelectedTile() { return selected; }

    public void setTileEnabled(boolean enabled) {
        this.enabledTile = enabled;
        setCursor(Cursor.getDefaultCursor());
        repaint();
    }

    public boolean isTileEnabled() { return enabledTile; }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Drawing happens on a copy of the Graphics, so the antialiasing hint and stroke do not
        // carry over to the parent; the copy is disposed at the end.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int w = getWidth();
        int h = getHeight();

        // The disabled color is checked last, so it wins over the selected highlight.
        Color base = selected ? Theme.PANEL_BG_LIGHT.brighter() : Theme.PANEL_BG_LIGHT;
        if (!enabledTile) {
            base = Theme.PANEL_BG;
        }

        // The shape is inset by 1 px with 12 px corner arcs, which keeps the outline inside the
        // component bounds.
        RoundRectangle2D.Double shape = new RoundRectangle2D.Double(1, 1, w - 2, h - 2, 12, 12);
        g2.setColor(base);
        g2.fill(shape);

        if (selected) {
            g2.setColor(Theme.ACCENT);
            g2.setStroke(new BasicStroke(2.2f));
            g2.draw(shape);
        } else {
            g2.setColor(new Color(0, 0, 0, 90));
            g2.draw(shape);
        }

        // The painter runs after the background and border but before the overlay, so its content
        // is dimmed as well when the tile is disabled.
        painter.paint(g2, w, h, selected, enabledTile);

        if (!enabledTile) {
            // An alpha of 140 out of 255 darkens the tile by about 55%.
            g2.setColor(new Color(10, 15, 12, 140));
            g2.fill(shape);
        }
        g2.dispose();
    }
}
