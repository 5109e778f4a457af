package com.elvazo.consensysApi.GuiExample;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.managerPlatformHw.PlatformHwManager;
import com.elvazo.managers.serial.BasicConnection;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import stubs.dock.EmulatedDock;

/**
 * The test bench's main frame: it starts, lists the base the dock manager finds, and the mode box
 * puts the selected base's slot into SD mode through the base's controller.
 */
class LauncherConsensysApiTest {

	@Test
	void listsTheBaseAndPutsItIntoSdMode() throws Exception {
		Path dir = Files.createTempDirectory("r3k-bench");
		System.setProperty("consensys.updateServer", "http://127.0.0.1:9");
		AppConstants.setWorkspacePath(dir.resolve("workspace").toString());
		try (EmulatedDock base = new EmulatedDock("BASE6", dir + "/base", dir + "/baseSlot", 1, 3)) {
			System.setProperty(PlatformHwManager.DOCK_PORTS_PROPERTY, "BASE6:" + dir + "/base:" + dir + "/baseSlot");
			LauncherConsensysApi[] holder = new LauncherConsensysApi[1];
			SwingUtilities.invokeAndWait(() -> holder[0] = new LauncherConsensysApi());
			LauncherConsensysApi bench = holder[0];
			try {
				waitFor(() -> bench.dockTable.getRowCount() == 1 && bench.shimmerTable.getRowCount() == 2);
				String dockId = (String) bench.dockTable.getValueAt(0, 1);
				BasicConnection connection = LauncherConsensysApi.dockManager.getBasicConnection(dockId);
				// the docked sensors are read with their slot made active, then no slot is connected again
				waitFor(() -> java.util.stream.IntStream.of(1, 3).allMatch(slot -> connection.getDevice(slot) != null
						&& connection.getDevice(slot).isInitialised()) && connection.dockMode == 0);

				SwingUtilities.invokeAndWait(() -> {
					bench.dockTable.setValueAt(Boolean.TRUE, 0, 0);
					bench.gpioModeCombo.setSelectedIndex(2);
				});
				// the base answers that slot 1 is now reached through its SD card (dockMode 1)
				waitFor(() -> connection.activeSlot == 1);
				assertEquals(1, connection.dockMode);
			} finally {
				LauncherConsensysApi.dockManager.shutdown();
				SwingUtilities.invokeAndWait(() -> bench.mainFrame.dispose());
				System.clearProperty(PlatformHwManager.DOCK_PORTS_PROPERTY);
			}
		}
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < deadline, "timed out");
			Thread.sleep(50);
		}
	}
}
