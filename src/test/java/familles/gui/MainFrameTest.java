/*
 * Runs the real program through main and drives it as a player would: fill in the setup dialog,
 * wait for the main frame, click away the handoff overlay, then make one ask with the ask panel's
 * tiles and check the log, the labels and the overlay. Every read or change of a Swing component
 * goes through onEdt, and windows are found by polling. The frame is disposed in a finally block,
 * so the test leaves no frame behind even when an assertion fails.
 */
package familles.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The program as it starts: setup, handoff and one ask, under a real (Xvfb) display. */
class MainFrameTest {

    @Test
    void setupHandoffAndOneAsk() throws Exception {
        MainFrame.main(new String[0]);
        final SetupDialog dialog = (SetupDialog) waitFor(SetupDialog.class);
        onEdt(new Callable<Object>() {
            @Override public Object call() {
                // Three players; the name fields are the plain text fields, since the spinner's
                // editor is a JFormattedTextField, itself a JTextField.
                find(dialog, JSpinner.class).get(0).setValue(3);
                List<JTextField> names = new ArrayList<JTextField>();
                for (JTextField f : find(dialog, JTextField.class)) {
                    if (!(f instanceof JFormattedTextField)) names.add(f);
                }
                names.get(0).setText("Alice");
                names.get(1).setText("Bob");
                // A blank name: the board is later expected to list this player as Joueur 3.
                names.get(2).setText("  ");
                // The dialog's first RoundButton starts the game.
                find(dialog, RoundButton.class).get(0).doClick();
                return null;
            }
        });
        final MainFrame frame = (MainFrame) waitFor(MainFrame.class);
        try {
            final Component overlay = frame.getGlassPane();
            // The game opens behind the overlay on the first player, and the board counts six
            // cards for the third player.
            assertTrue(onEdt(visible(overlay)));
            assertTrue(labels(overlay).contains("Alice"));
            assertTrue(labels(frame.getContentPane()).contains("Joueur 3  (6 carte(s))"));

            // Clicking the overlay hides it and shows Alice's turn on the board.
            click(overlay);
            assertFalse(onEdt(visible(overlay)));
            assertTrue(labels(frame.getContentPane()).contains("Au tour de Alice"));

            // One ask through the tiles: the first family held, its first missing member, Bob.
            final AskPanel ask = find(frame.getContentPane(), AskPanel.class).get(0);
            for (int row = 0; row < 3; row++) {
                click(firstEnabledTile(ask, row));
            }
            // After the three choices the ask panel's first RoundButton must be enabled before it
            // is clicked.
            final RoundButton demander = find(ask, RoundButton.class).get(0);
            assertTrue(onEdt(new Callable<Boolean>() {
                @Override public Boolean call() { return demander.isEnabled(); }
            }));
            onEdt(new Callable<Object>() {
                @Override public Object call() { demander.doClick(); return null; }
            });

            // The game log is the first text area of the board.
            String log = onEdt(new Callable<String>() {
                @Override public String call() {
                    return find(frame.getContentPane(), JTextArea.class).get(0).getText();
                }
            });
            assertTrue(log.startsWith("Nouvelle partie avec 3 joueur(s)."));
            assertTrue(log.contains("Alice demande "));
            // A random deal allows two outcomes: Bob gives the card and the pioche keeps its 42 −
            // 18 = 24 cards, or Alice draws, leaving 23, and plays again only if she drew the card
            // asked. When the turn passes, the overlay comes back naming Bob.
            boolean given = log.contains(" à Bob : oui !");
            boolean playsAgain = given || log.contains("Alice rejoue.");
            List<String> board = labels(frame.getContentPane());
            assertTrue(board.contains("Pioche : " + (given ? 24 : 23) + " carte(s)"));
            assertEquals(!playsAgain, onEdt(visible(overlay)));
            if (!playsAgain) assertTrue(labels(overlay).contains("Bob"));
        } finally {
            frame.dispose();
        }
    }

    /**
     * Runs c on the event dispatch thread and waits; task.get rethrows whatever c threw, wrapped
     * in an ExecutionException, so a failed assertion inside c still fails the test.
     */
    private static <T> T onEdt(Callable<T> c) throws Exception {
        FutureTask<T> task = new FutureTask<T>(c);
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    private static Callable<Boolean> visible(final Component c) {
        return new Callable<Boolean>() {
            @Override public Boolean call() { return c.isVisible(); }
        };
    }

    /**
     * Polls up to 100 times, 100 ms apart, for a showing window of the type, sleeping off the
     * event thread between tries.
     */
    private static Window waitFor(final Class<? extends Window> type) throws Exception {
        for (int i = 0; i < 100; i++) {
            Window w = onEdt(new Callable<Window>() {
                @Override public Window call() {
                    for (Window w : Window.getWindows()) {
                        if (type.isInstance(w) && w.isShowing()) return w;
                    }
                    return null;
                }
            });
            if (w != null) return w;
            Thread.sleep(100);
        }
        throw new AssertionError(type.getSimpleName() + " never showed");
    }

    private static void click(final Component c) throws Exception {
        onEdt(new Callable<Object>() {
            @Override public Object call() {
                // dispatchEvent delivers one click at (5, 5) straight to c and its listeners,
                // without a real mouse.
                c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                        0, 5, 5, 1, false));
                return null;
            }
        });
    }

    /** The first enabled tile of the ask panel's row (0: families, 1: members, 2: opponents). */
    private static Tile firstEnabledTile(final AskPanel ask, final int row) throws Exception {
        return onEdt(new Callable<Tile>() {
            @Override public Tile call() {
                // The rows are the ask panel's direct JPanel children, in order.
                List<JPanel> rows = new ArrayList<JPanel>();
                for (Component c : ask.getComponents()) {
                    if (c instanceof JPanel) rows.add((JPanel) c);
                }
                for (Tile t : find(rows.get(row), Tile.class)) {
                    if (t.isTileEnabled()) return t;
                }
                throw new AssertionError("no tile in row " + row);
            }
        });
    }

    private static List<String> labels(final Component root) throws Exception {
        return onEdt(new Callable<List<String>>() {
            @Override public List<String> call() {
                List<String> texts = new ArrayList<String>();
                for (JLabel l : find(root, JLabel.class)) texts.add(l.getText());
                return texts;
            }
        });
    }

    /**
     * Depth-first search that includes root itself and follows component order, so get(0) is the
     * first match in that order.
     */
    private static <T> List<T> find(Component root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof Container) {
            for (Component c : ((Container) root).getComponents()) found.addAll(find(c, type));
        }
        return found;
    }
}
