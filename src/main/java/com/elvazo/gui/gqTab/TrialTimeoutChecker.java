/*
 * Run as a scheduled task while a trial is running. Once more than 10 seconds have passed since
 * the panel's last update, it asks whether to wait or cancel. Choosing to wait schedules another
 * timeout check, and choosing to cancel resets the system.
 */
package com.elvazo.gui.gqTab;

import com.elvazo.managers.queue.SpanManager;

import javax.swing.JOptionPane;

final class TrialTimeoutChecker implements Runnable {
	private GqHardwarePanel tab;
	
	TrialTimeoutChecker(GqHardwarePanel tab) {
		this.tab = tab;
	}

		@Override
		public final void run() {
			if(SpanManager.isTrialInProgress() && 
					System.currentTimeMillis() - this.tab.lastUpdateTime > 10000) {
				String[] options = {"Wait" , "Cancel Trial"};
				int selection = JOptionPane.showOptionDialog(null, "Looks like the Span(s) haven't responded in a while.\n\nWould you like to Wait or Cancel this trial?", "Warning",
						JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
				
				// Closing the dialog returns -1, which matches neither branch, so nothing further
				// runs.
				if(selection == 0) {
					// Wait
					this.tab.schedulePairingTimeout();
				} else if(selection == 1) {
					this.tab.hostPanel.resetSystem();
				}
			}
		}
	}
