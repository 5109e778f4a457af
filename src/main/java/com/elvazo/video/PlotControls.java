/*
 * Builds the column of icon labels that control plotting on a camera panel, and provides helpers
 * that its mouse handlers share: hover highlighting and the mapping from an option name to an
 * overlay flag. addControls attaches one handler per label, each holding the device. The option
 * handlers read flags through isOptionSet, so its name-to-getter mapping must stay in step with
 * the setter mapping in PlotOptionToggleHandler.
 */
package com.elvazo.video;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.managers.video.AbstractVideoDevice;
import com.elvazo.managers.video.CameraDevice;
import com.elvazo.video.recording.SeriesOverlay;

public final class PlotControls {

	protected static void addControls(JPanel controlsPanel, AbstractVideoDevice parentPanel) {
		// Controls are built only for CameraDevice panels, which makes the casts in the handlers
		// valid.
		if (parentPanel instanceof CameraDevice) {
			// --------------- Signals ----------------------------------------------
			JLabel signalsLabel = createLabel(IconResources.signalIcon,  "Choose signals to plot");
			signalsLabel.addMouseListener(new ChooseSignalsHandler(parentPanel, controlsPanel));

			// --------------- Clear ----------------------------------------------
			JLabel clearLabel = createLabel(IconResources.brushIcon,"Clear plots");
			clearLabel.addMouseListener(new ClearPlotsHandler(parentPanel));

			// --------------- Options ----------------------------------------------
			JLabel optionsLabel = createLabel(IconResources.gearIcon,"Choose plot options");
			optionsLabel.addMouseListener(new PlotOptionsHandler(parentPanel, controlsPanel));

			// --------------- Colour ----------------------------------------------
			JLabel colorLabel = createLabel(IconResources.paintIcon,"Choose text and grid colour");
			colorLabel.addMouseListener(new ColorButtonListener(parentPanel));

			// ---------------------------------------------------------------------------

			controlsPanel.add(signalsLabel);
			// Ten-pixel spacer between consecutive labels.
			controlsPanel.add(Box.createRigidArea(new Dimension(0, 10)));
			controlsPanel.add(clearLabel);
			controlsPanel.add(Box.createRigidArea(new Dimension(0, 10)));
			controlsPanel.add(optionsLabel);
			controlsPanel.add(Box.createRigidArea(new Dimension(0, 10)));
			controlsPanel.add(colorLabel);

			// The face-recognition toggle is added only in internal mode, after the other four
			// labels.
			if (AppUtils.getInternalMode()) {
				CameraDevice parent = (CameraDevice) parentPanel;
				// ---------------------------------------------------------------------------
				JLabel faceLabel = createLabel(IconResources.silhouetteOrangeIcon, "Enable face recogition");
				// The icon shows the current state, orange when enabled and grey otherwise,
				// replacing the orange icon that createLabel set.
				faceLabel.setIcon(parent.isFaceRecognitionEnabled() ?
						IconResources.silhouetteOrangeIcon : IconResources.silhouetteGreyIcon);
				faceLabel.addMouseListener(new ToggleButtonListener(parentPanel));

				controlsPanel.add(Box.createRigidArea(new Dimension(0, 10)));
				controlsPanel.add(faceLabel);
			}
		}

	}

	/**
	 * Every label gets the same styling: a centred icon, the text used only as a tooltip, a light
	 * grey border with 5-pixel padding, and a hand cursor on hover.
	 */
	private static JLabel createLabel(ImageIcon icon, String text) {
		JLabel label = new JLabel(icon, SwingConstants.CENTER);
		label.setOpaque(true);
		label.setToolTipText(text);
		// A null background makes the label inherit its parent's background; unhighlight restores
		// this same null value.
		label.setBackground(null);
		label.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createLineBorder(Color.lightGray),
				BorderFactory.createEmptyBorder(5,5,5,5)));
		label.addMouseListener(AppUtils.createHandCursorListener());
		return label;
	}

	/**
	 * Highlight the {@link JLabel} contained within the
	 * binding MouseEvent argument.
	 * <p>
	 * The source of the event must be a JLabel.
	 */
	static void highlight(MouseEvent event) {
		// Throws ClassCastException if the listener is attached to anything but a JLabel.
		JLabel source = (JLabel)event.getSource();
		source.setBackground(new Color(220, 220, 220));
	}

	/**
	 * Reset the highlight on the JLabel within the binding MouseEvent
	 * argument.
	 * <p>
	 * The source of the event must be a JLabel.
	 */
	static void unhighlight(MouseEvent event) {
		JLabel source = (JLabel)event.getSource();
		source.setBackground(null);
	}

	private static boolean readOption(SeriesOverlay renderer, String option) {
		boolean show = false;
		if (renderer != null) {
			show = renderer.hasSeries(option);
		}
		return show;
	}

	/**
	 * Maps an option name to the overlay flag it shows: PLOT to statistics, TIMESTAMP to axis,
	 * GRID to grid, SCALE to labels and LEGEND to legend. A null overlay or any other name reads
	 * as false.
	 */
	static boolean isOptionSet(SeriesOverlay renderer, String flag) {
		boolean set = false;
		if (renderer != null) {
			if (flag.equals(PlotOption.PLOT.toString())) {
				set = renderer.getShowStatistics();
			} else if (flag.equals(PlotOption.TIMESTAMP.toString())) {
				set = renderer.getShowAxis();
			} else if (flag.equals(PlotOption.GRID.toString())) {
				set = renderer.getShowGrid();
			} else if (flag.equals(PlotOption.SCALE.toString())) {
				set = renderer.getShowLabels();
			} else if (flag.equals(PlotOption.LEGEND.toString())) {
				set = renderer.getShowLegend();
			}
		}
		return set;
	}

}
