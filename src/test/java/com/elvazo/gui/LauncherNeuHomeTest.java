package com.elvazo.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.ConsensysEdition;

import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

/** The NeuHome edition, started from its launcher, opens the main window without a licence dialog. */
@ExtendWith(GuiTestSupport.CloseProgram.class)
class LauncherNeuHomeTest {

	@TempDir
	static Path home;

	@Test
	void theNeuHomeEditionOpensOnTheHomeCardAndShowsItsGroupCard() throws Exception {
		MainWindow window = GuiTestSupport.startProgram(home, ConsensysEdition.NeuHome,
				() -> LauncherNeuHome.main(new String[0]));

		assertEquals(ConsensysEdition.NeuHome, AppConstants.APP_TYPE);
		assertTrue(MainWindow.frame.getTitle().startsWith(ConsensysEdition.NeuHome.toString()));
		assertEquals(MainWindow.HOME_CARD, MainWindow.activeCardName);
		GuiTestSupport.assertNoLicenceDialog();
		SwingUtilities.invokeAndWait(() -> MainWindow.openGqPanel());
		assertTrue(window.visualisationPanel.isShowing());
	}
}
