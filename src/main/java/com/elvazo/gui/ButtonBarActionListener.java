package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.settings.SettingsXml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.LinkedHashMap;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Handles the settings dialog's button bar. With the labels CANCEL, RESET, APPLY: CANCEL puts the
 * stored settings back into the controls and hides the dialog, RESET puts the defaults into the
 * controls, APPLY stores the controls' values, applies the plot modes, writes the settings file,
 * applies the stored values in the main window and hides the dialog. With CANCEL, LOAD, SAVE
 * (trial settings): LOAD fills the trial form from a chosen file, SAVE writes the trial form next
 * to a chosen file.
 */
final class ButtonBarActionListener implements ActionListener {
	private ApplicationSettingsDialog dialog;
	private String[] labels;

	ButtonBarActionListener(ApplicationSettingsDialog dialog, String[] labels) {
		this.dialog = dialog;
		this.labels = labels;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		String command = ((JButton) e.getSource()).getName();
		if (command.equals("CANCEL")) {
			ApplicationSettingsDialog.applyMapToControls(MainWindow.settingsMap, ApplicationSettingsDialog.settingsRegistry);
			dialog.setVisible(false);
		} else if (command.equals("RESET")) {
			ApplicationSettingsDialog.applyMapToControls(ApplicationSettingsDialog.getDefaultSettings(),
					ApplicationSettingsDialog.settingsRegistry);
		} else if (command.equals("APPLY")) {
			ApplicationSettingsDialog.saveSettings();
			ApplicationSettingsDialog.applyPlotModes();
			SettingsXml.writeXmlFile(MainWindow.settingsMap, AppConstants.settingsFolder, AppConstants.settingsFile);
			dialog.ownerWindow.reloadSettings();
			dialog.setVisible(false);
		} else if (command.equals("LOAD")) {
			File file = chooseFile(false);
			if (file != null) {
				LinkedHashMap trialSettings = SettingsXml.readXmlFile(file.getPath());
				if (!trialSettings.isEmpty()) {
					ApplicationSettingsDialog.fillTrialFields(trialSettings);
				}
			}
		} else if (command.equals("SAVE")) {
			File file = chooseFile(true);
			if (file != null) {
				dialog.exportTrialFile(file);
			}
		}
	}

	/** Asks for a trial settings file; null when the user cancels. */
	private File chooseFile(boolean save) {
		JFileChooser chooser = new JFileChooser(AppConstants.settingsFolder);
		chooser.setFileFilter(new FileNameExtensionFilter("Trial settings (*.nlq, *.xml)", "nlq", "xml"));
		int option = save ? chooser.showSaveDialog(dialog) : chooser.showOpenDialog(dialog);
		return option == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
	}
}
