package com.elvazo.plot;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * The "PNG" item of a plot's "Save Snapshot" menu: asks for a file and writes the chart to it as a
 * PNG image; ".png" is added to a name without it.
 */
final class SnapshotPngListener extends MouseAdapter {

	private PlotFrame owner;

	SnapshotPngListener(PlotFrame owner) {
		this.owner = owner;
	}

	@Override
	public final void mousePressed(MouseEvent event) {
		JFileChooser chooser = new JFileChooser();
		chooser.setCurrentDirectory(new File("."));
		chooser.setDialogTitle("Save Snapshot as PNG");
		String name = owner.getFrameTitle() == null || owner.getFrameTitle().trim().isEmpty() ? "plot" : owner.getFrameTitle().trim();
		chooser.setSelectedFile(new File(name + ".png"));
		if (chooser.showSaveDialog(owner.frame) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File file = chooser.getSelectedFile();
		if (!file.getName().toLowerCase().endsWith(".png")) {
			file = new File(file.getParentFile(), file.getName() + ".png");
		}
		try {
			owner.getPlotManager().saveSnapshot(file);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(owner.frame, "The snapshot could not be saved: " + e.getMessage(), "Save Snapshot",
					JOptionPane.ERROR_MESSAGE);
		}
	}
}
