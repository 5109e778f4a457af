/*
 * Maps the communication type numbers 0, 1 and 2 to the BT, SD and Radio_802_15_4 constants and
 * back, and UNRECOGNIZED stands for any other number. Each known constant finds its protobuf value
 * descriptor by ordinal in the first enum type nested in the ObjectClusterByteArray message
 * descriptor.
 */
package com.elvazo.grpc;

import com.google.protobuf.Descriptors$EnumDescriptor;
import com.google.protobuf.Descriptors$EnumValueDescriptor;
import com.google.protobuf.Internal$EnumLiteMap;
import com.google.protobuf.ProtocolMessageEnum;

/**
 * Protobuf enum {@code
 * shimmerBLEGRPC.ObjectClusterByteArray.CommunicationType}
 */
public enum ShimmerBLEGRPC$ObjectClusterByteArray$CommunicationType
		implements
		ProtocolMessageEnum {
	/**
	 * <code>BT = 0;</code>
	 */
	BT(0),
	/**
	 * <code>SD = 1;</code>
	 */
	SD(1),
	/**
	 * <code>Radio_802_15_4 = 2;</code>
	 */
	Radio_802_15_4(2),
	/**
	 * <code>UNRECOGNIZED = -1;</code>
	 */
	UNRECOGNIZED(-1),
	;

	/**
	 * This throws for UNRECOGNIZED, so its -1 is never handed out as a number.
	 */
	public final int getNumber() {
		if (this == UNRECOGNIZED) {
			throw new IllegalArgumentException(
					"Can't get the number of an unknown enum value.");
		}
		return value;
	}

	
	/**
	 * Numbers outside 0 to 2 give null, not UNRECOGNIZED; the builder stores the raw number, so
	 * such a value survives there even though this lookup cannot name it.
	 */
	public static ShimmerBLEGRPC$ObjectClusterByteArray$CommunicationType forNumber(int value) {
		switch (value) {
			case 0:
				return BT;
			case 1:
				return SD;
			case 2:
				return Radio_802_15_4;
			default:
				return null;
		}
	}

	static {
		new Internal$EnumLiteMap<ShimmerBLEGRPC$ObjectClusterByteArray$CommunicationType>() {
			
			public ShimmerBLEGRPC$ObjectClusterByteArray$CommunicationType findValueByNumber(int number) {
				return ShimmerBLEGRPC$ObjectClusterByteArray$CommunicationType.forNumber(number);
			}
		};
		values();
	}

	
	public final Descriptors$EnumValueDescriptor getValueDescriptor() {
		if (this == UNRECOGNIZED) {
			throw new IllegalStateException(
					"Can't get the descriptor of an unrecognized enum value.");
		}
		// The lookup goes by ordinal, so BT, SD and Radio_802_15_4 must stay declared in
		// descriptor order, with UNRECOGNIZED last.
		return getDescriptor().getValues().get(ordinal());
	}

	
	public final Descriptors$EnumDescriptor getDescriptorForType() {
		return getDescriptor();
	}

	
	private static Descriptors$EnumDescriptor getDescriptor() {
		return ShimmerBLEGRPC$ObjectClusterByteArray.getDescriptor().getEnumTypes().get(0);
	}

	private final int value;

	private ShimmerBLEGRPC$ObjectClusterByteArray$CommunicationType(int value) {
		this.value = value;
	}

	// @@protoc_insertion_point(enum_scope:shimmerBLEGRPC.ObjectClusterByteArray.CommunicationType)
}
