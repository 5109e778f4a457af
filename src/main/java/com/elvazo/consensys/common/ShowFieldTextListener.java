/*
 * Swing action listener that, on each event, reads the current text of two fields and shows both
 * in a modal message dialog over the given frame. The constructor takes PlaceholderTextField
 * instances but stores them as JTextField, so only the plain field API is used.
 */
package com.elvazo.consensys.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/*
 * Shows a message dialog with the text of two text fields.
 */
final class ShowFieldTextListener implements ActionListener {

	private JTextField textFieldA;
	private JTextField textFieldB;
	private JFrame frame;

	ShowFieldTextListener(PlaceholderTextField textFieldA, PlaceholderTextField textFieldB, JFrame frame) {
		this.textFieldA = textFieldA;
		this.textFieldB = textFieldB;
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		String message = String.format("textFieldA='%s', textFieldB='%s'", textFieldA.getText(), textFieldB.getText());
		JOptionPane.showMessageDialog(frame, message);
	}
}
