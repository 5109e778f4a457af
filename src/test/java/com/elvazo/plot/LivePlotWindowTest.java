/*
 * Drives a live plot panel the way a user would. Each test builds a PlotPanel on a new
 * CallbackHandler, shows it in a frame and adds one channel group of traces; data sets sent
 * through the host then become points in those traces. Menu actions go through helpers that make
 * the plot rebuild its popup menu on the event thread, walk its items by text prefix and act on
 * the last one. File, message and colour dialogs are reached by polling the open windows. The
 * frame is kept in a field so the after-each step can dispose it whichever test ran.
 */
package com.elvazo.plot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.SensorChannel;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.ConfigValue;
import com.elvazo.guiUtilities.PlotFormat;
import com.elvazo.managers.plotPanelManager.PlotPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The live plot window: a plot panel in a window, fed sine data sets by its host, worked through
 * the plot's popup menu (pause, fixed range, grid, legend, colours, PNG and CSV snapshot). Needs a
 * display (Xvfb).
 */
class LivePlotWindowTest {

	/**
	 * Set by showInWindow on the event thread; it stays null if a test fails before showing
	 * anything, which is why close checks it first.
	 */
	private JFrame window;

	@TempDir
	File folder;

	@AfterEach
	void close() throws Exception {
		if (window != null) {
			SwingUtilities.invokeAndWait(() -> window.dispose());
		}
	}

	private static TraceEntry channel(String device, String name) {
		// Each trace offers only the CAL mode, matching the "CAL" format and mV unit that feed
		// writes its samples with.
		TraceEntry entry = new TraceEntry(device, new ConfigValue(name, name, "mV", Arrays.asList(CalibrationMode.CAL)));
		return entry;
	}

	/**
	 * Sends count data sets numbered from onward. Sample i sits at t = i/50 s, with timestamps 20
	 * ms apart from a fixed start, so Sine_1 is a 1 Hz sine of amplitude 100 and Sine_2 a 0.5 Hz
	 * cosine of amplitude 50. For example, i = 25 gives t = 0.5 s and a timestamp 500 ms after the
	 * start.
	 */
	private static void feed(CallbackHandler host, int from, int count) {
		for (int i = from; i < from + count; i++) {
			DataSet dataSet = new DataSet("Sine", "Sine");
			double t = i / 50.0;
			dataSet.setTimestamp(1_700_000_000_000L + i * 20L);
			dataSet.addSample("Sine_1", "CAL", "mV", 100 * Math.sin(2 * Math.PI * t));
			dataSet.addSample("Sine_2", "CAL", "mV", 50 * Math.cos(2 * Math.PI * 0.5 * t));
			host.sendCallBackMsg(2, dataSet);
		}
	}

	/**
	 * Polls every 20 ms, up to 250 times (about 5 s), until the trace holds atLeast points, then
	 * waits 300 ms more so anything still queued can arrive. It never fails on a timeout; the
	 * caller's assertions catch that.
	 */
	private static void settle(TraceEntry entry, int atLeast) throws InterruptedException {
		for (int i = 0; i < 250 && entry.trace.getSize() < atLeast; i++) {
			Thread.sleep(20);
		}
		Thread.sleep(300);
	}

	/** Shows the panel in the test's window. */
	private void showInWindow(PlotPanel panel) throws Exception {
		// invokeAndWait blocks the test thread until the frame is built and visible, so data is
		// only fed to a plot that is already on screen.
		SwingUtilities.invokeAndWait(() -> {
			window = new JFrame("Live plot");
			window.setContentPane(panel.getPanel());
			window.setSize(900, 600);
			window.setVisible(true);
		});
	}

