/*
 * Tests the plot header of the live data card in the program started by LauncherConsensys with no
 * arguments. An emulated Bluetooth sensor on COM44 is connected once for the class and stopped in
 * @AfterAll. The tests act through mouse events sent on the event thread by press, pressNow and
 * hover. Header icons are found by their tooltip, and PlotFrame's private down sampling ratio is
 * read by reflection. The card and its plots are shared, so the tests measure against the state
 * they find, not against fixed counts.
 */
package com.elvazo.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.managers.plotPanelManager.PlotPanel;
import com.elvazo.plot.PlotFrame;

import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import stubs.sensor.BluetoothSensorEmulator;

/**
 * The icons of the live data card's plot header, in the program started as it starts (default
 * edition, behind its licence check) with an emulated Bluetooth sensor connected: adding plots,
 * hiding and showing them, popping them out and in, clearing and removing them, the edit menu, the
 * hover borders of the toolbar, and resizing the header and the window.
 */
@ExtendWith(GuiTestSupport.CloseProgram.class)
class LiveDataPlotHeaderTest {

	/**
	 * The port the sensor is emulated on, used both to connect it and to stop it.
	 */
	private static final String PORT = "COM44";
	@TempDir
	static Path home;
	private static BluetoothSensorEmulator sensor;
	private static LiveDataPanel card;

	@BeforeAll
	static void startTheProgramWithASensorConnected() throws Exception {
		GuiTestSupport.startProgram(home, ConsensysEdition.Consensys, () -> LauncherConsensys.main(new String[0]));
		sensor = GuiTestSupport.connectEmulatedSensor(home, PORT);
		card = MainWindow.liveDataPanel;
		// Waits up to 15 s until the sensor is on the card, so no test starts before there is a
		// device to plot.
		GuiTestSupport.waitFor(() -> !card.recordingDevices.isEmpty(), 15000);
	}

	@AfterAll
	static void stopTheSensor() throws Exception {
		GuiTestSupport.stopEmulatedSensor(sensor, PORT);
	}

	@Test
	void headerIconsAddHideShowPopOutInAndRemovePlots() throws Exception {
		PlotPanel plots = card.plotPanelManager;
		// Counted first, since earlier tests may have left plots; the add label and the FFT icon
		// add one plot each, so 3 plots before means 5 after, the last of them the FFT one.
		int before = plots.getPlots().size();
		press(card.addPlotLabel);
		press(icon("Add FFT plot"));
		List<PlotFrame> added = plots.getPlots();
		assertEquals(before + 2, added.size());
		assertFalse(added.get(added.size() - 2).getPlotManager().isFftPlot());
		assertTrue(added.get(added.size() - 1).getPlotManager().isFftPlot());

		press(icon("Add 3D plot"));
		assertNotNull(plots.plotWindow, "no 3D plot");
		assertTrue(plots.plotWindow.isShowing());
		// Closed through a WINDOW_CLOSING event, so the 3D window's own close handling runs.
		SwingUtilities.invokeAndWait(() -> plots.plotWindow.dispatchEvent(new WindowEvent(plots.plotWindow, WindowEvent.WINDOW_CLOSING)));

		// The same icon toggles: the first press hides every plot and the second shows them again.
		press(icon("Hide/Show plots"));
		for (PlotFrame plot : plots.getPlots()) {
			assertFalse(plot.isFrameVisible(), plot.getFrameName());
		}
		press(icon("Hide/Show plots"));
		for (PlotFrame plot : plots.getPlots()) {
			assertTrue(plot.isFrameVisible(), plot.getFrameName());
		}

		press(icon("Pop out plots"));
		for (PlotFrame plot : plots.getPlots()) {
			// frames holds the popped-out windows by frame name; popping in empties it.
			assertTrue(plots.frames.get(plot.getFrameName()).isShowing(), plot.getFrameName());
		}
		press(icon("Pop in plots"));
		assertTrue(plots.frames.isEmpty());
		for (PlotFrame plot : plots.getPlots()) {
			assertTrue(plot.isFrameVisible(), plot.getFrameName());
		}

		press(icon("Remove all plots"));
		assertTrue(plots.getPlots().isEmpty());
	}

