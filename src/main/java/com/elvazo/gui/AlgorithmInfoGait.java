/*
 * Builds the "About Gait Algorithm" information dialog through the same
 * DialogAlgorithmInfoTemplate constructor: a title, a sample report image, an overview, a metrics
 * summary and a list of five illustrated steps. The static initialiser loads and scales the icons
 * once per class load, and all instances share them. The constructor calls the static steps()
 * while preparing its super() arguments, which works because class initialisation finishes before
 * the first constructor call. The body text and the steps are word for word the same as in
 * AlgorithmInfoActivity; only the title passed to the template differs.
 */
package com.elvazo.gui;

import com.elvazo.algorithms.details.AlgorithmDetails;

import java.awt.Image;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

public final class AlgorithmInfoGait
		extends DialogAlgorithmInfoTemplate {
	/**
	 * These static fields belong only to this class and are set separately from
	 * AlgorithmInfoActivity's fields of the same names.
	 */
	private static ImageIcon sampleReportIcon;
	private static ImageIcon startLoggingIcon;
	private static ImageIcon shimmerOnBackIcon;
	private static ImageIcon walkJogRunIcon;
	private static ImageIcon dockShimmerIcon;
	private static ImageIcon reportsIcon;

	static {
		// Paths starting with "/" resolve from the classpath root, so loading through
		// AlgorithmInfoActivity.class finds the same files. A missing
		// file makes class initialisation fail.
		AlgorithmInfoGait.sampleReportIcon = new ImageIcon(new ImageIcon(AlgorithmInfoActivity.class.getResource("/sample_activity_report.png")).getImage().getScaledInstance(700, 367, Image.SCALE_SMOOTH));
		AlgorithmInfoGait.startLoggingIcon = new ImageIcon(new ImageIcon(AlgorithmInfoActivity.class.getResource("/start_logging.png")).getImage().getScaledInstance(151, 48, Image.SCALE_SMOOTH));
		AlgorithmInfoGait.shimmerOnBackIcon = new ImageIcon(new ImageIcon(AlgorithmInfoActivity.class.getResource("/shimmer_on_back.png")).getImage().getScaledInstance(116, 48, Image.SCALE_SMOOTH));
		AlgorithmInfoGait.walkJogRunIcon = new ImageIcon(new ImageIcon(AlgorithmInfoActivity.class.getResource("/walk_jog_run.png")).getImage().getScaledInstance(123, 48, Image.SCALE_SMOOTH));
		AlgorithmInfoGait.dockShimmerIcon = new ImageIcon(new ImageIcon(AlgorithmInfoActivity.class.getResource("/dock_shimmer.png")).getImage().getScaledInstance(94, 44, Image.SCALE_SMOOTH));
		AlgorithmInfoGait.reportsIcon = new ImageIcon(new ImageIcon(AlgorithmInfoActivity.class.getResource("/reports.png")).getImage().getScaledInstance(132, 52, Image.SCALE_SMOOTH));
	}

	/** The five illustrated steps shown in the dialog. */
	private static List<StepInfo> steps() {
		final Map detailsMap = AlgorithmDetails.detailsMap;
		// The constructor argument order is title, icon, description, and the getters return the
		// three values separately.
		final StepInfo step1 = new StepInfo("Start recording to SD card", AlgorithmInfoGait.startLoggingIcon, "Remove the Sensora from the dock and start logging data to the SD card. Logging will start based on the configured start/stop logging action.");
		final StepInfo step2 = new StepInfo("Position Sensora", AlgorithmInfoGait.shimmerOnBackIcon, "Place the Sensora in a waist strip and position on the lower spine with the Sensora sticker facing away from the body and the dock connector facing the ground.");
		final StepInfo step3 = new StepInfo("Perform activity", AlgorithmInfoGait.walkJogRunIcon, "Proceed to perform whatever activity you wish to quantify. Note that this algorithm has only been tested by Sensora for walk, jog, run activities.");
		final StepInfo step4 = new StepInfo("Import SD data", AlgorithmInfoGait.dockShimmerIcon, "Place the Sensora in a docking station and import the data using the SensoraSuite software.");
		final StepInfo step5 = new StepInfo("Review results", AlgorithmInfoGait.reportsIcon, "Navigate to the MANAGE DATA tab and press the report icon from the table and you will be presented with quantified activity which can be exported to PDF or text file.");
		// A new list is built on each call, so every dialog gets its own copy.
		final List<StepInfo> list;
		(list = new ArrayList<StepInfo>()).add(step1);
		// The order in which the steps are added is the order handed to the template.
		list.add(step2);
		list.add(step3);
		list.add(step4);
		list.add(step5);
		return list;
	}

	public AlgorithmInfoGait() {
		// Only static members can be referenced in a super() call, so the icon and steps() come
		// from static code.
		super("About Gait Algorithm", AlgorithmInfoGait.sampleReportIcon, "The activity algorithm can be used to help quantify a person's activity. The algorithm is based on a single Sensora unit which is positioned on a person's lower back via a Sensora waist strap. The signals from the tri-axial accelerometer are used to quantify the person's activity levels.\n\nNote: The algorithms are based on a literature review of the state-of-the-art in activity monitoring using accelerometry. Sensora has only performed a small number of internal tests based on walk, jog and run activities all with positive results.\n\nNote: The algorithm is only compatible with data recorded to the Sensora's SD card and for datasets longer than one minute in duration!", "The algorithm provides a number of metrics including; Step count, active vs. sendentary time percentage, activity bout counter and activity intensity (0-3 scale where 0 is idle and 3 is vigorous activity).\n\nThe output of the activity algorithm can be viewed in the software in a report format (see sample report on the right) and also exported to PDF and text file.", steps());
	}
}
