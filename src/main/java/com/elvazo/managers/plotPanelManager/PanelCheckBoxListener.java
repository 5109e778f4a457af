/*
 * Passes the clicked button's text to the AlgorithmData stored in the panel's btModel under this
 * check box's name. The check box given at construction is the lookup key, and the clicked button
 * supplies the selected value.
 */
package com.elvazo.managers.plotPanelManager;

import com.elvazo.algorithms.orientation.AlgorithmData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;

final class PanelCheckBoxListener implements ActionListener{
	private PlotPanel plotPanel;
	private JCheckBox checkBox;

	PanelCheckBoxListener(PlotPanel plotPanel, JCheckBox algorithmDataStack) {
		this.plotPanel = plotPanel;
		this.checkBox = algorithmDataStack;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		String selectedValues = ((AbstractButton) e.getSource()).getText();

		AlgorithmData a = (AlgorithmData) plotPanel.btModel.get(checkBox.getName());
		a.select(selectedValues);

	}
}
