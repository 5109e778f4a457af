/*
 * Opens a small window with two buttons, each making one of two shared static processors send a
 * callback message. Each processor is handed the other through setWaitForData before the buttons
 * are wired.
 */
package com.elvazo.advancePc;

import javax.swing.JButton;
import javax.swing.JFrame;

public class BasicProcessWithCallBackExample {

	private static JFrame frame;
	private static final JButton buttonA = new JButton("eventinA");
	static ObjectAProcessor processorA = new ObjectAProcessor();
	static ObjectBProcessor processorB = new ObjectBProcessor();
	
	public static void main(String args[]) {
		frame  = new JFrame();
		// With a null layout, each button is placed by its setBounds rectangle.
		frame.getContentPane().setLayout(null);
		
		processorA.setWaitForData(processorB);
		processorB.setWaitForData(processorA);
		
		buttonA.addActionListener(new ButtonAListener());
		buttonA.setBounds(28, 11, 120, 31);
		frame.getContentPane().add(buttonA);
		
		JButton buttonB = new JButton("eventinB");
		buttonB.addActionListener(new ButtonBListener());
		buttonB.setBounds(28, 85, 120, 31);
		frame.getContentPane().add(buttonB);
		
		frame.setSize(200, 200);
		frame.setVisible(true);
	}
}
