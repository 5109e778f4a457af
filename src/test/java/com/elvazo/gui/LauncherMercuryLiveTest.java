package com.elvazo.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.ConsensysEdition;

import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Mercury Live edition, started from its launcher, opens the main window without a licence
 * dialog, with the live data card of the Bluetooth editions and no group card.
 */
@ExtendWith(GuiTestSupport.CloseProgram.class)
class LauncherMercuryLiveTest {

	@TempDir
	static Path home;

	@Test
	void theMercuryLiveEditionOpensOnTheHomeCardWithTheLiveDataCard() throws Exception {
		MainWindow window = GuiTestSupport.startProgram(home, ConsensysEdition.MercuryLive,
				() -> LauncherMercuryLive.main(new String[0]));

		assertEquals(ConsensysEdition.MercuryLive, AppConstants.APP_TYPE);
		assertTrue(MainWindow.frame.getTitle().startsWith(ConsensysEdition.MercuryLive.toString()));
		assertEquals(MainWindow.HOME_CARD, MainWindow.activeCardName);
		GuiTestSupport.assertNoLicenceDialog();
		assertNull(window.visualisationPanel);
		SwingUtilities.invokeAndWait(() -> MainWindow.showCard(MainWindow.LIVE_DATA_CARD));
		assertTrue(window.liveDataPanel.isShowing());
	}
}
