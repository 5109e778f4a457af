/*
 * Tests the session picker built for a trial and a list of session ids. OK returns the id at the
 * combo's selected position. Choosing "New Session" and then OK gives -2, and CANCEL gives -1.
 */
package com.elvazo.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.elvazo.consensys.common.TrialGroup;

import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

/** The dialog that picks the session of a trial that new data is added to. */
class DialogExistingSessionPickerTest {

	@Test
	void okReturnsTheIdOfThePickedSession() {
		DialogExistingSessionPicker picker = picker();
		// Index 1 selects the second id in the list, so 7 is expected back and not the index
		// itself.
		picker.sessionCombo.setSelectedIndex(1);
		find(picker.getContentPane(), "OK").doClick();
		assertEquals(7, picker.getSelectedIndex());
	}

	@Test
	void newSessionAndCancelGiveTheirMarkers() {
		DialogExistingSessionPicker picker = picker();
		picker.sessionCombo.setSelectedItem("New Session");
		find(picker.getContentPane(), "OK").doClick();
		assertEquals(-2, picker.getSelectedIndex());

		DialogExistingSessionPicker cancelled = picker();
		find(cancelled.getContentPane(), "CANCEL").doClick();
		assertEquals(-1, cancelled.getSelectedIndex());
	}

	private static DialogExistingSessionPicker picker() {
		TrialGroup trial = new TrialGroup();
		trial.name = "Trial A";
		// The list holds session ids, not positions.
		return new DialogExistingSessionPicker(trial, Arrays.asList(3, 7));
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