	/** The popup menu item (at any depth) whose text starts with the given text. */
	private static AbstractButton item(Container menu, String text) {
		// A JMenu keeps its items in its own popup rather than as child components, so its menu
		// components are searched instead. The search is depth-first and returns the first prefix
		// match, so a short text can match an earlier item.
		Component[] children = menu instanceof JMenu ? ((JMenu) menu).getMenuComponents() : menu.getComponents();
		for (Component child : children) {
			if (child instanceof AbstractButton && ((AbstractButton) child).getText() != null
					&& ((AbstractButton) child).getText().startsWith(text)) {
				return (AbstractButton) child;
			}
			if (child instanceof Container) {
				AbstractButton found = item((Container) child, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Depth-first search returning the first component of the type, or null. Unlike item, it does
	 * not look inside a JMenu's popup.
	 */
	private static <T> T find(Container root, Class<T> type) {
		for (Component child : root.getComponents()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Rebuilds the popup menu and presses one of its items, as a click on it would. */
	private static void press(PlotFrame plot, String... path) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// A right click (BUTTON3) on the chart makes the plot rebuild its popup menu, so item
			// texts follow the current state; after Pause, the same place offers Resume.
			plot.showPopupMenu(new MouseEvent(plot.chart, MouseEvent.MOUSE_CLICKED, 0, 0, 20, 20, 1, false, MouseEvent.BUTTON3));
			Container menu = plot.popupMenu;
			// Each step searches inside the previous match, so a nested item such as Y-Axis Scale,
			// Fixed, ± 1000 is reached through its submenus. The assertion names the step that was
			// not found.
			for (String text : path) {
				menu = item(menu, text);
				assertNotNull(menu, text);
			}
			AbstractButton button = (AbstractButton) menu;
			// The item gets both a mouse press and a click, covering handlers bound to either one.
			button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
			button.doClick(0);
			// Hides the menu so the next action starts from a closed popup.
			plot.popupMenu.setVisible(false);
		});
	}

	/** Waits for a modal dialog holding the given component type. */
	private static <T> T dialogWith(Class<T> type) throws InterruptedException {
		// Polls the showing JDialogs every 20 ms, up to 250 times (about 5 s), searching only
		// their content panes. It throws an AssertionError if no dialog holds the type.
		for (int i = 0; i < 250; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					T found = find(((JDialog) w).getContentPane(), type);
					if (found != null) {
						return found;
					}
				}
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no dialog with a " + type.getSimpleName());
	}

	@Test
	void liveSineDataIsPlottedAndTheMenuWorks() throws Exception {
		// The handler is the data host: data sets sent to it reach the panel built on it.
		CallbackHandler host = new CallbackHandler();
		PlotPanel panel = new PlotPanel(ViewType.LIVE_DATA, host);
		showInWindow(panel);
		// createPlot returns the generated plot name, which is the key for getPlot and
		// addChannels.
		String name = panel.createPlot("Plot ");
		PlotFrame plot = panel.getPlot(name);
		TraceEntry sine1 = channel("Sine", "Sine_1");
		TraceEntry sine2 = channel("Sine", "Sine_2");
		// Both traces share one group keyed by the device name Sine, the same name feed's data
		// sets carry.
		ChannelGroup group = new ChannelGroup("Sine", "Sine", 50);
		group.entries.add(sine1);
		group.entries.add(sine2);
		ConcurrentSkipListMap groups = new ConcurrentSkipListMap();
		groups.put("Sine", group);
		panel.addChannels(name, groups);
		SwingUtilities.invokeAndWait(() -> panel.relayoutPanels());

		// 200 data sets, so each trace should then hold exactly one point per data set.
		feed(host, 0, 200);
		settle(sine1, 200);
		assertEquals(200, sine1.trace.getSize());
		assertEquals(200, sine2.trace.getSize());

		// Pause: nothing more is drawn until resumed.
		press(plot, "Pause");
		// While paused, the pause label shows, and the 50 data sets sent in the pause leave the
		// trace at 200 points.
		assertTrue(plot.isPaused());
		assertTrue(plot.pauseLabel.isVisible());
		feed(host, 200, 50);
		Thread.sleep(500);
		assertEquals(200, sine1.trace.getSize());
		press(plot, "Resume");
		assertFalse(plot.isPaused());

		// Fixed y range, grid and legend.
		press(plot, "Y-Axis Scale", "Fixed", "\u00B1 1000");
		// ± 1000 fixes the y range at exactly -1000 to 1000; a delta of 0 requires an exact match.
		assertEquals(-1000, plot.chart.getAxisY().getRangePolicy().getRange().getMin(), 0);
		assertEquals(1000, plot.chart.getAxisY().getRangePolicy().getRange().getMax(), 0);
		press(plot, "Show Grid");
		assertTrue(plot.isGridVisible());
		assertTrue(plot.chart.getAxisY().isPaintGrid());
		// Legend On toggles with the same text in both states: the first press hides the trace
		// labels and the second shows them again.
		press(plot, "Legend On");
		assertFalse(plot.chart.isPaintLabels());
		press(plot, "Legend On");
		assertTrue(plot.chart.isPaintLabels());

		// Colours: the plot background, and one trace.
		setColor(plot, Color.YELLOW, "Plot Color");
		assertEquals(Color.YELLOW, plot.chart.getBackground());
		// A trace's submenu is titled with its formatted name, so the name is rebuilt from the
		// entry's parts to find it.
		String traceName = PlotFormat.formatTraceName(sine2.traceNameParts());
		setColor(plot, new Color(200, 0, 0), traceName, "Line Color");
		assertEquals(new Color(200, 0, 0), sine2.trace.getColor());

		// PNG snapshot.
		File png = new File(folder, "plot.png");
		// The snapshot opens a modal file chooser, so the press goes through invokeLater to leave
		// the event thread free. dialogWith then finds the chooser from the test thread.
		SwingUtilities.invokeLater(() -> pressLater(plot, "Save Snapshot", "PNG"));
		JFileChooser chooser = dialogWith(JFileChooser.class);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(png);
			chooser.approveSelection();
		});
		// The file is written once the dialog has closed, in the same event.
		SwingUtilities.invokeAndWait(() -> {
		});
		// Checks only that an image was written, with both sides over 100 pixels.
		BufferedImage image = ImageIO.read(png);
		assertTrue(image.getWidth() > 100 && image.getHeight() > 100);

		// CSV snapshot: one file per trace.
		File csvFolder = new File(folder, "csv");
		SwingUtilities.invokeLater(() -> pressLater(plot, "Save Snapshot", "CSV"));
		JFileChooser folderChooser = dialogWith(JFileChooser.class);
		SwingUtilities.invokeAndWait(() -> {
			folderChooser.setSelectedFile(csvFolder);
			folderChooser.approveSelection();
		});
		// After the CSV files are written a message pane appears, and disposing its window ends
		// that modal dialog.
		JOptionPane done = dialogWith(JOptionPane.class);
		SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(done).dispose());
		// Each trace is written to a file named after the trace in the chosen folder: a header
		// line, then one line per point, so there is one line more than the trace's size.
		List<String> lines = Files.readAllLines(new File(csvFolder, sine1.trace.getName() + ".csv").toPath());
		assertEquals("X Axis,Y Axis", lines.get(0));
		assertEquals(sine1.trace.getSize() + 1, lines.size());
	}

