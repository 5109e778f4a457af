/*
 * Protobuf enum with wire numbers 0 to 2, plus UNRECOGNIZED for numbers this code does not list.
 * forNumber maps wire numbers to constants. Descriptor lookups take the first enum type of
 * ObjectCluster2's descriptor and index it by declaration order.
 */
package com.elvazo.grpc;

import com.google.protobuf.Descriptors$EnumDescriptor;
import com.google.protobuf.Descriptors$EnumValueDescriptor;
import com.google.protobuf.ProtocolMessageEnum;

public enum ShimmerGRPC$ObjectCluster2$CommunicationType implements ProtocolMessageEnum
{
    BT(0), 
    SD(1), 
    Radio_802_15_4(2), 
    UNRECOGNIZED(-1);
    
    private final int code;
    
    static {
        new CommunicationTypeInitializer();
        values();
    }
    
    @Override
    public final int getNumber() {
        // UNRECOGNIZED has no wire number of its own, so asking for one throws.
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
        return this.code;
    }
    
    /**
     * Unknown numbers, say 7, give null here rather than UNRECOGNIZED.
     */
    public static ShimmerGRPC$ObjectCluster2$CommunicationType forNumber(final int value) {
        switch (value) {
            case 0: {
                return BT;
            }
            case 1: {
                return SD;
            }
            case 2: {
                return Radio_802_15_4;
            }
            default: {
                return null;
            }
        }
    }
    
    @Override
    public final Descriptors$EnumValueDescriptor getValueDescriptor() {
        if (this == UNRECOGNIZED) {
            throw new IllegalStateException("Can't get the descriptor of an unrecognized enum value.");
        }
        // Indexing by ordinal needs the constants declared in the descriptor's order. UNRECOGNIZED
        // is declared last, so it does not shift the others.
        return getEnumDescriptor().getValues().get(this.ordinal());
    }
    
    @Override
    public final Descriptors$EnumDescriptor getDescriptorForType() {
        return getEnumDescriptor();
    }
    
    private static Descriptors$EnumDescriptor getEnumDescriptor() {
        return (Descriptors$EnumDescriptor)ShimmerGRPC$ObjectCluster2.getDescriptor().getEnumTypes().get(0);
    }
    
    private ShimmerGRPC$ObjectCluster2$CommunicationType(final int value) {
        this.code = value;
    }
}