	@Test
	void clearPlotsTakesTheSensorsChannelsOffThePlots() throws Exception {
		// Opens the plot menu, then presses the showing "Plot per Channel" item in any window.
		// Inside this event-thread task pressNow is used, as press calls invokeAndWait, which may
		// not be called from the event thread.
		press(card.plotMenuLabel);
		SwingUtilities.invokeAndWait(() -> {
			for (java.awt.Window window : java.awt.Window.getWindows()) {
				javax.swing.AbstractButton item = GuiTestSupport.button(window, "Plot per Channel");
				if (item != null && item.isShowing()) {
					pressNow(item);
				}
			}
		});
		// Channels are added asynchronously, so this waits up to 15 s for at least one.
		GuiTestSupport.waitFor(() -> channels() > 0, 15000);
		int plotCount = card.plotPanelManager.getPlots().size();
		press(icon("Clear plots"));
		// Clearing takes every channel off, yet leaves the number of plots as it was.
		assertEquals(0, channels());
		assertEquals(plotCount, card.plotPanelManager.getPlots().size());
	}

	@Test
	void editPlotsMenuSetsTheDownSamplingOfTheCardsPlots() throws Exception {
		// Adds a plot first, so the check loop below has at least one plot to check.
		press(card.addPlotLabel);
		press(icon("Edit plots"));
		assertTrue(card.sensorPopupMenu.popupMenu.isVisible());
		List<JMenuItem> ratios = new ArrayList<JMenuItem>();
		for (Component item : card.sensorPopupMenu.popupMenu.getComponents()) {
			if (item instanceof JMenu && ((JMenu) item).getText().equals("Down Sampling Ratio")) {
				for (Component ratio : ((JMenu) item).getMenuComponents()) {
					ratios.add((JMenuItem) ratio);
				}
			}
		}
		assertFalse(ratios.isEmpty(), "no down sampling menu");
		// The second ratio entry; the check below expects it to give every plot a ratio of 2.
		press(ratios.get(1));
		// Hidden again so the menu does not stay open for later tests.
		SwingUtilities.invokeAndWait(() -> card.sensorPopupMenu.popupMenu.setVisible(false));
		for (PlotFrame plot : card.plotPanelManager.getPlots()) {
			assertEquals(2, downSampleRatio(plot), plot.getFrameName());
		}
	}

	@Test
	void hoveringAToolbarButtonOutlinesItOnlyWhileAnotherGroupIsOpen() throws Exception {
		JButton connection = (JButton) GuiTestSupport.button(card.actionToolbar, "Connection");
		JButton stream = (JButton) GuiTestSupport.button(card.actionToolbar, "Stream");
		// All steps run in one event-thread task, so no other event changes a border between a
		// hover and its check.
		SwingUtilities.invokeAndWait(() -> {
			hover(stream, MouseEvent.MOUSE_ENTERED);
			// With no group open, hovering does not give the dark border.
			assertFalse(stream.getBorder() == card.darkButtonBorder, "outlined with no group open");
			connection.doClick();
			assertEquals("Connection", card.activeActionGroup);
			hover(connection, MouseEvent.MOUSE_ENTERED);
			assertFalse(connection.getBorder() == card.darkButtonBorder, "the open group outlined");
			hover(stream, MouseEvent.MOUSE_ENTERED);
			assertTrue(stream.getBorder() == card.darkButtonBorder);
			hover(stream, MouseEvent.MOUSE_EXITED);
			assertTrue(stream.getBorder() == card.idleButtonBorder);
			card.updateActionButtons("Connection");
		});
	}

