/*
 * Checks that mouse presses on a TristateCheckBox step it from indeterminate to unselected to
 * selected and back again, reading the state from its model's selected and armed flags.
 */
package com.elvazo.treeTable.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

/**
 * The tri-state check box steps through indeterminate, unselected and selected on each press.
 */
class TristateCheckBoxTest {

	private static String state(TristateCheckBox box) {
		if (!box.model.isSelected()) {
			return "unselected";
		}
		// A selected model that is also armed counts as indeterminate, so the two flags together
		// give three states.
		return box.model.isArmed() ? "indeterminate" : "selected";
	}

	private static void press(TristateCheckBox box) {
		// Only a press of button 1 at point (2, 2) is sent; no release or click event follows.
		box.dispatchEvent(new MouseEvent(box, MouseEvent.MOUSE_PRESSED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	void pressCyclesTheThreeStates() {
		TristateCheckBox box = new TristateCheckBox();
		assertEquals("indeterminate", state(box));
		press(box);
		assertEquals("unselected", state(box));
		press(box);
		assertEquals("selected", state(box));
		press(box);
		assertEquals("indeterminate", state(box));
	}
}
