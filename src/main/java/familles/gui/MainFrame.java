/*
 * Runs the game window, leaving all rules to the game engine and only showing results and passing
 * clicks in. The chosen players from the setup dialog are passed to a new engine, and fresh center
 * and sidebar panels are built around them. Each turn runs as a cycle: a handoff overlay names the
 * next player, its callback reveals that player's hand, and an ask from the ask panel goes to the
 * engine. The engine's result is written to the log and panels, and then either starts the next
 * turn or ends the game. The engine, player list and both panels are replaced together on every
 * new game, while the overlay lives as long as the window.
 */
package familles.gui;

import familles.engine.AskResult;
import familles.engine.GameEngine;
import familles.model.Card;
import familles.model.Family;
import familles.model.Member;
import familles.model.Player;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * The main application window. All game logic is delegated to {@link GameEngine};
 * this class is purely presentation and wiring.
 */
public class MainFrame extends JFrame {

    private static final long serialVersionUID = 1L;

    /**
     * Replaced together with players on each confirmed setup; the same player list is shared with
     * the engine and the sidebar.
     */
    private GameEngine engine;
    /**
     * Stays null until the first setup is confirmed, which is how a cancelled first setup is told
     * apart from a cancelled restart.
     */
    private List<Player> players;

    private CenterPanel centerPanel;
    private SidebarPanel sidebarPanel;
    /**
     * Installed once as the glass pane, so it survives every new game while the content pane is
     * rebuilt.
     */
    private final HandoffOverlay overlay = new HandoffOverlay();

    public MainFrame() {
        super("Les 7 Familles");
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setMinimumSize(new Dimension(1040, 720));
        // The overlay must be the glass pane so it covers the whole board and hides the previous
        // hand between turns.
        setGlassPane(overlay);
        // Runs the modal setup before the window is shown; cancelling it on this first call exits
        // the program.
        startNewGame();
        setLocationRelativeTo(null);
    }

