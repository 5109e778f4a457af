/*
 * Handles clicks on button A: asks the shared processor A to send message 1 with its text, then
 * prints a line.
 */
package com.elvazo.advancePc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ButtonAListener implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		BasicProcessWithCallBackExample.processorA.sendCallBackMsg(1, "Something happened in Object A");
		System.out.println("Main Thread not affected by callback");
	}
}
