/*
 * Defines the game's seven families, each pairing a surname, a specialty label and a display
 * color; the declaration order sets ordinal(), which Card.hashCode combines as family × 31 +
 * member.
 */
package familles.model;

import java.awt.Color;

/**
 * FAMILLE : l'une des sept familles du jeu.
 * <p>
 * L'enum porte aussi la couleur servant à l'affichage de chaque famille.
 */
public enum Family {
    /**
     * Each int is read as 0xRRGGBB, giving an opaque color.
     */
    BOULANGER("Boulanger", "Le pain", new Color(0xd98e52)),
    BOUCHER("Boucher", "La viande", new Color(0xc1443c)),
    EPICIER("Épicier", "L'épicerie", new Color(0x5fa35a)),
    FLEURISTE("Fleuriste", "Les fleurs", new Color(0xc562a6)),
    CREMIER("Crémier", "Les fromages", new Color(0xe8c547)),
    POISSONNIER("Poissonnier", "La pêche", new Color(0x4a90c4)),
    FERMIER("Fermier", "La ferme", new Color(0x7c9a4c));

    /**
     * Card.getFullName appends this surname after the member's article and label.
     */
    private final String surname;
    private final String specialite;
    private final Color color;

    Family(String surname, String specialite, Color color) {
        this.surname = surname;
        this.specialite = specialite;
        this.color = color;
    }

    public String getSurname() {
        return surname;
    }

    public String getSpecialite() {
        return specialite;
    }

    public Color getColor() {
        return color;
    }
}
