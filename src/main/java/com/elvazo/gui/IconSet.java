/*
 * Holds shared, package-visible image arrays, one per icon group; every field is static and starts
 * as null until some code assigns it.
 */
package com.elvazo.gui;

import java.awt.Image;

public final class IconSet {
	
	static Image[] ledIcons;
	static Image[] batteryIcons;
	static Image[] signalIcons;
	static Image[] dockIcons;
	static Image[] bluetoothIcons;
	static Image[] expansionIcons;
	static Image[] sdCardIcons;
	static Image[] clockIcons;
	static Image[] sensorIcons;
	static Image[] calibrationIcons;
	static Image[] memoryIcons;
	static Image[] debugIcons;
	static Image[] ecgIcons;
	static Image[] emgIcons;
	static Image[] accelIcons;
	static Image[] gyroIcons;
	static Image[] magIcons;
	
	/**
	 * Hover variants are kept apart from the plain maximise and minimise arrays.
	 */
	static Image[] maximiseIcons;
	static Image[] minimiseIcons;
	static Image[] hoverMaximiseIcons;
	static Image[] hoverMinimiseIcons;
	
	static Image[] warningIcons;
	static Image[] okIcons;
	static Image[] errorIcons;
	static Image[] infoIcons;
	static Image[] spinnerIcons;
	static Image[] tabIcons;
	static Image[] buttonIcons;
	static Image[] statusIcons;
	static Image[] toggleIcons;
	
}
