package com.elvazo.gui.playback;

import static com.elvazo.gui.GuiTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.database.DatabaseManager;
import com.elvazo.database.playback.PlaybackSession;
import com.elvazo.gui.GuiTestSupport;
import com.elvazo.gui.LauncherConsensys;
import com.elvazo.gui.LiveDataPanel;
import com.elvazo.gui.MainWindow;
import com.elvazo.treeTable.common.TreeTable;
import com.elvazo.treeTable.general.NodeType;
import com.elvazo.treeTable.general.TreeNode;
import com.elvazo.treeTable.general.TreeTableColumns;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.nio.file.Path;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import info.monitorenter.gui.chart.Chart2D;
import info.monitorenter.gui.chart.ITrace2D;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

/**
 * The playback controls, in the default edition, on a trial recorded in the workspace with the
 * program's own database code: PLAY in the Manage Data card's trials table shows them on that card,
 * and they follow and steer the playback (loop, speed, a held and released slider, pause, stop, and
 * play again after the stop) and show play again when the session ends without loop; a second PLAY
 * while it runs is refused. The session plays at its own pace (x1) or twice as fast (x2), and the
 * live data card's plots of the played sensor's channels show its data.
 */
@ExtendWith(GuiTestSupport.CloseProgram.class)
class PlaybackPanelTest {

	private static final String TRIAL = "1700000000_Replay";
	/** 1500 samples 20 ms apart: a session of 29980 ms. */
	private static final long DURATION = 29980;

	@TempDir
	static Path home;

	@BeforeAll
	static void startTheProgramWithARecordedTrial() throws Exception {
		GuiTestSupport.startProgram(home, ConsensysEdition.Consensys, () -> LauncherConsensys.main(new String[0]));
		GuiTestSupport.recordTrial(TRIAL, 1500);
	}

