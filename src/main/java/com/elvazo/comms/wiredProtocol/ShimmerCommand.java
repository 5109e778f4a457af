package com.elvazo.comms.wiredProtocol;

/**
 * The properties a radio dongle answers with on behalf of the sensors it talks to.
 */
public final class ShimmerCommand {

	/** A sensor's reply passed on over the radio. */
	public static final ComponentProperty SHIMMER_RESPONSE = ComponentProperties.BYTE_TRANSFER;
	/** The stream of channel noise levels. */
	public static final ComponentProperty DATA_STREAM = RadioProperty.spectrumScan;

	private ShimmerCommand() {
	}
}
