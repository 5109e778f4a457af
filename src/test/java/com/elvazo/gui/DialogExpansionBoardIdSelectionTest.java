/*
 * Tests that the expansion board dialog starts with the board it was given, and that its selected
 * bytes equal DaughterCardId.toBytes for those three values. The test also checks that CANCEL
 * clears confirmed and disposes the dialog.
 */
package com.elvazo.gui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.elvazo.driverUtilities.DaughterCardId;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

/** The dialog that picks the expansion board id to program into a device. */
class DialogExpansionBoardIdSelectionTest {

	@Test
	void theCardShownIsProgrammedAsItsThreeBytes() {
		DialogExpansionBoardIdSelection dialog = new DialogExpansionBoardIdSelection(new DaughterCardId(36, 2, 1));
		// No choice is made in the dialog here, so the bytes come from the card passed to the
		// constructor.
		assertArrayEquals(DaughterCardId.toBytes(36, 2, 1), dialog.getSelectedBoardBytes());
		dialog.dispose();
	}

	@Test
	void cancelClosesTheDialogUnconfirmed() {
		DialogExpansionBoardIdSelection dialog = new DialogExpansionBoardIdSelection(new DaughterCardId(31, 1, 0));
		// Set to true first, so that the assertion below shows CANCEL cleared it.
		dialog.confirmed = true;
		find(dialog.getContentPane(), "CANCEL").doClick();
		assertFalse(dialog.confirmed);
		// A disposed dialog is no longer displayable.
		assertFalse(dialog.isDisplayable());
	}

	private static JButton find(Container container, String name) {
		for (Component c : container.getComponents()) {
			if (c instanceof JButton && name.equals(c.getName())) {
				return (JButton) c;
			}
			if (c instanceof Container) {
				JButton b = find((Container) c, name);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}
}
