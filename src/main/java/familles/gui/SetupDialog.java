/*
 * Collects the player count and names in a modal dialog and turns them into new players when
 * confirmed. A spinner limited to 2 through 6 drives the rebuild of the name rows, and every row
 * shows the colour that player will get. The caller opens the dialog, which blocks until it is
 * hidden, then reads the confirmed flag, and only if it is set reads the player list. Closing the
 * window without pressing start leaves the flag false and the list null.
 */
package familles.gui;

import familles.model.Player;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A modal dialog shown at the start of every game (and for "New game") so the
 * user can pick how many players (2-6) and name them. Built dynamically so the
 * name-entry fields update live when the player count changes.
 */
public class SetupDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    /** Colors assigned to players in the order they join. */
    public static final Color[] PALETTE = {
        new Color(0xE6533C), new Color(0x3E92CC), new Color(0x5FBF7A),
        new Color(0xF2A93B), new Color(0x9B6FD1), new Color(0x38B6A6)
    };

    private boolean confirmed = false;
    private List<Player> resultPlayers;
    private final JSpinner countSpinner;
    private final JPanel namesPanel;
    private final List<JTextField> nameFields = new ArrayList<JTextField>();

    public SetupDialog(Frame owner) {
        // The final true makes the dialog modal, which is why the caller's setVisible call blocks
        // until the dialog is dismissed.
        super(owner, "Nouvelle partie — Les 7 Familles", true);
        getContentPane().setBackground(Theme.PANEL_BG);
        setLayout(new BorderLayout(0, 12));
        ((JPanel) getContentPane()).setBorder(new EmptyBorder(20, 24, 20, 24));

        JLabel title = new JLabel("Combien de joueurs ?");
        title.setFont(Theme.headingFont());
        title.setForeground(Theme.TEXT_LIGHT);

        // Initial value 2, minimum 2, maximum 6, step 1; the spinner itself prevents any count
        // outside that range.
        countSpinner = new JSpinner(new SpinnerNumberModel(2, 2, 6, 1));
        countSpinner.setMaximumSize(new Dimension(80, 28));

        JPanel spinnerRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 4));
        spinnerRow.setOpaque(false);
        JLabel spinLbl = new JLabel("Nombre de joueurs (2 à 6) :");
        spinLbl.setForeground(Theme.TEXT_MUTED);
        spinLbl.setFont(Theme.bodyFont());
        spinnerRow.add(spinLbl);
        spinnerRow.add(countSpinner);

        namesPanel = new JPanel();
        namesPanel.setOpaque(false);
        namesPanel.setLayout(new BoxLayout(namesPanel, BoxLayout.Y_AXIS));

        countSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                // Every change rebuilds all rows, so names already typed are replaced by the
                // defaults.
                rebuildNameFields();
            }
        });

        JPanel top = new JPanel();
        top.setOpaque(false);
        top.setLayout(new BoxLayout(top, BoxLayout.Y_AXIS));
        top.add(title);
        top.add(spinnerRow);
        top.add(Box.createVerticalStrut(6));
        top.add(namesPanel);

        RoundButton startButton = new RoundButton("Commencer la partie", Theme.ACCENT);
        startButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) { onStart(); }
        });

        JPanel bottom = new JPanel(new FlowLayout(FlowLayout.CENTER));
        bottom.setOpaque(false);
        bottom.add(startButton);

        add(top, BorderLayout.CENTER);
        add(bottom, BorderLayout.SOUTH);

        // Builds the initial two rows before the first pack so the dialog's size fits them.
        rebuildNameFields();
        setResizable(false);
        pack();
        setLocationRelativeTo(owner);
    }

    private void rebuildNameFields() {
        // The spinner model holds Integer values, so this cast matches the value it returns.
        int count = (Integer) countSpinner.getValue();
        namesPanel.removeAll();
        nameFields.clear();
        for (int i = 0; i < count; i++) {
            JPanel row = new JPanel(new BorderLayout(8, 0));
            row.setOpaque(false);
            row.setBorder(new EmptyBorder(4, 0, 4, 0));

            JLabel swatch = new JLabel();
            swatch.setOpaque(true);
            // The modulo keeps the index inside the palette; with at most six players and six
            // colours it never wraps.
            swatch.setBackground(PALETTE[i % PALETTE.length]);
            swatch.setPreferredSize(new Dimension(20, 20));
            swatch.setBorder(BorderFactory.createLineBorder(Color.WHITE, 1));

            JTextField field = new JTextField("Joueur " + (i + 1));
            field.setFont(Theme.bodyFont());
            nameFields.add(field);

            JPanel left = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 0));
            left.setOpaque(false);
            left.add(swatch);
            row.add(left, BorderLayout.WEST);
            row.add(field, BorderLayout.CENTER);
            // Caps the row size so the vertical box layout does not stretch rows to fill the
            // dialog.
            row.setMaximumSize(new Dimension(360, 32));
            namesPanel.add(row);
        }
        namesPanel.revalidate();
        namesPanel.repaint();
        // Repacking resizes the non-resizable dialog to fit the new number of rows.
        pack();
    }

    private void onStart() {
        List<Player> players = new ArrayList<Player>();
        for (int i = 0; i < nameFields.size(); i++) {
            String name = nameFields.get(i).getText().trim();
            // A blank or all-space name falls back to its default; for example an empty third
            // field gives "Joueur 3".
            if (name.isEmpty()) name = "Joueur " + (i + 1);
            players.add(new Player(name, PALETTE[i % PALETTE.length]));
        }
        resultPlayers = players;
        // Set only here, so any other way of closing the dialog reports not confirmed.
        confirmed = true;
        setVisible(false);
        dispose();
    }

    public boolean isConfirmed() { return confirmed; }

    public List<Player> getResultPlayers() { return resultPlayers; }
}
