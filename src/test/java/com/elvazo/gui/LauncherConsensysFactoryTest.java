package com.elvazo.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.managerPlatformHw.PlatformHwManager;

import java.awt.Component;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import stubs.dock.EmulatedDock;

/**
 * The factory launcher starts the program in internal mode: with no edition asked for it runs the
 * PRO edition, writes no log file, and its title says it is a factory build of the JVM's data model.
 * Its setup card shows each base's icons, whose reset shows the dock card busy until the base is reset.
 */
@ExtendWith(GuiTestSupport.CloseProgram.class)
class LauncherConsensysFactoryTest {

	@TempDir
	static Path home;

	@Test
	void theFactoryLauncherOpensTheProEditionInInternalModeWithAFactoryTitle() throws Exception {
		GuiTestSupport.startProgram(home, ConsensysEdition.ConsensysPro,
				() -> LauncherConsensysFactory.main(new String[0]));

		assertEquals(ConsensysEdition.ConsensysPro, AppConstants.APP_TYPE);
		assertTrue(AppUtils.getInternalMode());
		assertEquals(AppConstants.appTitle + " - Factory - " + System.getProperty("sun.arch.data.model") + "bit",
				MainWindow.frame.getTitle());
		// internal mode keeps the output on the console: no log file in the workspace
		String[] logs = new java.io.File(AppConstants.logFileDirectory).list();
		assertFalse(logs != null && java.util.Arrays.stream(logs).anyMatch(name -> name.endsWith("_Log.txt")));
	}

	@Test
	void theBasesResetIconShowsTheDockCardBusyUntilTheBaseIsReset() throws Exception {
		GuiTestSupport.closeProgram();
		EmulatedDock base = new EmulatedDock("BASE15", home + "/base", home + "/baseSlot", 1);
		System.setProperty(PlatformHwManager.DOCK_PORTS_PROPERTY, "BASE15:" + home + "/base:" + home + "/baseSlot");
		try {
			MainWindow window = GuiTestSupport.startProgram(home, ConsensysEdition.ConsensysPro,
					() -> LauncherConsensysFactory.main(new String[0]));
			SwingUtilities.invokeAndWait(() -> MainWindow.showCard(MainWindow.LIVE_DATA_CARD));
			SwingUtilities.invokeAndWait(() -> GuiTestSupport.pressNoButton(MainWindow.liveDataPanel.refreshButton));
			GuiTestSupport.waitFor(() -> !MainWindow.isBusy()
					&& window.deviceManagerPanel.findSlot(PlatformHwManager.mMapOfSmartDockIds.get(home + "/base") + ".01") != null, 15000);
			String baseId = PlatformHwManager.mMapOfSmartDockIds.get(home + "/base");
			SwingUtilities.invokeAndWait(() -> MainWindow.showCard(MainWindow.SETUP_CARD));
			Component reset = GuiTestSupport.find(window.dockPanel, c -> baseId.equals(c.getName()) && GuiTestSupport.hasListener(c, "ResetDockMouseListener"));
			SwingUtilities.invokeAndWait(() -> GuiTestSupport.press(reset));
			assertTrue(window.dockPanel.titleLabel.isShowing(), "no busy overlay while the base resets");
			// the overlay goes once the base is reset
			GuiTestSupport.waitFor(() -> !window.dockPanel.titleLabel.isShowing(), 15000);
		} finally {
			System.clearProperty(PlatformHwManager.DOCK_PORTS_PROPERTY);
			GuiTestSupport.closeProgram();
			base.close();
		}
	}
}
