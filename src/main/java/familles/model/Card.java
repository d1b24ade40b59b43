package familles.model;

/**
 * CARTE = famille + personne de cette famille.
 * <p>
 * {@code Card} est IMMUABLE : une fois créée, elle ne change plus. Posséder
 * deux objets {@code Card} égaux ne change rien : les deux décrivent cette
 * personne.
 * <p>
 * {@code equals} et {@code hashCode} sont définis sur le couple
 * {@code (famille, personne)} : deux cartes égales décrivent la même personne.
 */
public final class Card {

    /**
     * Both fields must be non-null: getFullName, equals and hashCode use them without checks.
     */
    private final Family family;
    private final Member member;

    public Card(Family family, Member member) {
        this.family = family;
        this.member = member;
    }

    public Family getFamily() {
        return family;
    }

    public Member getMember() {
        return member;
    }

    /** "Le Grand‑père Boulanger", etc. */
    public String getFullName() {
        // For example, FATHER and BOUCHER give "Le Père Boucher".
        return member.getArticle() + " " + member.getLabel() + " " + family.getSurname();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Card)) {
            return false;
        }
        Card other = (Card) o;
        // Enum constants are singletons, so identity comparison is enough for value equality.
        return family == other.family && member == other.member;
    }

    @Override
    public int hashCode() {
        // Member ordinals stay below 31, so every pair gets a distinct hash. For example,
        // FLEURISTE(3)*31 + MOTHER(3) = 96.
        return family.ordinal() * 31 + member.ordinal();
    }

    @Override
    public String toString() {
        return getFullName();
    }
}
