package familles.gui;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

/**
 * A button painted as a rounded pill in a given colour, with the theme fonts.
 * A disabled button is drawn dimmed so it clearly cannot be pressed.
 */
public class RoundButton extends JButton {

    private static final long serialVersionUID = 1L;

    private final Color background;

    public RoundButton(String text, Color background) {
        super(text);
        this.background = background;
        setFont(Theme.bodyBoldFont());
        setForeground(Theme.TEXT_DARK);
        setBorder(new EmptyBorder(10, 24, 10, 24));
        // Swing's own look is switched off: paintComponent draws everything.
        setContentAreaFilled(false);
        setFocusPainted(false);
        setOpaque(false);
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int w = getWidth();
        int h = getHeight();
        Color base = isEnabled() ? background : Theme.PANEL_BG;
        RoundRectangle2D.Double shape = new RoundRectangle2D.Double(0, 0, w - 1, h - 1, h, h);
        g2.setColor(base);
        g2.fill(shape);
        g2.setColor(new Color(0, 0, 0, 90));
        g2.draw(shape);

        g2.setFont(getFont());
        g2.setColor(isEnabled() ? getForeground() : Theme.TEXT_MUTED);
        FontMetrics fm = g2.getFontMetrics();
        int tx = (w - fm.stringWidth(getText())) / 2;
        int ty = (h - fm.getHeight()) / 2 + fm.getAscent();
        g2.drawString(getText(), tx, ty);
        g2.dispose();
    }
}
