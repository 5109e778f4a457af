/*
 * Builds a small frame holding a text field and a button, each placed by fixed pixel bounds; main
 * queues a BtStreamLauncher on the Swing event thread.
 */
package com.elvazo.consensysApi.GuiExample;

import java.awt.EventQueue;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * The Class FrameBTStream.
 */
public class FrameBTStream extends JFrame {
	
	/** The content pane. */
	private JPanel contentPane;
	
	/** The text field. */
	private JTextField textField;

	/**
	 * Launch the application.
	 *
	 * @param args the arguments
	 */
	public static void main(String[] args) {
		// invokeLater runs the runnable on the event dispatch thread, so any Swing work it does
		// happens there and not on the main thread.
		EventQueue.invokeLater(new BtStreamLauncher());
	}

	/**
	 * Create the frame.
	 */
	public FrameBTStream() {
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 450, 300);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		// With a null layout each child shows only with explicit bounds, which is why the field
		// and button below set them.
		contentPane.setLayout(null);
		setContentPane(contentPane);
		
		textField = new JTextField();
		textField.setBounds(10, 11, 124, 20);
		contentPane.add(textField);
		textField.setColumns(10);
		
		JButton btnNewButton = new JButton("New button");
		btnNewButton.setBounds(156, 10, 89, 23);
		contentPane.add(btnNewButton);
	}
}
