package com.elvazo.driverUtilities;

/**
 * What a rendered dock slot shows of the device in it: the device versions, the slot image id
 * (the hardware id, which picks the device picture) and the position of the slot in its dock.
 */
public class SlotInfo extends HardwareVersion {

	private static final long serialVersionUID = 1L;

	public int slotId;
	/** Position of the slot in its dock, -1 while unknown. */
	public int dockPosition = -1;

	public SlotInfo(int hardwareVersion, int firmwareIdentifier, int firmwareVersionMajor, int firmwareVersionMinor,
			int firmwareVersionInternal, int expansionBoardId) {
		super(hardwareVersion, firmwareIdentifier, firmwareVersionMajor, firmwareVersionMinor, firmwareVersionInternal,
				expansionBoardId);
		slotId = hardwareVersion;
	}
}
