/*
 * Holds only static values for a control panel: menu and option labels, sampling-rate choices,
 * scaled icons, a font, shared maps and a debug logger. The class declares no methods or
 * constructors, so all of this is set up once, when the class initialises.
 */
package com.elvazo.managers.emulation;

import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.treeTable.common.LabelCellRenderer;
import com.elvazo.treeTable.display.StatusDisplayMode;

import java.awt.Font;
import java.awt.Image;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public final class SpanControlPanel extends JPanel{
	
	private static String[] bottomMenuCmdsBase_PC01 = {"Reset HR for all Shimmers assigned to this Span", "Program SPAN Firmware", "Reset SPAN", "Toggle all Shimmer LEDs"};
	private static String[] singlePlatformBottomMenuChoices = {"Program SPAN Firmware", "Reset SPAN"};
	private static String[] singlePlatformTestRampBottomMenuChoices = {"Start Shimmer Test", "Stop Shimmer Test", "Reset HR for all Shimmers assigned to this Span", "Toggle Span LED", "Toggle all Shimmer LEDs", "Program SPAN Firmware", "Reset SPAN"};

	private static String[] singleShimmerStatusOptions = {"Is Docked", "Is Logging","Is SD Error", "Is Red LED On"};
	private static String[] singlePlatformShimmerOptions = {"Allow Data requests", "Allow Status requests", "Allow Sync requests","Allow start/stop logging requests"};
	private static String[] singlePlatformNeverDevNeverModifySDCrdOptions = {"Set device never logging", "Disable SD card used space changing"};
	
	public final static int[] sampleRates = new int[]{1, 2, 3, 5,  10, 15, 30, 45};
	
	/**
	 * The leading slash makes the path resolve from the classpath root rather than
	 * LabelCellRenderer's package; the image is smoothly scaled to 124 by 45 pixels and wrapped
	 * again as an icon.
	 */
	private static final ImageIcon delayingIcon = new ImageIcon(new ImageIcon(LabelCellRenderer.class.getResource("/no_span_detected.png")).getImage().getScaledInstance(124, 45, java.awt.Image.SCALE_SMOOTH));
	
	/**
	 * The same load-and-scale pattern as above, at 14 by 14 pixels, for the grey settings icon;
	 * the orange one below matches it.
	 */
	private static final ImageIcon inactiveSettingsIcon = new ImageIcon(new ImageIcon(LabelCellRenderer.class.getResource("/settings grey.png")).getImage().getScaledInstance(14, 14, Image.SCALE_SMOOTH));
	private static final ImageIcon activeSettingsIcon = new ImageIcon(new ImageIcon(LabelCellRenderer.class.getResource("/settings orange.png")).getImage().getScaledInstance(14, 14, Image.SCALE_SMOOTH));

	private static String[] newTrialMenuChoices = {"Start a new trial", "Select a previous trial to repeat", "Recover and run the previous trial", "Skip channel scan and start new trial"};
	


	private static boolean panelEnabled = true;


	private static Map<Object, String> testDeviceColourDescriptions = new HashMap<Object, String>();
	

	private static int devStatusDisplayMode = StatusDisplayMode.DEFAULT;
	
	/**
	 * A ConcurrentHashMap, so threads can read and update entries without external locking.
	 */
	private static ConcurrentHashMap<Integer, Integer> singleModeShimmerSamplingRates = new ConcurrentHashMap<Integer, Integer>();
	private final static Font detectedSensorFont = new Font("Calibri", Font.PLAIN, 14);


	
	/**
	 * Static fields initialise in declaration order, so panelEnabled already holds true when this
	 * logger is built from it.
	 */
	private static final DebugLogger debugger = new DebugLogger("PanelGQHardware", panelEnabled);

}
