package com.elvazo.managers.grpc.messages;

/**
 * Maps numeric wire values to {@link TriggerMode} entries.
 */
final class TriggerModeValueMap implements com.google.protobuf.Internal.EnumLiteMap<TriggerMode> {
	/**
	 * Delegates to forNumber, so unmatched numbers give null.
	 */
	public TriggerMode findValueByNumber(int number) {
		return TriggerMode.forNumber(number);
	}
}
