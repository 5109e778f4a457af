/*
 * Decides what happens when the main frame's close button is pressed. It exits at once, saves
 * settings and exits, or asks first. If the answer is not yes, the frame stays open.
 */
package com.elvazo.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

final class MainFrameCloseListener extends WindowAdapter {
	private MainFrame owner;

	MainFrameCloseListener(MainFrame frame) {
		this.owner = frame;
	}

	public final void windowClosing(WindowEvent e) {
		JFrame thisFrame = (JFrame) e.getSource();
		// With confirmOnClose off, EXIT_ON_CLOSE lets the frame exit without saving settings.
		if (MainFrame.confirmOnClose) {
			if (!MainFrame.confirmBeforeClose) {
				this.owner.prepareForExit();
			}
			else if (this.owner.confirmClose(thisFrame) == JOptionPane.YES_OPTION) {
				this.owner.prepareForExit();
			}
		}
		else
			thisFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}
}
