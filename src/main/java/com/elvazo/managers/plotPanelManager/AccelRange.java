/*
 * Names the two accelerometer kinds, low-noise and wide-range; toString returns each one's display
 * label.
 */
package com.elvazo.managers.plotPanelManager;

public enum AccelRange {

	ACCEL_LN ("Low-Noise Accel"),
	ACCEL_WR ("Wide-Range Accel");

	private final String name;

	private AccelRange(final String name){ 
		this.name = name;
	}

	@Override
	public final String toString(){
		return name;
	}
}
