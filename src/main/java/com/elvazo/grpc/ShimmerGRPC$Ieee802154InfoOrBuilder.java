package com.elvazo.grpc;

import com.google.protobuf.MessageOrBuilder;

/**
 * Shared view of an Ieee802154Info message and its builder; it declares nothing itself.
 */
public interface ShimmerGRPC$Ieee802154InfoOrBuilder extends MessageOrBuilder {
}
