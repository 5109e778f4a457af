package com.elvazo.video;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import com.elvazo.driver.DataSet;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.ConfigValue;
import com.elvazo.guiUtilities.PlotFormat;
import com.elvazo.managers.video.AbstractVideoDevice;
import com.elvazo.managers.video.CameraDevice;
import com.elvazo.plot.PlotColors;
import com.elvazo.plot.TraceEntry;
import com.elvazo.video.recording.CapturePipeline;
import com.elvazo.video.recording.SeriesOverlay;

/**
 * "Choose signals to plot" button of the video controls: a menu of the sensor channels the device
 * has been given, each marked when its series is drawn over the pictures; choosing one adds or
 * removes its series.
 */
final class ChooseSignalsHandler extends MouseAdapter {

	private AbstractVideoDevice controller;
	private JPanel panel;

	ChooseSignalsHandler(AbstractVideoDevice controller, JPanel panel) {
		this.controller = controller;
		this.panel = panel;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		PlotControls.highlight(e);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		PlotControls.unhighlight(e);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		JLabel source = (JLabel) e.getSource();
		final SeriesOverlay overlay = ((CameraDevice) controller).getSeriesOverlay();
		JPopupMenu menu = new JPopupMenu();
		List<String[]> keys = new ArrayList<String[]>();
		CapturePipeline pipeline = controller.getSource();
		if (overlay != null && pipeline != null) {
			for (Object latest : pipeline.getLatestSamples()) {
				keys.addAll(((DataSet) latest).getChannelKeys());
			}
		}
		for (int i = 0; i < keys.size(); i++) {
			final String[] key = keys.get(i);
			final Color color = PlotColors.getTraceColor(i);
			final TraceEntry entry = toTraceEntry(key);
			if (entry == null) {
				continue;
			}
			final String path = overlay.toTracePath(entry.traceNameParts());
			final boolean shown = overlay.hasSeries(path);
			JMenuItem item = new JMenuItem(PlotFormat.toLabel(key) + (shown ? " \u2713" : "  x"));
			item.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent event) {
					if (shown) {
						overlay.removeSeries(path);
					} else {
						entry.rgb = new int[] { color.getRed(), color.getGreen(), color.getBlue() };
						overlay.addSeries(entry);
					}
				}
			});
			menu.add(item);
		}
		if (menu.getComponentCount() == 0) {
			JMenuItem none = new JMenuItem("No signals yet");
			none.setEnabled(false);
			menu.add(none);
		}
		// Shown to the right of the label, in the coordinates of the panel that holds it.
		menu.show(panel, source.getX() + source.getWidth(), source.getY() + source.getHeight() / 2);
	}

	/**
	 * The trace of one {data set, channel, format} key, or null for a format that is no
	 * calibration mode.
	 */
	private static TraceEntry toTraceEntry(String[] key) {
		for (CalibrationMode mode : CalibrationMode.values()) {
			if (mode.toString().equals(key[2])) {
				List<CalibrationMode> modes = new ArrayList<CalibrationMode>();
				modes.add(mode);
				return new TraceEntry(key[0], new ConfigValue(key[1], key[1], "", modes));
			}
		}
		return null;
	}
}
