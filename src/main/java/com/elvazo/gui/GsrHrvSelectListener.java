/*
 * Sets the trial name dialog's useGsrHrv flag to true when the GSR and HRV radio button is chosen.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GsrHrvSelectListener implements ActionListener {
		private TrialNameDialog dialog;
		
		GsrHrvSelectListener(TrialNameDialog d){
			dialog = d; 
		}
		
		@Override
		public final void actionPerformed(ActionEvent evt) {
			 dialog.useGsrHrv=true;
		}
	}
