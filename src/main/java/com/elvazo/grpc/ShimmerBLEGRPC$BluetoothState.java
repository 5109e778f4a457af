/*
 * Maps the Bluetooth state numbers 0, 1 and 2 to enum constants and back, and links each constant
 * to its protobuf value descriptor through the first enum type of the ShimmerBLEGRPC file
 * descriptor. UNRECOGNIZED stands for any other number and has no number or descriptor, so both of
 * those lookups throw for it.
 */
package com.elvazo.grpc;

import com.google.protobuf.Descriptors$EnumDescriptor;
import com.google.protobuf.Descriptors$EnumValueDescriptor;
import com.google.protobuf.Internal$EnumLiteMap;
import com.google.protobuf.ProtocolMessageEnum;

/**
 * 
 * Bluetooth device state.
 * 
 * Protobuf enum {@code shimmerBLEGRPC.BluetoothState}
 */
public enum ShimmerBLEGRPC$BluetoothState
		implements ProtocolMessageEnum {
	/**
	 * <code>Connected = 0;</code>
	 */
	Connected(0),
	/**
	 * <code>Connecting = 1;</code>
	 */
	Connecting(1),
	/**
	 * <code>Disconnected = 2;</code>
	 */
	Disconnected(2),
	/**
	 * <code>UNRECOGNIZED = -1;</code>
	 */
	UNRECOGNIZED(-1),
	;

	public final int getNumber() {
		// The -1 held by UNRECOGNIZED is never returned, so callers must test for this constant
		// before asking for a number.
		if (this == UNRECOGNIZED) {
			throw new IllegalArgumentException(
					"Can't get the number of an unknown enum value.");
		}
		return value;
	}

	/**
	 * Same as {@link #forNumber(int)}.
	 */
	public static ShimmerBLEGRPC$BluetoothState valueOf(int value) {
		return forNumber(value);
	}

	/**
	 * Unknown numbers such as 3 or -1 give null rather than UNRECOGNIZED, so callers must handle
	 * null.
	 */
	public static ShimmerBLEGRPC$BluetoothState forNumber(int value) {
		switch (value) {
		case 0:
			return Connected;
		case 1:
			return Connecting;
		case 2:
			return Disconnected;
		default:
			return null;
		}
	}

	static {
		new Internal$EnumLiteMap<ShimmerBLEGRPC$BluetoothState>() {
			public ShimmerBLEGRPC$BluetoothState findValueByNumber(int number) {
				return ShimmerBLEGRPC$BluetoothState.forNumber(number);
			}
		};
		values();
	}

	public final Descriptors$EnumValueDescriptor getValueDescriptor() {
		if (this == UNRECOGNIZED) {
			throw new IllegalStateException(
					"Can't get the descriptor of an unrecognized enum value.");
		}
		// Descriptor values are indexed by ordinal, which matches only while Connected, Connecting
		// and Disconnected stay declared in the descriptor's order; UNRECOGNIZED is last and is
		// excluded above.
		return getDescriptor().getValues().get(ordinal());
	}

	public final Descriptors$EnumDescriptor getDescriptorForType() {
		return getDescriptor();
	}

	private static Descriptors$EnumDescriptor getDescriptor() {
		return ShimmerBLEGRPC.getDescriptor().getEnumTypes().get(0);
	}

	private final int value;

	private ShimmerBLEGRPC$BluetoothState(int value) {
		this.value = value;
	}

	// @@protoc_insertion_point(enum_scope:shimmerBLEGRPC.BluetoothState)
}
