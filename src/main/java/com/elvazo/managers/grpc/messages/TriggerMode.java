package com.elvazo.managers.grpc.messages;

import com.google.protobuf.ProtocolMessageEnum;

public
enum TriggerMode implements ProtocolMessageEnum
{
	/**
	 * <code>Pulse = 0;</code>
	 */
	Pulse(0),
	/**
	 * <code>Toggle = 1;</code>
	 */
	Toggle(1),
	/**
	 * Has no wire number; getNumber and getValueDescriptor throw for it.
	 */
	UNRECOGNIZED(-1),
	;

	// Creates the value map and the values array when the enum is loaded
	static {
		new TriggerModeValueMap();
		values();
	}

	@Override
	public final int getNumber() {
		if (this == UNRECOGNIZED) {
			throw new IllegalArgumentException(
					"Can't get the number of an unknown enum value.");
		}
		return value;
	}

	/**
	 * @param value The numeric wire value of the corresponding enum entry.
	 * @return The enum associated with the given numeric wire value.
	 */
	public static TriggerMode valueOf(int value) {
		return forNumber(value);
	}

	/**
	 * @param value The numeric wire value of the corresponding enum entry.
	 * @return The enum associated with the given numeric wire value.
	 */
	public static TriggerMode forNumber(int value) {
		// Numbers with no entry return null, not UNRECOGNIZED; forNumber(2) gives null.
		switch (value) {
			case 0: return Pulse;
			case 1: return Toggle;
			default: return null;
		}
	}

	@Override
	public final com.google.protobuf.Descriptors.EnumValueDescriptor
	getValueDescriptor() {
		if (this == UNRECOGNIZED) {
			throw new IllegalStateException(
					"Can't get the descriptor of an unrecognized enum value.");
		}
		// Relies on declaration order matching the descriptor's value order. UNRECOGNIZED is
		// rejected above.
		return getDescriptor().getValues().get(ordinal());
	}

	@Override
	public final com.google.protobuf.Descriptors.EnumDescriptor
	getDescriptorForType() {
		return getDescriptor();
	}

	private static com.google.protobuf.Descriptors.EnumDescriptor
	getDescriptor() {
		// Takes the first enum type of SensorConfig's descriptor, so reordering enums there
		// changes the result.
		return SensorConfig.getDescriptor().getEnumTypes().get(0);
	}

	private final int value;

	private TriggerMode(int value) {
		this.value = value;
	}
}
