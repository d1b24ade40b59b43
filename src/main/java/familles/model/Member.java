package familles.model;

/**
 * PERSONNE DE LA FAMILLE.
 * <p>
 * Chaque constante contient l'article correct (« Le » / « La ») utilisé dans
 * le nom complet d'une carte.
 */
public enum Member {
    /**
     * The six constants are the cards of one family. Player.checkAndCompleteFamily needs every
     * value, so adding a constant makes families larger.
     */
    GRANDFATHER("Le", "Grand-père"),
    GRANDMOTHER("La", "Grand-mère"),
    FATHER("Le", "Père"),
    MOTHER("La", "Mère"),
    SON("Le", "Fils"),
    DAUGHTER("La", "Fille");

    private final String article;
    private final String label;

    Member(String article, String label) {
        this.article = article;
        this.label = label;
    }

    public String getArticle() {
        return article;
    }

    /** Libellé seul : "Grand-père", "Mère", etc. */
    public String getLabel() {
        return label;
    }
}
