/*
 * Handles clicks on button B: asks the shared processor B to send message 2 with its text, then
 * prints a line.
 */
package com.elvazo.advancePc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ButtonBListener implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		BasicProcessWithCallBackExample.processorB.sendCallBackMsg(2, "Something happened in Object B");
		System.out.println("Main Thread not affected by callback");
	}
}
