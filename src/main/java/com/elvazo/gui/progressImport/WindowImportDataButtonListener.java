/*
 * Handles the import window's buttons, telling them apart by component name against buttonLabels 0
 * to 3. Label 0 cancels and label 1 does nothing. Label 2 moves the selected sessions of the
 * current trial into the matching processedSessions trial, then loads the next session or trial.
 * Label 3 skips to the next trial or, on the last one, finishes. The window's loaded flag records
 * whether it closed by finishing (true) or by cancelling (false).
 */
package com.elvazo.gui.progressImport;

import com.elvazo.consensys.common.DeviceSessionInfo;
import com.elvazo.consensys.common.TrialGroup;
import com.elvazo.gui.DialogDateAndTimePicker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;

final class WindowImportDataButtonListener implements ActionListener {
	private WindowImportData window;

	WindowImportDataButtonListener(WindowImportData window) {
		this.window = window;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		JButton source;
		// Dispatch uses names, not button text, so relabelling a button IMPORT does not change
		// which branch it takes.
		if ((source = (JButton) event.getSource()).getName().equals(this.window.buttonLabels[0])) {
			this.window.loaded = false;
			this.window.dispose();
			return;
		}

		if (source.getName().equals(this.window.buttonLabels[1])) {
			return;
		}

		if (source.getName().equals(this.window.buttonLabels[2])) {
			List selected = this.window.getSelectedSessions();
			List undated;
			// A non-null result triggers the date picker. Its start time then replaces the
			// timestamp on every selected session, not just the undated ones, and cancelling the
			// picker moves nothing.
			if ((undated = WindowImportData.filterUndatedSessions(selected)) != null) {
				this.window.dateTimePicker = new DialogDateAndTimePicker();
				this.window.dateTimePicker.setInfoText(undated);
				this.window.dateTimePicker.setVisible(true);
				if (!this.window.dateTimePicker.confirmed) {
					return;
				}

				this.window.timeThreshold = this.window.dateTimePicker.getStartTimeMillis();

				for (int i = 0; i < selected.size(); ++i) {
					((DeviceSessionInfo) selected.get(i)).timestampSeconds = this.window.timeThreshold;
				}
			}

			WindowImportData.logSuggestions(selected);
			TrialGroup currentTrial;
			(currentTrial = (TrialGroup) this.window.trials.get(this.window.trialIndex)).sessions.removeAll(selected);
			TrialGroup processedTrial;
			(processedTrial = (TrialGroup) this.window.processedSessions.get(this.window.trialIndex)).sessions.addAll(selected);
			this.window.selectedRows.clear();
			if (((TrialGroup) this.window.trials.get(this.window.trialIndex)).sessions.size() == 0) {
				// On the last trial the index stays put, so loadSession reloads that same trial.
				if (this.window.trialIndex != this.window.trials.size() - 1) {
					this.window.sessionNumber = 0;
					++this.window.trialIndex;
					this.window.createSessionEntry();
				}

				this.window.loadSession();
				List matching = this.window.findMatchingSessions();
				WindowImportData.logSuggestions(matching);
				this.window.markSelectedRows(matching);
				if (this.window.trialIndex == this.window.trials.size() - 1) {
					for (int i = 0; i < this.window.buttonPanel.getComponentCount(); ++i) {
						if (this.window.buttonPanel.getComponent(i) instanceof JButton) {
							JButton button = (JButton) this.window.buttonPanel.getComponent(i);
							if (button.getName().equals(this.window.buttonLabels[3])) {
								button.setText("IMPORT");
							}
						}
					}

				}
			} else {
				++this.window.sessionNumber;
				this.window.loadSession();
				List matching = this.window.findMatchingSessions();
				WindowImportData.logSuggestions(matching);
				this.window.markSelectedRows(matching);
			}
		} else if (source.getName().equals(this.window.buttonLabels[3])) {

			// With two trials, the first press at index 0 moves to index 1 and relabels the button
			// IMPORT. The next press fails this test and finishes with loaded set to true.
			if (this.window.trialIndex < this.window.trials.size() - 1) {
				this.window.sessionNumber = 0;
				++this.window.trialIndex;
				this.window.createSessionEntry();
				this.window.loadSession();
				List matching = this.window.findMatchingSessions();
				WindowImportData.logSuggestions(matching);
				this.window.markSelectedRows(matching);
				if (this.window.trialIndex == this.window.trials.size() - 1) {
					source.setText("IMPORT");
				}
				return;
			}

			this.window.loaded = true;
			this.window.dispose();
		}

	}
}
