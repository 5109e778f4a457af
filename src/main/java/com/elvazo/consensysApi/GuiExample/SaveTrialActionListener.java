/*
 * Copies the editors in AlgoManagerFrame's right panel into an algorithm's settings, keyed by
 * component name. It then initializes the algorithm, adds it to a trial for the device id in
 * refreshPathField under the fixed name "trial name", and redisplays that algorithm's options.
 */
package com.elvazo.consensysApi.GuiExample;

import com.elvazo.algorithms.Algorithm;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

final class SaveTrialActionListener implements ActionListener {
	private Algorithm newAlgo;
	private AlgoManagerFrame window;

	SaveTrialActionListener(AlgoManagerFrame window, Algorithm algo) {
		this.window = window;
		this.newAlgo = algo;
	}

	public void actionPerformed(ActionEvent event) {
		for (Component comp : window.rightPanel.getComponents()) {
			String key = comp.getName();
			if (comp instanceof JTextField) {
				try {
					newAlgo.setSetting(key, ((JTextField) comp).getText());
				} catch (Exception f) {
					f.printStackTrace();
				}
			} else if (comp instanceof JCheckBox) {
				try {
					newAlgo.setSetting(key, ((JCheckBox) comp).isSelected());
				} catch (Exception f) {
					f.printStackTrace();
				}
			} else if (comp instanceof JComboBox) {
				// A combo with no selection makes toString throw; the exception is caught and that
				// key's setting is left unchanged.
				Object value = ((JComboBox) comp).getSelectedItem();
				try {
					newAlgo.setSetting(key, ((JComboBox) comp).getSelectedItem()
							.toString());
				} catch (Exception f) {
					f.printStackTrace();
				}
			}

		}
		// A failure in initialize skips both the trial add and the options refresh.
		try {
			newAlgo.initialize();
			window.api.addAlgorithmToTrial(window.refreshPathField.getText(), newAlgo,
					"trial name");
			window.showAlgorithmOptions(newAlgo.algorithmName);
		} catch (Exception f) {
			f.printStackTrace();
		}
	}

}
