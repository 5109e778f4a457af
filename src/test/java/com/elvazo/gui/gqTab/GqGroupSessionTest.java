package com.elvazo.gui.gqTab;

import static com.elvazo.gui.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.driver.ieee802154.EmulatedShimmerDevice;
import com.elvazo.driver.ieee802154.Ieee802154Device;
import com.elvazo.gui.GuiTestSupport;
import com.elvazo.gui.LauncherConsensysGQ;
import com.elvazo.gui.MainWindow;
import com.elvazo.managerPlatformHw.PlatformHwManager;
import com.elvazo.managers.emulation.EmulatedSpan;
import com.elvazo.managers.emulation.ShimmerEmulator;
import com.elvazo.managers.queue.DeviceMode;
import com.elvazo.managers.queue.InfoSpan;
import com.elvazo.managers.queue.SpanManager;
import com.elvazo.treeTable.display.DeviceTreeItem;

import java.awt.Component;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import stubs.bsl.PtyPair;
import stubs.dock.EmulatedDock;

/**
 * The group session of the GQ edition, started as the program starts (LauncherConsensysGQ.main)
 * with an emulated base and an emulated SPAN on pseudo-terminals named by dock.ports: the SPAN
 * shows in the GQ hardware panel, START takes a trial name and scans the spectrum, after which the
 * SPAN streams on a channel and the sensors paired to it are listed and send data.
 */
@ExtendWith(GuiTestSupport.CloseProgram.class)
class GqGroupSessionTest {

	private static final int SENSOR = 1;
	@TempDir
	static Path home;
	private static PtyPair spanPair;
	private static ShimmerEmulator emulator;
	private static EmulatedDock base;

	@BeforeAll
	static void startTheGqEdition() throws Exception {
		spanPair = new PtyPair(home.resolve("span").toString());
		EmulatedShimmerDevice sensor = new EmulatedShimmerDevice(SENSOR);
		sensor.setSamplingRate(50);
		emulator = EmulatedSpan.start(spanPair, sensor);
		base = new EmulatedDock("BASE15", home + "/base", home + "/baseSlot", 1);
		System.setProperty(PlatformHwManager.DOCK_PORTS_PROPERTY,
				"BASE15:" + home + "/base:" + home + "/baseSlot:" + Files.createDirectory(home.resolve("sd")) + ",SPAN:" + spanPair.hostPort);

		startProgram(home, ConsensysEdition.ConsensysGQ, () -> LauncherConsensysGQ.main(new String[0]));
	}

	@AfterAll
	static void close() throws Exception {
		System.clearProperty(PlatformHwManager.DOCK_PORTS_PROPERTY);
		for (InfoSpan span : SpanManager.getAllSpans()) {
			SpanManager.removeSpan(span.spanId);
			span.close();
		}
		emulator.disconnect();
		spanPair.close();
		base.close();
		AppConstants.setEdition(ConsensysEdition.Consensys);
	}

	@Test
	void startPairsTheSpanAndItsSensorsAreListedWithTheirData() throws Exception {
		waitFor(() -> SpanManager.getSpanInfo(spanPair.hostPort) != null && SpanManager.getSpanInfo(spanPair.hostPort).isOperational(), 15000);
		InfoSpan span = SpanManager.getSpanInfo(spanPair.hostPort);
		GqHardwarePanel panel = MainWindow.hardwarePanel;
		assertNotNull(panel);

		// The base is found by a refresh of the devices, as the live data card's refresh button does
		Component refresh = find(MainWindow.frame, c -> hasListener(c, "RefreshButtonListener"));
		assertNotNull(refresh, "no refresh button");
		SwingUtilities.invokeAndWait(() -> press(refresh));
		waitFor(() -> MainWindow.getBases().size() == 1, 10000);
		SwingUtilities.invokeAndWait(() -> MainWindow.showCard(MainWindow.SETUP_CARD));
		waitFor(() -> find(MainWindow.frame, c -> c instanceof JLabel && "START".equals(((JLabel) c).getText()) && c.isShowing()) != null, 10000);
		JLabel start = label(MainWindow.frame, "START");
		assertNotNull(start, "no START");
		SwingUtilities.invokeLater(() -> press(start));
		waitFor(() -> dialog("Enter trial name") != null, 10000);
		JDialog dialog = dialog("Enter trial name");
		SwingUtilities.invokeAndWait(() -> {
			find(dialog, JTextField.class).setText("Group1");
			button(dialog, "   Ok   ").doClick();
		});

		waitFor(() -> MainWindow.isTrialActive() && MainWindow.currentTrialName.equals("Group1"), 10000);
		// The scan of the spectrum gives the SPAN a channel, on which it streams
		waitFor(() -> span.mode == DeviceMode.STREAMING, 15000);
		assertTrue(span.channel >= 11 && span.channel <= 26);

		// A sensor paired to the SPAN (as "Add Emulated Shimmers" does) is listed, with its data
		MainWindow.getInstance().applySpanSetting(span, 50);
		String mac = String.format("%012X", SENSOR);
		waitFor(() -> GqHardwarePanel.shimmerNodes.containsKey(mac), 10000);
		waitFor(() -> !"N/A".equals(((DeviceTreeItem) GqHardwarePanel.shimmerNodes.get(mac)).getTimeText()), 10000);
		assertEquals(span.spanId, ((Ieee802154Device) MainWindow.getDevice(mac)).spanId);
	}
}
