package familles.gui;

import familles.model.Family;
import familles.model.Member;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

/**
 * Vector drawings of the game: one emblem per family and one portrait per
 * member, made of plain Graphics2D shapes (no image files).
 */
public final class FamilyArt {

    private FamilyArt() { }

    /** Draw the family's emblem in {@code ink}, inside the size × size square at (x, y). */
    public static void drawEmblem(Graphics2D canvas, Family family, double x, double y, double size, Color ink) {
        // Works on a copy, so the transform, stroke and colour never leak to the caller.
        Graphics2D g = (Graphics2D) canvas.create();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Every emblem is drawn in a 100 × 100 box, scaled to the requested size.
        g.translate(x, y);
        g.scale(size / 100.0, size / 100.0);
        g.setColor(ink);
        g.setStroke(new BasicStroke(7f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        switch (family) {
            case BOULANGER: // a loaf with three cuts
                g.draw(new RoundRectangle2D.Double(8, 30, 84, 42, 42, 42));
                for (int i = 0; i < 3; i++) {
                    g.draw(new Line2D.Double(30 + 18 * i, 60, 40 + 18 * i, 42));
                }
                break;
            case BOUCHER: // a drumstick
                g.fill(new Ellipse2D.Double(10, 10, 58, 58));
                g.setStroke(new BasicStroke(12f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                g.draw(new Line2D.Double(55, 55, 82, 82));
                g.fill(new Ellipse2D.Double(76, 86, 14, 14));
                g.fill(new Ellipse2D.Double(86, 76, 14, 14));
                break;
            case EPICIER: // a jar with its lid
                g.fill(new Rectangle2D.Double(30, 10, 40, 12));
                g.fill(new RoundRectangle2D.Double(18, 26, 64, 66, 22, 22));
                break;
            case FLEURISTE: // five petals on a stem
                for (int i = 0; i < 5; i++) {
                    double a = Math.toRadians(-90 + 72 * i);
                    g.fill(new Ellipse2D.Double(37 + 20 * Math.cos(a), 27 + 20 * Math.sin(a), 26, 26));
                }
                g.draw(new Line2D.Double(50, 66, 50, 96));
                break;
            case CREMIER: // a wedge of cheese with holes
                Area wedge = new Area(polygon(new double[] {8, 80, 92, 80, 92, 34, 8, 62}));
                wedge.subtract(new Area(new Ellipse2D.Double(26, 60, 12, 12)));
                wedge.subtract(new Area(new Ellipse2D.Double(56, 50, 16, 16)));
                wedge.subtract(new Area(new Ellipse2D.Double(78, 64, 8, 8)));
                g.fill(wedge);
                break;
            case POISSONNIER: // a fish
                Area fish = new Area(new Ellipse2D.Double(6, 28, 66, 44));
                fish.add(new Area(polygon(new double[] {64, 50, 94, 26, 94, 74})));
                fish.subtract(new Area(new Ellipse2D.Double(18, 40, 10, 10)));
                g.fill(fish);
                break;
            default: // FERMIER: a barn with its door
                Area barn = new Area(polygon(new double[] {10, 48, 50, 12, 90, 48, 90, 90, 10, 90}));
                barn.subtract(new Area(new Rectangle2D.Double(38, 58, 24, 32)));
                g.fill(barn);
                break;
        }
        g.dispose();
    }

    /**
     * Draw the member's portrait, {@code width} wide and as tall, from (x, y): a face in
     * {@code skin} outlined in {@code stroke}, over shoulders in {@code stroke}.
     */
    public static void drawPortrait(Graphics2D canvas, Member member, double x, double y, double width,
                                    Color skin, Color stroke) {
        Graphics2D g = (Graphics2D) canvas.create();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        boolean old = member == Member.GRANDFATHER || member == Member.GRANDMOTHER;
        boolean child = member == Member.SON || member == Member.DAUGHTER;
        // Grandparents have grey hair; children are drawn smaller, standing on the same bottom line.
        Color hair = old ? new Color(0xD9D6CF) : new Color(0x6B4226);
        double s = child ? width * 0.78 : width;
        double cx = x + width / 2.0;
        double bottom = y + width;
        double r = s * 0.3;
        double cy = bottom - s * 0.52;
        g.setStroke(new BasicStroke((float) Math.max(1.0, width * 0.03)));

        // Shoulders: the upper half of an ellipse resting on the bottom line.
        g.setColor(stroke);
        g.fill(new Arc2D.Double(cx - s * 0.42, bottom - s * 0.32, s * 0.84, s * 0.64, 0, 180, Arc2D.PIE));

        // Hair drawn behind the face: long hair, a bun or two pigtails for the women.
        g.setColor(hair);
        if (member == Member.MOTHER) {
            g.fill(new RoundRectangle2D.Double(cx - r * 1.2, cy - r * 1.15, r * 2.4, r * 2.3, r, r));
        } else if (member == Member.GRANDMOTHER) {
            g.fill(new Ellipse2D.Double(cx - r * 0.5, cy - r * 1.45, r, r));
        } else if (member == Member.DAUGHTER) {
            g.fill(new Ellipse2D.Double(cx - r * 1.55, cy - r * 0.3, r * 0.8, r * 0.8));
            g.fill(new Ellipse2D.Double(cx + r * 0.75, cy - r * 0.3, r * 0.8, r * 0.8));
        }

        Ellipse2D.Double face = new Ellipse2D.Double(cx - r, cy - r, 2 * r, 2 * r);
        g.setColor(skin);
        g.fill(face);
        g.setColor(stroke);
        g.draw(face);

        // Hair on top of the head: a cap over the forehead.
        g.setColor(hair);
        g.fill(new Arc2D.Double(cx - r * 1.05, cy - r * 1.1, r * 2.1, r * 1.5, 0, 180, Arc2D.CHORD));

        // Eyes, and glasses for the grandparents.
        g.setColor(stroke);
        double eye = r * 0.18;
        g.fill(new Ellipse2D.Double(cx - r * 0.4 - eye / 2, cy + r * 0.05, eye, eye));
        g.fill(new Ellipse2D.Double(cx + r * 0.4 - eye / 2, cy + r * 0.05, eye, eye));
        if (old) {
            g.draw(new Ellipse2D.Double(cx - r * 0.68, cy - r * 0.14, r * 0.56, r * 0.56));
            g.draw(new Ellipse2D.Double(cx + r * 0.12, cy - r * 0.14, r * 0.56, r * 0.56));
        }
        // A moustache for the men, a smile for everyone else.
        if (member == Member.GRANDFATHER || member == Member.FATHER) {
            g.setColor(hair);
            g.fill(new Arc2D.Double(cx - r * 0.45, cy + r * 0.35, r * 0.9, r * 0.5, 0, 180, Arc2D.CHORD));
        } else {
            g.draw(new Arc2D.Double(cx - r * 0.3, cy + r * 0.2, r * 0.6, r * 0.45, 200, 140, Arc2D.OPEN));
        }
        g.dispose();
    }

    private static Path2D polygon(double[] points) {
        Path2D.Double p = new Path2D.Double();
        p.moveTo(points[0], points[1]);
        for (int i = 2; i < points.length; i += 2) {
            p.lineTo(points[i], points[i + 1]);
        }
        p.closePath();
        return p;
    }
}