    /** Start of the program: the window is created and shown on the Swing thread. */
    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() { new MainFrame().setVisible(true); }
        });
    }

    // ---- game lifecycle ----

    /** Build brand-new UI state and kick off a fresh game. */
    private void startNewGame() {
        SetupDialog dialog = new SetupDialog(null);
        dialog.setVisible(true);
        if (!dialog.isConfirmed()) {
            // Cancel on first launch has no game to fall back to, so the program exits; on a later
            // cancel the running game is left untouched.
            if (players == null) System.exit(0);
            return;
        }
        players = dialog.getResultPlayers();
        engine = new GameEngine(players);

        // Drops the previous game's panels so the new ones built below do not stack on top of
        // them.
        getContentPane().removeAll();

        centerPanel = new CenterPanel();
        sidebarPanel = new SidebarPanel(players);

        centerPanel.askPanel.setListener(new AskPanel.AskListener() {
            @Override
            public void onAsk(Family family, Member member, Player opponent) {
                handleAsk(family, member, opponent);
            }
        });
        sidebarPanel.getNewGameButton().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                int choice = JOptionPane.showConfirmDialog(MainFrame.this,
                        "Abandonner la partie en cours et en commencer une nouvelle ?",
                        "Nouvelle partie", JOptionPane.YES_NO_OPTION);
                if (choice == JOptionPane.YES_OPTION) startNewGame();
            }
        });

        setLayout(new BorderLayout());
        add(centerPanel, BorderLayout.CENTER);
        add(sidebarPanel, BorderLayout.EAST);

        sidebarPanel.appendLog("Nouvelle partie avec " + players.size()
                + " joueur(s). Chacun reçoit 6 cartes.");
        revalidate();
        repaint();

        // Even the first turn goes through the overlay, so the opening hand stays hidden until the
        // player confirms.
        presentTurn(engine.getCurrentPlayer());
    }

    /**
     * Begin a turn: announce whose turn it is on the handoff overlay, and only
     * reveal that player's hand once the overlay calls back.
     */
    private void presentTurn(final Player next) {
        // Until the overlay calls back, the panels still show the previous state, so the new
        // player's hand is never drawn while the previous player can see it.
        overlay.show(next.getName(), new Runnable() {
            @Override
            public void run() {
                showHandFor(next);
            }
        });
    }

    /** Render the board for {@code p} as the visible player. */
    private void showHandFor(Player p) {
        // Every panel is redrawn from the engine and player objects here, so this can be called
        // again for the same player after an ask without stale data.
        centerPanel.handPanel.setHand(p.getHand());
        centerPanel.familiesShowcase.refresh(players);
        centerPanel.askPanel.refreshFor(engine, p);
        sidebarPanel.refreshPlayers(p);
        sidebarPanel.setStatus("Au tour de " + p.getName());
        sidebarPanel.setPiocheCount(engine.getPiocheSize());
        centerPanel.revalidate();
        centerPanel.repaint();
    }

    /** Process a chosen ask and update the UI accordingly. */
    private void handleAsk(Family family, Member member, Player opponent) {
        Player asker = engine.getCurrentPlayer();
        Card requested = new Card(family, member);
        AskResult result = engine.ask(asker, opponent, requested);

        // The engine supplies all log text; this method only copies its messages in order.
        for (String m : result.getMessages()) sidebarPanel.appendLog(m);
        sidebarPanel.setPiocheCount(engine.getPiocheSize());
        centerPanel.familiesShowcase.refresh(players);
        // Null clears the turn highlight once the game is over; otherwise the row of whoever plays
        // next is marked.
        sidebarPanel.refreshPlayers(result.isGameOver() ? null : engine.getCurrentPlayer());

        if (result.isGameOver()) {
            // At game end no handoff happens, so the asker's final hand stays on screen.
            centerPanel.handPanel.setHand(asker.getHand());
            sidebarPanel.setStatus("Partie terminée !");
            // Deferred so the panel updates above are handled before the modal ranking dialog
            // blocks the event thread.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() { announceEnd(); }
            });
            return;
        }

        Player next = result.getNextPlayer();
        // Compared by identity: when the asker keeps the turn, no handoff is needed and the board
        // is redrawn directly without the overlay.
        if (next == asker) {
            showHandFor(asker);
        } else {
            presentTurn(next);
        }
    }

    private void announceEnd() {
        // Sorts a copy, so the shared player list keeps its seating order for the sidebar and
        // engine.
        List<Player> ranking = new ArrayList<Player>(players);
        Collections.sort(ranking, new Comparator<Player>() {
            @Override
            public int compare(Player a, Player b) { return b.getScore() - a.getScore(); }
        });
        StringBuilder sb = new StringBuilder();
        sb.append("Partie terminée ! Classement final :\n\n");
        int rank = 1;
        for (Player p : ranking) {
            sb.append(rank++).append(". ").append(p.getName())
                    .append(" — ").append(p.getScore()).append(" famille(s) complète(s)\n");
        }
        Object[] options = {"Nouvelle partie", "Fermer"};
        int choice = JOptionPane.showOptionDialog(this, sb.toString(), "Partie terminée",
                JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE,
                null, options, options[0]);
        // Index 0 is "Nouvelle partie"; "Fermer" or closing the dialog leaves the finished board
        // on screen.
        if (choice == 0) startNewGame();
    }

    // ---- center column (showcase + hand + ask form) ----

    private static class CenterPanel extends JPanel {
        private static final long serialVersionUID = 1L;
        final FamiliesShowcasePanel familiesShowcase = new FamiliesShowcasePanel();
        final HandPanel handPanel = new HandPanel();
        final AskPanel askPanel = new AskPanel();

        CenterPanel() {
            setLayout(new BorderLayout(0, 4));
            setOpaque(true);

            JLabel showcaseLabel = new JLabel("Familles complètes", JLabel.CENTER);
            showcaseLabel.setFont(Theme.headingFont());
            showcaseLabel.setForeground(Theme.TEXT_LIGHT);
            showcaseLabel.setBorder(new EmptyBorder(10, 0, 0, 0));

            JPanel north = new JPanel(new BorderLayout());
            north.setOpaque(false);
            north.add(showcaseLabel, BorderLayout.NORTH);
            north.add(familiesShowcase, BorderLayout.CENTER);

            JLabel handLabel = new JLabel("Votre main", JLabel.CENTER);
            handLabel.setFont(Theme.headingFont());
            handLabel.setForeground(Theme.TEXT_LIGHT);
            handLabel.setBorder(new EmptyBorder(6, 0, 2, 0));

            JPanel handWrap = new JPanel(new BorderLayout());
            handWrap.setOpaque(false);
            handWrap.add(handLabel, BorderLayout.NORTH);
            JScrollPane handScroll = new JScrollPane(handPanel);
            handScroll.setOpaque(false);
            // Both the scroll pane and its viewport must be non-opaque, or the gradient behind the
            // hand would be hidden.
            handScroll.getViewport().setOpaque(false);
            handScroll.setBorder(BorderFactory.createEmptyBorder());
            handWrap.add(handScroll, BorderLayout.CENTER);

            JPanel south = new JPanel();
            south.setOpaque(false);
            south.setLayout(new BoxLayout(south, BoxLayout.Y_AXIS));
            south.setBorder(new EmptyBorder(8, 8, 14, 8));
            south.add(askPanel);

            add(north, BorderLayout.NORTH);
            add(handWrap, BorderLayout.CENTER);
            add(south, BorderLayout.SOUTH);
        }

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            Graphics2D g2 = (Graphics2D) g.create();
            // The gradient runs from the top edge to the current height, so it is rebuilt on every
            // paint and follows resizing.
            GradientPaint bg = new GradientPaint(0, 0, Theme.BG_TOP, 0, getHeight(), Theme.BG_BOTTOM);
            g2.setPaint(bg);
            g2.fillRect(0, 0, getWidth(), getHeight());
            g2.dispose();
        }
    }
}
