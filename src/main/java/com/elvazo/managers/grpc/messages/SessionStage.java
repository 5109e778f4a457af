/*
 * Protobuf enum for the stage of a session, with wire numbers 0 through 5 in declaration order and
 * UNRECOGNIZED for any other number. Its descriptor is the first enum type of GrpcServiceProto,
 * and SessionStageMap resolves numbers through forNumber.
 */
package com.elvazo.managers.grpc.messages;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ProtocolMessageEnum;

public enum SessionStage implements ProtocolMessageEnum {

    Unknown(0),
    UserDeviceSetup(1),
    BluetoothSetup(2),
    Recording(3),
    Uploading(4),
    TrialEnd(5),
    UNRECOGNIZED(-1);

    private final int number;

    /**
     * Numbers outside 0 to 5 return null, not UNRECOGNIZED; for example 6 fails every check and
     * the final test yields null.
     */
    public static SessionStage forNumber(int i) {
        if (i == 0) {
            return Unknown;
        }
        if (i == 1) {
            return UserDeviceSetup;
        }
        if (i == 2) {
            return BluetoothSetup;
        }
        if (i == 3) {
            return Recording;
        }
        if (i == 4) {
            return Uploading;
        }
        return i != 5 ? null : TrialEnd;
    }

    // builds the value map and the values array; neither result is kept
    static {
        new SessionStageMap();
        values();
    }

    @Override // com.google.protobuf.Internal.EnumLite
    public final int getNumber() {
        // The -1 held by UNRECOGNIZED is never returned; calling this on it throws, so callers
        // must check for it first.
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
        return this.number;
    }

    @Override // com.google.protobuf.ProtocolMessageEnum
    public final Descriptors.EnumValueDescriptor getValueDescriptor() {
        if (this == UNRECOGNIZED) {
            throw new IllegalStateException("Can't get the descriptor of an unrecognized enum value.");
        }
        Descriptors.EnumDescriptor descriptorForType = getDescriptorForType();
        // Relies on the constants 0 to 5 being declared in the descriptor's value order, because
        // the index is the ordinal, not the number.
        return descriptorForType.getValues().get(ordinal());
    }

    @Override // com.google.protobuf.ProtocolMessageEnum
    public final Descriptors.EnumDescriptor getDescriptorForType() {
        return getDescriptor();
    }

    private static Descriptors.EnumDescriptor getDescriptor() {
        return (Descriptors.EnumDescriptor) GrpcServiceProto.getDescriptor().getEnumTypes().get(0);
    }

    SessionStage(int i) {
        this.number = i;
    }
}