	@Test
	void aHeaderNarrowerThanItsIconsAndTitleHidesTheTitleAndScrollsThePlotsToTheTop() throws Exception {
		try {
			SwingUtilities.invokeAndWait(() -> {
				// A nonzero offset, so its reset to 0 can be seen.
				card.plotPanelManager.scrollOffset = 40;
				// The header as wide as the icons leaves no room for the title, which is hidden;
				// 500 pixels more gives it room again.
				resizeHeader(card.plotActionsPanel.getWidth());
				assertFalse(card.dataVisualisationLabel.isVisible());
				assertEquals(0, card.plotPanelManager.scrollOffset);
				resizeHeader(card.plotActionsPanel.getWidth() + 500);
				assertTrue(card.dataVisualisationLabel.isVisible());
			});
		} finally {
			// Lays the card out again after the widths set by hand.
			SwingUtilities.invokeAndWait(() -> card.revalidate());
		}
	}

	@Test
	void resizingTheWindowShowsItsSizeInTheSettings() throws Exception {
		java.awt.Dimension size = MainWindow.frame.getSize();
		try {
			SwingUtilities.invokeAndWait(() -> MainWindow.frame.setSize(1030, 710));
			// The settings fields follow the resize asynchronously, so this waits up to 5 s; the
			// old size is put back in finally.
			GuiTestSupport.waitFor(() -> "1030".equals(ApplicationSettingsDialog.windowWidthField.getText())
					&& "710".equals(ApplicationSettingsDialog.windowHeightField.getText()), 5000);
		} finally {
			SwingUtilities.invokeAndWait(() -> MainWindow.frame.setSize(size));
		}
	}

	/** Gives the header the width and tells its listeners, as a resize of the window does. */
	private static void resizeHeader(int width) {
		card.headerPanel.setSize(width, card.headerPanel.getHeight());
		ComponentEvent resized = new ComponentEvent(card.headerPanel, ComponentEvent.COMPONENT_RESIZED);
		// The listeners are called directly, so their work is done before the checks that follow
		// in the same event-thread task.
		for (ComponentListener listener : card.headerPanel.getComponentListeners()) {
			listener.componentResized(resized);
		}
	}

	/** The header icon of the given tooltip. */
	private static JLabel icon(String tooltip) {
		// Searches only the header's actions panel, for a JLabel with exactly this tooltip; a
		// missing icon fails with the tooltip as message.
		JLabel label = (JLabel) GuiTestSupport.find(card.plotActionsPanel,
				c -> c instanceof JLabel && tooltip.equals(((JLabel) c).getToolTipText()));
		assertNotNull(label, tooltip);
		return label;
	}

	/** Presses a label or menu item with the left mouse button, on the event thread. */
	private static void press(JComponent component) throws Exception {
		SwingUtilities.invokeAndWait(() -> pressNow(component));
	}

	private static void pressNow(JComponent component) {
		// Only a press is sent, with no release or click, so this drives controls that act on
		// mouse press.
		component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
	}

	private static void hover(JComponent component, int id) {
		// An enter or exit with no button and a click count of 0.
		component.dispatchEvent(new MouseEvent(component, id, System.currentTimeMillis(), 0, 5, 5, 0, false));
	}

	/** The number of channels on the card's plots. */
	private static int channels() {
		// Sums the channels of all plots: two plots with 3 and 1 channels give 4.
		int count = 0;
		for (PlotFrame plot : card.plotPanelManager.getPlots()) {
			count += plot.channelMap.size();
		}
		return count;
	}

	/** The down sampling ratio the plot keeps to itself. */
	private static int downSampleRatio(PlotFrame plot) {
		try {
			// The field is private, so it is opened by reflection; a missing field turns into an
			// IllegalStateException.
			java.lang.reflect.Field ratio = PlotFrame.class.getDeclaredField("downSampleRatio");
			ratio.setAccessible(true);
			return ratio.getInt(plot);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
