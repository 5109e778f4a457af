/*
 * Defines an empty frame with a padded BorderLayout content pane; main queues a
 * TrialSessionLauncher on the Swing event thread.
 */
package com.elvazo.consensysApi.GuiExample;

import java.awt.BorderLayout;
import java.awt.EventQueue;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class TableTrialAndSession extends JFrame {

	private JPanel contentPane;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new TrialSessionLauncher());
	}

	/**
	 * Create the frame.
	 */
	public TableTrialAndSession() {
		// No close operation is set, so closing hides the frame by JFrame's default rather than
		// exiting.
		setBounds(100, 100, 450, 300);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);
	}

}
