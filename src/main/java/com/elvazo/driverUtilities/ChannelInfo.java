package com.elvazo.driverUtilities;

import java.io.Serializable;

/**
 * A device's channel: its descriptor and whether the device currently has it enabled.
 */
public class ChannelInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** What the channel is. */
	public final ChannelDescriptor descriptor;

	private final boolean enabled;

	public ChannelInfo(ChannelDescriptor descriptor, boolean enabled) {
		this.descriptor = descriptor;
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
