/*
 * Closes the trial name option dialog by setting the Ok button itself as the JOptionPane's value.
 * Ok is the first option, so showOptionDialog returns 0, which TrialNameDialog treats as accepted.
 */
package com.elvazo.gui;

import com.elvazo.driverUtilitiesClosed.AppUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

final class OkButtonListener implements ActionListener {
		private TrialNameDialog dialog;
		private JButton button;
		
		OkButtonListener(TrialNameDialog d, JButton b){
			dialog = d; button = b;
		}
		
		@Override
		public final void actionPerformed(ActionEvent evt) {
			// Dismiss the current dialog
			JOptionPane optionPane = AppUtils.findOptionPane((JComponent)evt.getSource());
			optionPane.setValue(button);
		}
	}
