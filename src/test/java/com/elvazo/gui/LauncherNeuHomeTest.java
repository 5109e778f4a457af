package com.elvazo.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.ConsensysEdition;

import java.nio.file.Path;
import java.util.Collections;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The NeuHome edition, started from its launcher, opens the main window without a licence dialog. */
class LauncherNeuHomeTest {

	@TempDir
	static Path home;
	private static String userHome = System.getProperty("user.home");

	@AfterAll
	static void closeTheWindow() throws Exception {
		GuiTestSupport.closeProgram(userHome);
	}

	@Test
	void theNeuHomeEditionOpensOnTheHomeCardAndShowsItsGroupCard() throws Exception {
		MainWindow window = GuiTestSupport.startProgram(home, ConsensysEdition.NeuHome, Collections.emptyMap(),
				() -> LauncherNeuHome.main(new String[0]));

		assertEquals(ConsensysEdition.NeuHome, AppConstants.APP_TYPE);
		assertTrue(MainWindow.frame.getTitle().startsWith(ConsensysEdition.NeuHome.toString()));
		assertEquals(MainWindow.HOME_CARD, MainWindow.activeCardName);
		GuiTestSupport.assertNoLicenceDialog();
		SwingUtilities.invokeAndWait(() -> MainWindow.openGqPanel());
		assertTrue(window.visualisationPanel.isShowing());
	}
}
