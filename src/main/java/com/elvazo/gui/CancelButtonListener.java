/*
 * Closes the trial name option dialog by setting the Cancel button itself as the JOptionPane's
 * value. Cancel is the second option, so showOptionDialog returns 1, and TrialNameDialog treats
 * that as cancelled.
 */
package com.elvazo.gui;

import com.elvazo.driverUtilitiesClosed.AppUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

final class CancelButtonListener implements ActionListener {
		private TrialNameDialog dialog;
		private JButton button;
		
		CancelButtonListener(TrialNameDialog d, JButton b){
			dialog = d; button = b;
		}
		
		@Override
		public final void actionPerformed(ActionEvent evt) {
			// Dismiss the current dialog
			JOptionPane optionPane = AppUtils.findOptionPane((JComponent)evt.getSource());
			optionPane.setValue(button);
		}
	}
