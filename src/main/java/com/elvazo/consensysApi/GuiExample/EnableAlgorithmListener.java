/*
 * Applies the edited options to an algorithm and attaches it to the frame's device. It copies each
 * right-panel editor into the algorithm's settings by component name and initializes the
 * algorithm. For a BluetoothTrainingShimmer, it then adds the algorithm under a fixed key and
 * rebuilds the middle table from the device's algorithm map.
 */
package com.elvazo.consensysApi.GuiExample;

import com.elvazo.advancePc.BluetoothTrainingShimmer;
import com.elvazo.algorithms.Algorithm;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

final class EnableAlgorithmListener implements ActionListener {
	private Algorithm newAlgo;
	private AlgorithmConfigFrame window;

	EnableAlgorithmListener(AlgorithmConfigFrame window, Algorithm defaultAlgo) {
		this.window = window;
		this.newAlgo = defaultAlgo;
	}

	public void actionPerformed(ActionEvent event) {
		// Components of other types, such as the labels and the Enable button, are skipped, so
		// only editors write settings.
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
				try {
					newAlgo.setSetting(key, (String) ((JComboBox) comp).getSelectedItem());
				} catch (Exception f) {
					f.printStackTrace();
				}
			}

		}
		// If initialize throws, the algorithm is not added and the middle table is left as it was.
		try {
			newAlgo.initialize();
			// The map key passed to addAlgorithm is the constant string "32768" on every call.
			if (window.manager.getShimmerDevice(window.deviceName) instanceof BluetoothTrainingShimmer) {
				((BluetoothTrainingShimmer) window.manager.getShimmerDevice(window.deviceName))
						.addAlgorithm(Integer.toString(32768), newAlgo);
				// The rows are rebuilt from the whole map rather than appended to, so the table
				// follows the map's value order after each add.
				window.detailRows = new Object[((BluetoothTrainingShimmer) window.manager
						.getShimmerDevice(window.deviceName)).getAlgorithmMap().size()][window.detailModel
						.getColumnCount()];
				int i = 0;
				for (Algorithm algo : ((BluetoothTrainingShimmer) window.manager
						.getShimmerDevice(window.deviceName)).getAlgorithmMap().values()) {
					window.detailRows[i][0] = algo.algorithmName;
					i++;
				}

			}

			window.detailModel.setRows(window.detailRows);
			window.detailModel.fireTableDataChanged();
		} catch (Exception f) {
			f.printStackTrace();
		}

	}

}
