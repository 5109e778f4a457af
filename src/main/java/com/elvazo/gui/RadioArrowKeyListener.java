/*
 * Lets the left and right arrow keys move between help pages, starting from the radio button at
 * position index in HelpDialog.pageRadioButtons. A step that stays inside the array also moves
 * focus. A step past either end wraps to the page at the other end without moving focus; with four
 * buttons, pressing right at index 3 shows button 0's page. Other keys are ignored.
 */
package com.elvazo.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class RadioArrowKeyListener extends KeyAdapter {

	private HelpDialog panel;
	private int index;

	RadioArrowKeyListener(HelpDialog panel, int i) {
		this.panel = panel;
		this.index = i;
	}

	@Override
	public final void keyPressed(KeyEvent keyEvent) {
		switch (keyEvent.getKeyCode()) {
		case KeyEvent.VK_LEFT:
			if (index > 0) {
				HelpDialog.pageRadioButtons[index - 1].requestFocus();
				panel.showPage(HelpDialog.pageRadioButtons[index - 1].getName());
			} else {
				panel.showPage(HelpDialog.pageRadioButtons[HelpDialog.pageRadioButtons.length - 1].getName());
			}
			break;
		case KeyEvent.VK_RIGHT:
			if (index < HelpDialog.pageRadioButtons.length - 1) {
				HelpDialog.pageRadioButtons[index + 1].requestFocus();
				panel.showPage(HelpDialog.pageRadioButtons[index + 1].getName());
			} else {
				panel.showPage(HelpDialog.pageRadioButtons[0].getName());
			}
			break;
		}
	}
}