	@Test
	void aPulseChannelPlottedWithOthersOffersTheHeartRate() throws Exception {
		// No data is fed here, because only the menu's contents depend on which channels the plot
		// holds.
		PlotPanel panel = new PlotPanel(ViewType.LIVE_DATA, new CallbackHandler());
		showInWindow(panel);
		String name = panel.createPlot("Plot ");
		PlotFrame plot = panel.getPlot(name);
		ChannelGroup group = new ChannelGroup("Sine", "Sine", 50);
		// A PPG channel alongside a plain one is the case expected to add Show Heart Rate to the
		// menu.
		group.entries.add(channel("Sine", SensorChannel.PPG_ADC_1));
		group.entries.add(channel("Sine", "Sine_1"));
		ConcurrentSkipListMap groups = new ConcurrentSkipListMap();
		groups.put("Sine", group);
		panel.addChannels(name, groups);
		SwingUtilities.invokeAndWait(() -> {
			plot.showPopupMenu(new MouseEvent(plot.chart, MouseEvent.MOUSE_CLICKED, 0, 0, 20, 20, 1, false, MouseEvent.BUTTON3));
			AbstractButton heartRate = item(plot.popupMenu, "Show Heart Rate");
			// The menu is hidden before the assertion, so a failure leaves no popup open.
			plot.popupMenu.setVisible(false);
			assertNotNull(heartRate, "the heart rate item is offered");
		});
	}

	/**
	 * Same walk as press, but meant to run inside invokeLater when the action opens a modal
	 * dialog. It makes no assertions, hides the menu first and sends only a mouse press. A
	 * RuntimeException is printed rather than thrown, so a missing item shows up as dialogWith
	 * timing out.
	 */
	private static void pressLater(PlotFrame plot, String... path) {
		try {
			plot.showPopupMenu(new MouseEvent(plot.chart, MouseEvent.MOUSE_CLICKED, 0, 0, 20, 20, 1, false, MouseEvent.BUTTON3));
			Container menu = plot.popupMenu;
			for (String text : path) {
				menu = item(menu, text);
			}
			AbstractButton button = (AbstractButton) menu;
			plot.popupMenu.setVisible(false);
			button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	/** Picks a colour in a colour menu's chooser and presses its Set button. */
	private static void setColor(PlotFrame plot, Color color, String... path) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			plot.showPopupMenu(new MouseEvent(plot.chart, MouseEvent.MOUSE_CLICKED, 0, 0, 20, 20, 1, false, MouseEvent.BUTTON3));
			Container menu = plot.popupMenu;
			for (String text : path) {
				menu = item(menu, text);
				assertNotNull(menu, text);
			}
			// A colour menu holds a JColorChooser in its popup, reached through getPopupMenu
			// because find does not look into JMenu items.
			JColorChooser chooser = find(((JMenu) menu).getPopupMenu(), JColorChooser.class);
			chooser.setColor(color);
			// The Set button sits in the chooser's preview panel and is found by its text;
			// clicking it applies the chosen colour.
			JButton set = (JButton) item(chooser.getPreviewPanel(), "Set");
			set.doClick(0);
			plot.popupMenu.setVisible(false);
		});
	}
}
