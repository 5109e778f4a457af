/*
 * Sets the trial name dialog's useGsrHrv flag to false when the GSR-only radio button is chosen.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GsrSelectListener implements ActionListener {
		private TrialNameDialog dialog;
		
		GsrSelectListener(TrialNameDialog d){
			dialog = d; 
		}
		
		@Override
		public final void actionPerformed(ActionEvent evt) {
			 dialog.useGsrHrv=false;
		}
	}
