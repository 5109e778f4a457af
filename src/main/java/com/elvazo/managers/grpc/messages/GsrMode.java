/*
 * Protobuf enum for the GSR mode that maps wire numbers 0 and 1 to constants and ties each
 * constant to the third enum descriptor of GrpcServiceProto. UNRECOGNIZED covers any other number
 * and refuses both number and descriptor lookups.
 */
package com.elvazo.managers.grpc.messages;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ProtocolMessageEnum;

public enum GsrMode implements ProtocolMessageEnum {

    GSR(0),
    GSRandHRV(1),
    UNRECOGNIZED(-1);

    private final int number;

    public static GsrMode forNumber(int i) {
        return fromNumber(i);
    }

    /**
     * Any number other than 0 or 1, including -1, gives null rather than UNRECOGNIZED.
     */
    public static GsrMode fromNumber(int i) {
        if (i == 0) {
            return GSR;
        }
        if (i != 1) {
            return null;
        }
        return GSRandHRV;
    }

    // builds the value map and the values array; neither result is kept
    static {
        new GsrModeMap();
        values();
    }

    @Override // com.google.protobuf.Internal.EnumLite
    public final int getNumber() {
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
        // The lookup uses ordinal rather than number, so it relies on GSR and GSRandHRV being
        // declared in the same order as the descriptor's values.
        return descriptorForType.getValues().get(ordinal());
    }

    @Override // com.google.protobuf.ProtocolMessageEnum
    public final Descriptors.EnumDescriptor getDescriptorForType() {
        return getDescriptor();
    }

    private static Descriptors.EnumDescriptor getDescriptor() {
        // Index 2 picks the third enum type of the proto file, so reordering the enums there
        // changes this lookup.
        return (Descriptors.EnumDescriptor) GrpcServiceProto.getDescriptor().getEnumTypes().get(2);
    }

    GsrMode(int i) {
        this.number = i;
    }
}
