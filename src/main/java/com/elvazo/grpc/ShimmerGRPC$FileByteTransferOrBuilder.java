/*
 * Common type implemented by both the message and its builder.
 */
package com.elvazo.grpc;

import com.google.protobuf.MessageOrBuilder;

public interface ShimmerGRPC$FileByteTransferOrBuilder extends
        MessageOrBuilder {
}
