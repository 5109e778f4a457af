package com.elvazo.gui;

import com.elvazo.processing.ClearSkyTask;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Shows the progress of the plot data task that feeds the event marker dialog: the task's name and
 * its percent complete.
 */
public class PlotDataProgressPanel extends JPanel {

	private final JLabel nameLabel = new JLabel();
	private final JProgressBar progressBar = new JProgressBar(0, 100);

	public PlotDataProgressPanel() {
		super(new BorderLayout(0, 5));
		setBackground(Color.white);
		progressBar.setStringPainted(true);
		add(nameLabel, BorderLayout.NORTH);
		add(progressBar, BorderLayout.CENTER);
	}

	/** Shows the name and percent complete of the given task. */
	public void updateEventStatus(ClearSkyTask task) {
		nameLabel.setText(task.sourceName == null ? task.name : task.sourceName);
		progressBar.setValue((int) Math.min(100, Math.max(0, task.getPercent())));
	}

	/** @return the percent complete last shown, 0 to 100 */
	public int getProgressPercent() {
		return progressBar.getValue();
	}
}
