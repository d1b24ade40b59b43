package familles.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Centralized visual theme for the GUI: palette and font selection.
 * Colors are tuned for a "card table" look (dark green felt + gold accents).
 */
public final class Theme {

    private Theme() { }

    // ---- Couleurs ----
    public static final Color BG_TOP        = new Color(0x0F1B14);   // fond haut
    public static final Color BG_BOTTOM     = new Color(0x1C2E22);   // fond bas
    public static final Color FELT          = new Color(0x1B3B2A);   // tapis
    public static final Color PANEL_BG      = new Color(0x17241C);   // panneaux sombres
    public static final Color PANEL_BG_LIGHT = new Color(0x223327);
    public static final Color TEXT_LIGHT    = new Color(0xF3EFE2);   // texte principal
    public static final Color TEXT_MUTED    = new Color(0xAEC3B3);   // texte secondaire
    public static final Color TEXT_DARK     = new Color(0x262A22);
    public static final Color ACCENT        = new Color(0xF2B705);   // or
    public static final Color ACCENT_DARK   = new Color(0xC99500);
    public static final Color DANGER        = new Color(0xE6533C);
    public static final Color SUCCESS       = new Color(0x5FBF7A);
    public static final Color CARD_BACK     = new Color(0x2C4A38);   // dos des cartes
    public static final Color CARD_FACE     = new Color(0xFBF7EC);   // face des cartes

    // ---- Polices (choisies dynamiquement selon ce qui est installe) ----
    private static final String FAMILY = pickFamily();

    /**
     * Returns the first preferred family found among the installed ones. It runs once, when the
     * class loads, so fonts installed later are not seen.
     */
    private static String pickFamily() {
        String[] preferred = { "Segoe UI", "Helvetica Neue", "Arial", "SansSerif" };
        // The set makes each candidate lookup a hash check instead of a scan of every installed
        // family name.
        Set<String> available = new HashSet<>(Arrays.asList(
                GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()));
        for (String f : preferred) {
            if (available.contains(f)) {
                return f;
            }
        }
        // Used when no preferred name is listed. SansSerif is a Java logical family, so the Font
        // still resolves.
        return "SansSerif";
    }

    /**
     * Each call builds a new Font, so callers never share an instance.
     */
    public static Font titleFont()    { return new Font(FAMILY, Font.BOLD, 26); }
    public static Font headingFont()  { return new Font(FAMILY, Font.BOLD, 16); }
    public static Font bodyFont()     { return new Font(FAMILY, Font.PLAIN, 13); }
    public static Font bodyBoldFont() { return new Font(FAMILY, Font.BOLD, 13); }
    public static Font smallFont()    { return new Font(FAMILY, Font.PLAIN, 11); }
    public static Font cardLabelFont(){ return new Font(FAMILY, Font.BOLD, 12); }
    /**
     * Monospaced is used instead of FAMILY so log columns line up.
     */
    public static Font logFont()      { return new Font("Monospaced", Font.PLAIN, 12); }
}
