package com.elvazo.driver.devices;

import com.elvazo.driver.ShimmerBluetoothDevice;

/**
 * A Bluetooth Shimmer whose firmware keeps a short name: at most seven characters chosen by the
 * user, followed by "_" and the last four digits of its MAC id.
 */
public abstract class ShortNameShimmerDevice extends ShimmerBluetoothDevice {

	private static final long serialVersionUID = 1L;

	/** Longest part of the name the user chooses. */
	public static final int NAME_BASE_LENGTH = 7;

	protected ShortNameShimmerDevice() {
		super();
	}

	/**
	 * Names the device: the first seven characters of the name, then "_" and the MAC digits.
	 */
	@Override
	public void setDeviceName(String name) {
		String base = name == null ? "" : name;
		int suffix = base.lastIndexOf("_" + getMacIdParsed());
		if (suffix > 0 && !getMacIdParsed().isEmpty()) {
			base = base.substring(0, suffix);
		}
		if (base.length() > NAME_BASE_LENGTH) {
			base = base.substring(0, NAME_BASE_LENGTH);
		}
		super.setDeviceName(getMacIdParsed().isEmpty() ? base : base + "_" + getMacIdParsed());
	}
}
