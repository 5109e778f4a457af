package com.elvazo.driverUtilities;

import java.io.Serializable;

/**
 * Describes one data channel of a device by numbers: its id, the sensor it belongs to, how its
 * sample is stored in a data packet and, for channels that come in a group sharing one id, the
 * group and the index within it. A value of -1 means "not given".
 */
public class ChannelDescriptor implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Channel id. */
	public final int id;
	/** Id of the sensor that produces the channel, or -1. */
	public final int sensorId;
	/** Sample data type code, or -1. */
	public final int dataType;
	/** Number of bytes of one sample in a packet, or -1. */
	public final int byteCount;
	/** Offset of the sample in a packet, or -1. */
	public final int byteOffset;
	/** Id of the group the channel belongs to, or -1. */
	public final int groupId;
	/** Index of the channel within its group, or -1. */
	public final int index;
	/** Label shown for the channel; empty until the device names it. */
	public String label = "";

	public ChannelDescriptor(int id, int sensorId, int dataType, int byteCount, int byteOffset) {
		this(id, sensorId, dataType, byteCount, byteOffset, -1, -1);
	}

	public ChannelDescriptor(int id, int sensorId, int dataType, int byteCount, int byteOffset, int groupId) {
		this(id, sensorId, dataType, byteCount, byteOffset, groupId, -1);
	}

	public ChannelDescriptor(int id, int sensorId, int dataType, int byteCount, int byteOffset, int groupId, int index) {
		this.id = id;
		this.sensorId = sensorId;
		this.dataType = dataType;
		this.byteCount = byteCount;
		this.byteOffset = byteOffset;
		this.groupId = groupId;
		this.index = index;
	}
}
