/*
 * Standalone test window with a licensee key field, a Post button wired to SessionsFetchAction,
 * and a scrolling output area. outputArea is package-visible and static, so other classes in this
 * package can reach it.
 */
package com.elvazo.license.admintools.devel;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

public class TestLicensePHPServerGUI {
	/**
	 * The frame and output area are created when the class loads, before main runs.
	 */
	private static JFrame frame = new JFrame();
	private static JTextField licenseKeyField;
	static JTextArea outputArea = new JTextArea();

	public static void main(String[] args) {
		// Create a simple JFrame:
		frame.setSize(800, 800);
		// Closing only disposes the frame, and the JVM ends once no other windows or non-daemon
		// threads remain.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// With a null layout each component is placed by setBounds in fixed pixel positions, so
		// resizing the frame does not move or stretch them.
		frame.getContentPane().setLayout(null);

		JButton sessionsButton = new JButton("Post");
		sessionsButton.addActionListener(new SessionsFetchAction());
		sessionsButton.setBounds(119, 87, 117, 23);
		frame.getContentPane().add(sessionsButton);

		JScrollPane scrollPane = new JScrollPane(outputArea,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		scrollPane.setBounds(76, 366, 664, 123);
		frame.getContentPane().add(scrollPane);
		
		licenseKeyField = new JTextField();
		licenseKeyField.setBounds(122, 28, 114, 20);
		frame.getContentPane().add(licenseKeyField);
		licenseKeyField.setColumns(10);
		
		JLabel lblNewLabel = new JLabel("Licensee Key:");
		lblNewLabel.setBounds(10, 31, 108, 14);
		frame.getContentPane().add(lblNewLabel);
		frame.setVisible(true);
	}
}
