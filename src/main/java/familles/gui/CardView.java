/*
 * Static painting helpers that draw a card face or back onto a Graphics2D at any position and
 * size. Every proportion (corner arc, header height, portrait width, label size) is derived from
 * the given width and height. Each public method draws on a copy of the supplied graphics and
 * disposes it, so the caller's paint, stroke, font and hints are left unchanged. A face combines a
 * family-coloured header with an emblem, a portrait, and two labels shrunk by fitFont until both
 * fit.
 */
package familles.gui;

import familles.model.Card;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;

/**
 * Utility that paints a card (with the family emblem and a member portrait)
 * directly on a Graphics2D at a given location and size.
 */
public final class CardView {

    /**
     * Holds only static methods, so it cannot be instantiated.
     */
    private CardView() { }

    /** Paint a card face. */
    public static void paint(Graphics2D canvas, Card card, double x, double y, double w, double h) {
        // Working on a copy keeps the antialiasing hint, stroke and font set below from leaking
        // into the caller's graphics.
        Graphics2D g = (Graphics2D) canvas.create();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // The corner radius scales with width: a card 100 wide gets an arc of 12.
        double arc = w * 0.12;
        RoundRectangle2D.Double shape = new RoundRectangle2D.Double(x, y, w, h, arc, arc);

        // Shadow.
        g.setColor(new Color(0, 0, 0, 90));
        // The shadow is offset 2 right and 3 down and filled before the body, so only its edge
        // shows beyond the card.
        g.fill(new RoundRectangle2D.Double(x + 2, y + 3, w, h, arc, arc));

        // Card body.
        g.setPaint(new GradientPaint((float) x, (float) y, Theme.CARD_FACE,
                (float) x, (float) (y + h), new Color(0xE9E2CE)));
        g.fill(shape);

        // Family stripe on top.
        Color familyColor = card.getFamily().getColor();
        // The header takes 22% of the height; a card 140 high gets a header 30.8 high.
        double headerH = h * 0.22;
        RoundRectangle2D.Double header = new RoundRectangle2D.Double(x, y, w, headerH, arc, arc);
        g.setPaint(new GradientPaint((float) x, (float) y, familyColor.brighter(),
                (float) x, (float) (y + headerH), familyColor));
        g.fill(header);
        // Square off the bottom corners of the header.
        g.fillRect((int) x, (int) (y + headerH - arc), (int) w, (int) arc);
        // Redraw the header with rounded top.
        g.setPaint(new GradientPaint((float) x, (float) y, familyColor.brighter(),
                (float) x, (float) (y + headerH), familyColor));
        g.fill(new RoundRectangle2D.Double(x, y, w, headerH, arc, arc));

        // Border.
        g.setColor(familyColor.darker());
        g.setStroke(new BasicStroke(1.4f));
        g.draw(shape);

        // Family emblem in the header.
        FamilyArt.drawEmblem(g, card.getFamily(), x + w * 0.06, y + h * 0.03, headerH * 0.85,
                contrastingInk(familyColor));

        // Member portrait below the header.
        Color skin = new Color(0xF0C79A);
        Color darkStroke = familyColor.darker();
        FamilyArt.drawPortrait(g, card.getMember(), x + w * 0.15, y + headerH + h * 0.02, w * 0.7,
                skin, darkStroke);

        // Labels at the bottom.
        g.setColor(Theme.TEXT_DARK);
        String line1 = card.getMember().getArticle() + " " + card.getMember().getLabel();
        String line2 = card.getFamily().getSurname();
        double maxTextWidth = w * 0.92;
        // Label sizing starts at 13% of the width with a 92% width limit: a card 100 wide starts
        // at 13 pt and allows lines up to 92 pixels.
        Font labelFont = fitFont(g, Theme.cardLabelFont(), (float) (w * 0.13), line1, line2, maxTextWidth);
        g.setFont(labelFont);
        FontMetrics fm = g.getFontMetrics();
        // Baselines sit 14% and 3% of the height above the bottom edge: for h = 140 that is y +
        // 120.4 and y + 135.8.
        drawCentered(g, fm, line1, x + w / 2.0, y + h - (h * 0.14));
        drawCentered(g, fm, line2, x + w / 2.0, y + h - (h * 0.03));

        g.dispose();
    }

    /** Paint a card back. */
    public static void paintBack(Graphics2D canvas, double x, double y, double w, double h) {
        Graphics2D g = (Graphics2D) canvas.create();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        double arc = w * 0.12;
        RoundRectangle2D.Double shape = new RoundRectangle2D.Double(x, y, w, h, arc, arc);
        g.setColor(new Color(0, 0, 0, 90));
        g.fill(new RoundRectangle2D.Double(x + 2, y + 3, w, h, arc, arc));
        g.setPaint(new GradientPaint((float) x, (float) y, Theme.CARD_BACK.brighter(),
                (float) x, (float) (y + h), Theme.CARD_BACK));
        g.fill(shape);
        g.setColor(new Color(255, 255, 255, 40));
        g.setStroke(new BasicStroke((float) (w * 0.04)));
        // The faint inner frame is inset by 16% of the width on every side.
        double m = w * 0.16;
        g.drawRoundRect((int) (x + m), (int) (y + m), (int) (w - 2 * m), (int) (h - 2 * m),
                (int) arc, (int) arc);
        g.setColor(Theme.ACCENT);
        // The accent disc is centred on the card, with a diameter of 16% of the width.
        double starSize = w * 0.16;
        g.fillOval((int) (x + w / 2.0 - starSize / 2.0), (int) (y + h / 2.0 - starSize / 2.0),
                (int) starSize, (int) starSize);
        g.dispose();
    }

    private static Font fitFont(Graphics2D g, Font base, float startSize, String line1, String line2,
                                double maxWidth) {
        // Shrinks in half-point steps from the start size, and the loop stops once the size
        // reaches 6. For example, a start of 13 tries 13, 12.5, down to 6.5. If none of these fit,
        // or the start is already 6 or less, it returns 6 pt without checking the fit.
        float sizePt = startSize;
        while (sizePt > 6f) {
            Font f = base.deriveFont(sizePt);
            FontMetrics fm = g.getFontMetrics(f);
            if (fm.stringWidth(line1) <= maxWidth && fm.stringWidth(line2) <= maxWidth) {
                return f;
            }
            sizePt -= 0.5f;
        }
        return base.deriveFont(6f);
    }

    private static void drawCentered(Graphics2D g, FontMetrics fm, String text, double cx, double baselineY) {
        // Centring subtracts half the measured width from the centre x; the y given is the text
        // baseline, not its top.
        int tw = fm.stringWidth(text);
        g.drawString(text, (float) (cx - tw / 2.0), (float) baselineY);
    }

    /** Returns a foreground color readable on top of the given background. */
    private static Color contrastingInk(Color bg) {
        // Weighted luminance in the range 0 to 1. Pure yellow (255, 255, 0) gives 0.886, above
        // 0.6, so it gets dark ink; pure blue gives 0.114, so it gets white.
        double lum = (0.299 * bg.getRed() + 0.587 * bg.getGreen() + 0.114 * bg.getBlue()) / 255.0;
        return lum > 0.6 ? Theme.TEXT_DARK : Color.WHITE;
    }
}
