/*
 * Shared webcam panel texts; they are not final, so they can be reassigned at run time.
 */
package com.elvazo.gui.gqTab;

public final class WebcamLabels {

	public static String enableWebcamLabel = "Enable Webcam";
	public static String noVideoLabel      = "No Video Recorded!";
	
}
