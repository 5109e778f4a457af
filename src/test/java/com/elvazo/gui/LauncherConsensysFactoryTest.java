package com.elvazo.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.driverUtilitiesClosed.AppUtils;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

/**
 * The factory launcher starts the program in internal mode: with no edition asked for it runs the
 * PRO edition, writes no log file, and its title says it is a factory build of the JVM's data model.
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
}