	@Test
	void playShowsTheControlsWhichLoopSpeedUpSeekPauseStopAndPlayAgain() throws Exception {
		DatabaseManager database = DatabaseManager.getInstance();
		pressPlay();
		PlaybackPanel panel = MainWindow.playbackPanel;
		try {
			// the controls show on the Manage Data card and follow the session
			assertTrue(panel.isShowing());
			waitFor(() -> panel.slider.getMaximum() == DURATION && panel.slider.getValue() > 0, 10000);
			assertTrue(MainWindow.isPlaybackRunning());

			// a second PLAY is refused while the playback runs
			Future<String> refused = GuiTestSupport.answerNextOptionDialog("OK");
			new Thread(() -> {
				try {
					pressPlay();
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}).start();
			assertTrue(refused.get(10, TimeUnit.SECONDS).startsWith("Data playback not available when a playback session is already underway!"));

			SwingUtilities.invokeAndWait(() -> control(panel, JToggleButton.class, "Playback data in a loop").doClick());
			assertTrue(database.isLoopEnabled());

			// x1 plays in real time, x2 twice as fast
			double x1 = pace();
			JLabel speed = (JLabel) GuiTestSupport.find(panel, c -> c instanceof JLabel && "Playback speed".equals(((JLabel) c).getToolTipText()));
			SwingUtilities.invokeAndWait(() -> GuiTestSupport.press(speed));
			JMenuItem x2 = menuItem("x2");
			SwingUtilities.invokeAndWait(() -> GuiTestSupport.press(x2));
			assertEquals(2, PlaybackSession.getSpeed());
			assertEquals("x2", speed.getText());
			double x2Pace = pace();
			assertEquals(1, x1, 0.15);
			assertEquals(2, x2Pace / x1, 0.3);

			// the played sensor's data reach the plots the live data card's plot header makes for its channels
			LiveDataPanel card = GuiTestSupport.find(MainWindow.frame, LiveDataPanel.class);
			SwingUtilities.invokeAndWait(() -> {
				MainWindow.showCard(MainWindow.LIVE_DATA_CARD);
				GuiTestSupport.press(GuiTestSupport.find(card, c -> c instanceof JLabel && "Auto create plots".equals(((JLabel) c).getToolTipText())));
			});
			JMenuItem perChannel = menuItem("Plot per Channel");
			SwingUtilities.invokeAndWait(() -> GuiTestSupport.press(perChannel));
			waitFor(() -> playedPoints(card) > 10, 10000);
			SwingUtilities.invokeAndWait(() -> MainWindow.showCard(MainWindow.MANAGE_DATA_CARD));

			// a held slider stays where it was while the playback moves on
			SwingUtilities.invokeAndWait(() -> slider(panel, MouseEvent.MOUSE_PRESSED));
			// slider moves asked for before the press may still be on their way
			Thread.sleep(200);
			AtomicInteger held = new AtomicInteger();
			SwingUtilities.invokeAndWait(() -> held.set(panel.slider.getValue()));
			double clock = PlaybackSession.getCurrentTime();
			Thread.sleep(300);
			assertTrue(PlaybackSession.getCurrentTime() != clock);
			SwingUtilities.invokeAndWait(() -> assertEquals(held.get(), panel.slider.getValue()));

			AbstractButton play = GuiTestSupport.button(panel, "recordPlayback");
			SwingUtilities.invokeAndWait(() -> play.doClick());
			assertFalse(database.isPlaybackRunning());
			// paused, the window still takes the clicks that resume or stop it
			SwingUtilities.invokeAndWait(() -> assertFalse(MainWindow.isBusy()));

			// released, the playback goes to the slider's place
			SwingUtilities.invokeAndWait(() -> {
				panel.slider.setValue(5000);
				slider(panel, MouseEvent.MOUSE_RELEASED);
			});
			assertEquals(database.getSessionStartTime() + 5000, PlaybackSession.getCurrentTime(), 1e-6);

			SwingUtilities.invokeAndWait(() -> control(panel, JButton.class, null).doClick());
			waitFor(() -> !MainWindow.isPlaybackRunning(), 10000);
			assertFalse(database.getPlaybackSession().isRunning());

			// after the stop the play button plays the session again, its sensor loaded again
			SwingUtilities.invokeAndWait(() -> play.doClick());
			assertTrue(database.isPlaybackRunning());
			assertEquals(1, database.getDeviceCount());
			waitFor(() -> MainWindow.isPlaybackRunning(), 10000);

			// without loop, the session's end pauses it and the play button shows play again
			SwingUtilities.invokeAndWait(() -> control(panel, JToggleButton.class, "Playback data in a loop").doClick());
			assertFalse(database.isLoopEnabled());
			SwingUtilities.invokeAndWait(() -> {
				panel.slider.setValue((int) DURATION - 500);
				slider(panel, MouseEvent.MOUSE_RELEASED);
			});
			waitFor(() -> !MainWindow.isPlaybackRunning(), 10000);
			assertFalse(database.isPlaybackRunning());
			SwingUtilities.invokeAndWait(() -> assertEquals(PlaybackIcons.recordIcon, play.getIcon()));
		} finally {
			SwingUtilities.invokeAndWait(() -> MainWindow.getInstance().resetPlayback());
			database.setLoopEnabled(false);
			database.setPlaybackSpeed("x1");
		}
	}

	/** Played time over wall time, measured over 1.5 s of playback. */
	private static double pace() throws InterruptedException {
		double played = PlaybackSession.getCurrentTime();
		long start = System.nanoTime();
		Thread.sleep(1500);
		return (PlaybackSession.getCurrentTime() - played) / ((System.nanoTime() - start) / 1e6);
	}

	/** The points of the traces of the live data card's plots. */
	private static int playedPoints(Container container) {
		int points = 0;
		for (Component c : container.getComponents()) {
			if (c instanceof Chart2D) {
				for (ITrace2D trace : ((Chart2D) c).getTraces()) {
					points += trace.getSize();
				}
			} else if (c instanceof Container) {
				points += playedPoints((Container) c);
			}
		}
		return points;
	}

	/** Presses PLAY of the trial's session in the Manage Data card's trials table. */
	private static void pressPlay() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			MainWindow.showCard(MainWindow.MANAGE_DATA_CARD);
			MainWindow.dataManagerPanel.refresh();
			GuiTestSupport.button(MainWindow.dataManagerPanel, "EXPAND ALL").doClick();
			TreeTable table = GuiTestSupport.find(MainWindow.dataManagerPanel, TreeTable.class);
			int row = -1;
			for (int r = 0; r < table.tree.getRowCount() && row < 0; r++) {
				TreeNode node = (TreeNode) table.tree.getPathForRow(r).getLastPathComponent();
				if (node.nodeType == NodeType.IMPORTED_SESSION && TRIAL.equals(node.databaseName)) {
					row = r;
				}
			}
			Rectangle cell = table.getCellRect(row, TreeTableColumns.PLAYBACK_COLUMN - 1, true);
			MouseEvent e = new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, cell.x + 5, cell.y + 5, 1, false,
					MouseEvent.BUTTON1);
			for (MouseListener l : table.getMouseListeners()) {
				if (l.getClass().getSimpleName().equals("TreeTableMouseListener")) {
					l.mousePressed(e);
				}
			}
		});
	}

	/** The panel's button of the given type and tooltip (any, when null). */
	private static AbstractButton control(PlaybackPanel panel, Class<?> type, String tip) {
		return (AbstractButton) GuiTestSupport.find(panel, c -> type.isInstance(c) && (tip == null || tip.equals(((AbstractButton) c).getToolTipText())));
	}

	/** Presses or releases the first mouse button on the slider, as the user holding it does. */
	private static void slider(PlaybackPanel panel, int id) {
		MouseEvent e = new MouseEvent(panel.slider, id, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1);
		for (MouseListener l : panel.slider.getMouseListeners()) {
			if (l instanceof SliderMouseListener) {
				if (id == MouseEvent.MOUSE_PRESSED) {
					l.mousePressed(e);
				} else {
					l.mouseReleased(e);
				}
			}
		}
	}

	/** The showing menu item of the given text, in any window. */
	private static JMenuItem menuItem(String text) throws Exception {
		Component[] found = new Component[1];
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				found[0] = found[0] != null ? found[0]
						: GuiTestSupport.find(w, c -> c instanceof JMenuItem && c.isShowing() && text.equals(((JMenuItem) c).getText()));
			}
			return found[0] != null;
		}, 5000);
		return (JMenuItem) found[0];
	}
}
