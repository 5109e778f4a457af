/*
 * Mouse handler for the ECG/EMG info icon of a SensorConfigPanel. A press builds and shows a guide
 * dialog, and hovering swaps the icon between the panel's orange and grey info images. The
 * withRespiration flag fixed at construction decides whether the dialog gets two tabs, ECG and
 * EMG, or three with RESP added. All the parallel arrays passed to the dialog are sized to match.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

final class ExpansionGuideMouseListener extends MouseAdapter {
	private boolean withRespiration;
	private SensorConfigPanel sensorConfigPanel;

	ExpansionGuideMouseListener(SensorConfigPanel sensorConfigPanel, boolean withRespiration) {
		this.sensorConfigPanel = sensorConfigPanel;
		this.withRespiration = withRespiration;
	}

	public final void mousePressed(MouseEvent me) {
		// Title and tab names follow the same flag, so tabNames.length is 3 with respiration and 2
		// without.
		String title = withRespiration ? "ECG/EMG/RESP" : "ECG/EMG";
		String[] tabNames =  withRespiration ? new String[]{"ECG","EMG","RESP"}: new String[]{"ECG","EMG"}  ;

		String ecg_info = "The five-wire, four-lead ECG Unit can be configured to record the pathway of electrical impulses through the heart muscle. "
				+ "This data can be recorded on resting and ambulatory subjects, or during exercise to provide information about the "
				+ "heart's response to physical exertion. ";
		String emg_info = "The five-wire EMG Unit can be configured to record the electrical activity associated with skeletal "
				+ "muscle contractions; this can be used to analyze and measure the biomechanics of human or animal movement.";
		String resp_info = "Insert Respiration text..";
		String moreInfo;

		String generic_info = "Press the VIEW GUIDE button below to view the device's user guide which illustrates recommended electrode "
				+ "placment and tips for signal acquisition.";
		String[] extraButtons;
		String[] extraButtonTooltips;
		String[] extraButtonImages;
		Dimension[] extraButtonDimensions;

		// The link, tooltip, image and dimension arrays are parallel to tabNames and must keep the
		// same length and order. Index 0 is ECG and 1 is EMG. With respiration, index 2 is the
		// RESP tab, which reuses the ECG link, tooltip key and image.
		if(withRespiration){
			// The unit descriptions are joined with blank lines between them.
			moreInfo = ecg_info + "\n\n" + emg_info + " \n\n " + resp_info;
			extraButtons = new String[]{"https://vendor.example/product/ecg-unit/",
				"https://vendor.example/product/emg-unit/",
				"https://vendor.example/product/ecg-unit/"};

			extraButtonTooltips = new String[]{AppConstants.ECG_KEY, AppConstants.EMG_KEY, AppConstants.ECG_KEY};
			extraButtonImages = new String[]{"/expansion info ecg.png", "/expansion info emg.png","/expansion info ecg.png"};
			// Every tab image box is 385 by 285 pixels.
			extraButtonDimensions = new Dimension[]{new Dimension(385, 285), new Dimension(385, 285),new Dimension(385, 285)};

		}else{
			moreInfo = ecg_info + "\n\n" + emg_info;
			extraButtons = new String[]{"https://vendor.example/product/ecg-unit/",
				"https://vendor.example/product/emg-unit/"};

			extraButtonTooltips = new String[]{AppConstants.ECG_KEY, AppConstants.EMG_KEY};
			extraButtonImages = new String[]{"/expansion info ecg.png", "/expansion info emg.png"};
			extraButtonDimensions = new Dimension[]{new Dimension(385, 285), new Dimension(385, 285)};
		}


		// The content is set before the dialog is made visible, so it opens with these tabs in
		// place.
		// A new dialog each press: it is disposed when closed. Same size as the About window.
		AboutDialog expansionGuideDialog = new AboutDialog(750, 650);
		expansionGuideDialog.buildContent(title, moreInfo, generic_info, extraButtons, extraButtonTooltips, tabNames, extraButtonImages,
				extraButtonDimensions);
		expansionGuideDialog.setVisible(true);
	}

	/**
	 * The source is cast to JLabel. A fresh ImageIcon wraps the panel's image on each hover
	 * change.
	 */
	public final void mouseEntered(MouseEvent me) {
		JLabel info = (JLabel) me.getSource();
		info.setIcon(new ImageIcon(sensorConfigPanel.infoOrangeIcon));
	}

	public final void mouseExited(MouseEvent me) {
		JLabel info = (JLabel) me.getSource();
		info.setIcon(new ImageIcon(sensorConfigPanel.infoGreyIcon));
	}
}
