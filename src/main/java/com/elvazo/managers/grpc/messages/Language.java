package com.elvazo.managers.grpc.messages;

import com.google.protobuf.ProtocolMessageEnum;

public
enum Language implements ProtocolMessageEnum
{
	/**
	 * <code>English = 0;</code>
	 */
	English(0),
	/**
	 * <code>Spanish = 1;</code>
	 */
	Spanish(1),
	/**
	 * <code>Malay = 2;</code>
	 */
	Malay(2),
	/**
	 * Has no wire number; getNumber and getValueDescriptor throw for it.
	 */
	UNRECOGNIZED(-1),
	;

	// Creates the value map and the values array when the enum is loaded
	static {
		new LanguageValueMap();
		values();
	}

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
	public static Language forNumber(int value) {
		// Numbers with no entry return null, not UNRECOGNIZED; forNumber(3) gives null.
		switch (value) {
			case 0: return English;
			case 1: return Spanish;
			case 2: return Malay;
			default: return null;
		}
	}

	public final com.google.protobuf.Descriptors.EnumValueDescriptor
	getValueDescriptor() {
		if (this == UNRECOGNIZED) {
			throw new IllegalStateException(
					"Can't get the descriptor of an unrecognized enum value.");
		}
		// Relies on declaration order matching the descriptor's value order.
		return getDescriptor().getValues().get(ordinal());
	}

	public final com.google.protobuf.Descriptors.EnumDescriptor
	getDescriptorForType() {
		return getDescriptor();
	}

	private static com.google.protobuf.Descriptors.EnumDescriptor
	getDescriptor() {
		// Takes the second enum type of the file descriptor; reordering enums there changes the
		// result.
		return NeuroHomeServiceProto.getDescriptor().getEnumTypes().get(1);
	}

	private final int value;

	private Language(int value) {
		this.value = value;
	}
}
