/*
 * Builds a three-step question (family, missing member, opponent) from rows of clickable tiles and
 * passes the finished choice to a registered listener. refreshFor clears the selection and fills
 * only the family row. Clicking a family tile fills the member row from the engine's missing
 * members and empties the opponent row. Clicking a member fills the opponent row, and clicking an
 * opponent enables the button. Each click clears every later selection and disables the button, so
 * a send needs all three steps chosen in order. The panel only queries the engine for choices;
 * acting on the question is left to the listener.
 */
package familles.gui;

import familles.engine.GameEngine;
import familles.model.Family;
import familles.model.Member;
import familles.model.Player;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * The interactive 3-step panel where the current player builds their question:
 * 1. Pick a family they already own cards from.
 * 2. Pick one of the members of that family they don't have.
 * 3. Pick the opponent to ask.
 * A "Demander !" button then sends the request.
 */
public class AskPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * The three rows are emptied and refilled in place as selections change, while the step
     * captions above them stay fixed.
     */
    private final JPanel familyRow  = new JPanel(new FlowLayout(FlowLayout.CENTER, 6, 4));
    private final JPanel memberRow  = new JPanel(new FlowLayout(FlowLayout.CENTER, 6, 4));
    private final JPanel opponentRow= new JPanel(new FlowLayout(FlowLayout.CENTER, 6, 4));

    private final JLabel step1Label = stepLabel("1. Choisissez une famille que vous possédez déjà");
    private final JLabel step2Label = stepLabel("2. Choisissez le membre à demander");
    private final JLabel step3Label = stepLabel("3. Choisissez à qui le demander");

    private final RoundButton askButton = new RoundButton("Demander !", Theme.ACCENT);

    /**
     * Selection state shared by the tile click handlers: each field is null until chosen, and
     * choosing an earlier step resets the later ones to null.
     */
    private Family selectedFamily;
    private Member selectedMember;
    private Player selectedOpponent;

    /** Callback when the player actually asks. */
    public interface AskListener {
        /**
         * Invoked only when family, member and opponent are all non-null.
         */
        void onAsk(Family family, Member member, Player opponent);
    }

    private AskListener listener;

    public AskPanel() {
        setOpaque(false);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        familyRow.setOpaque(false);
        memberRow.setOpaque(false);
        opponentRow.setOpaque(false);

        add(step1Label);
        add(familyRow);
        add(Box.createVerticalStrut(6));
        add(step2Label);
        add(memberRow);
        add(Box.createVerticalStrut(6));
        add(step3Label);
        add(opponentRow);
        add(Box.createVerticalStrut(10));
        // Disabled at start because nothing is selected yet.
        askButton.setEnabled(false);
        askButton.setAlignmentX(Component.CENTER_ALIGNMENT);
        askButton.addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent e) {
                // Second guard beside the enabled state: with no listener or an incomplete
                // selection the click does nothing.
                if (listener != null && selectedFamily != null
                        && selectedMember != null && selectedOpponent != null) {
                    listener.onAsk(selectedFamily, selectedMember, selectedOpponent);
                }
            }
        });
        add(askButton);
    }

    /**
     * Shared styling for the three step captions: small muted font, centred in the vertical box
     * layout, with 4 pixels of padding above and 2 below.
     */
    private static JLabel stepLabel(String text) {
        JLabel l = new JLabel(text);
        l.setFont(Theme.smallFont());
        l.setForeground(Theme.TEXT_MUTED);
        l.setAlignmentX(Component.CENTER_ALIGNMENT);
        l.setBorder(new EmptyBorder(4, 0, 2, 0));
        return l;
    }

    public void setListener(AskListener listener) { this.listener = listener; }

    /**
     * Rebuild the whole panel for the given player, clearing any selection.
     */
    public void refreshFor(final GameEngine engine, final Player current) {
        // Dropping the old selection keeps a new turn from reusing the previous player's family,
        // member or opponent.
        selectedFamily = null;
        selectedMember = null;
        selectedOpponent = null;
        askButton.setEnabled(false);

        buildFamilyRow(engine, current);
        // The lower rows are only emptied here, because their contents depend on a family choice
        // that has not been made yet.
        memberRow.removeAll();
        opponentRow.removeAll();
        revalidateAll();
    }

    private void buildFamilyRow(final GameEngine engine, final Player current) {
        familyRow.removeAll();
        List<Family> askable = engine.askableFamilies(current);
        // Every family gets a tile so the row keeps the same layout from turn to turn; families
        // the player holds no card of are marked disabled and painted with a translucent white
        // emblem (alpha 90 of 255).
        for (final Family f : Family.values()) {
            final boolean enabled = askable.contains(f);
            Tile tile = new Tile(new Tile.TilePainter() {
                @Override public void paint(Graphics2D g2, int w, int h, boolean selected, boolean tileEnabled) {
                    FamilyArt.drawEmblem(g2, f, w * 0.15, h * 0.12, Math.min(w, h) * 0.72,
                            tileEnabled ? Color.WHITE : new Color(255, 255, 255, 90));
                }
            }, new Dimension(52, 52));
            tile.setTileEnabled(enabled);
            tile.setToolTipText(f.getSurname());
            // A new family invalidates the member and opponent choices, so both are cleared, the
            // member row is rebuilt for this family and the opponent row stays empty until a
            // member is picked.
            tile.setOnClick(new Tile.OnClick() {
                @Override public void run() {
                    selectedFamily = f;
                    selectedMember = null;
                    selectedOpponent = null;
                    askButton.setEnabled(false);
                    highlightOnly(familyRow, tile);
                    buildMemberRow(engine, current, f);
                    opponentRow.removeAll();
                    revalidateAll();
                }
            });
            familyRow.add(tile);
        }
    }

    private void buildMemberRow(final GameEngine engine, final Player current, final Family family) {
        memberRow.removeAll();
        // Only members the player lacks are offered, so the panel never proposes a card already in
        // hand, which the engine's ask would reject.
        List<Member> missing = engine.askableMembers(current, family);
        for (final Member m : missing) {
            Tile tile = new Tile(new Tile.TilePainter() {
                @Override public void paint(Graphics2D g2, int w, int h, boolean selected, boolean tileEnabled) {
                    FamilyArt.drawPortrait(g2, m, w * 0.08, h * 0.04, w * 0.84,
                            new Color(0xF0C79A), family.getColor().darker());
                }
            }, new Dimension(52, 60));
            tile.setToolTipText(m.getArticle() + " " + m.getLabel());
            // Picking a member resets the opponent choice and rebuilds the opponent row, keeping
            // the button disabled until an opponent is clicked.
            tile.setOnClick(new Tile.OnClick() {
                @Override public void run() {
                    selectedMember = m;
                    selectedOpponent = null;
                    askButton.setEnabled(false);
                    highlightOnly(memberRow, tile);
                    buildOpponentRow(engine, current);
                    revalidateAll();
                }
            });
            memberRow.add(tile);
        }
    }

    private void buildOpponentRow(final GameEngine engine, final Player current) {
        opponentRow.removeAll();
        List<Player> opponents = engine.askableOpponents(current);
        for (final Player opp : opponents) {
            // Read once when the row is built, so the displayed card count is a snapshot that
            // changes only when the row is rebuilt.
            final int count = opp.getHand().size();
            Tile tile = new Tile(new Tile.TilePainter() {
                @Override public void paint(Graphics2D g2, int w, int h, boolean selected, boolean tileEnabled) {
                    g2.setColor(opp.getColor());
                    // A 16-pixel colour dot at x 6, vertically centred: on the 40-pixel tile its
                    // top is at 20 - 8 = 12. The name and count text start at x 28, just right of
                    // the dot, with baselines at 18 and 32.
                    g2.fillOval(6, h / 2 - 8, 16, 16);
                    g2.setColor(Color.WHITE);
                    g2.drawOval(6, h / 2 - 8, 16, 16);
                    g2.setFont(Theme.smallFont());
                    g2.setColor(Theme.TEXT_LIGHT);
                    g2.drawString(opp.getName(), 28, h / 2 - 2);
                    g2.setColor(Theme.TEXT_MUTED);
                    g2.drawString(count + " carte(s)", 28, h / 2 + 12);
                }
            }, new Dimension(150, 40));
            tile.setOnClick(new Tile.OnClick() {
                @Override public void run() {
                    // Final step: the button is enabled only here, since reaching this row already
                    // required a family and a member.
                    selectedOpponent = opp;
                    askButton.setEnabled(true);
                    highlightOnly(opponentRow, tile);
                }
            });
            opponentRow.add(tile);
        }
    }

    /**
     * Marks exactly one tile of the row as selected and clears the others; components that are not
     * tiles are skipped.
     */
    private void highlightOnly(JPanel row, Tile chosen) {
        for (Component c : row.getComponents()) {
            if (c instanceof Tile) ((Tile) c).setSelected(c == chosen);
        }
    }

    /**
     * The rows swap their children after layout, so each row and the panel itself must revalidate
     * and repaint for new tiles to appear and removed ones to vanish.
     */
    private void revalidateAll() {
        familyRow.revalidate();
        memberRow.revalidate();
        opponentRow.revalidate();
        familyRow.repaint();
        memberRow.repaint();
        opponentRow.repaint();
        revalidate();
        repaint();
    }
}
