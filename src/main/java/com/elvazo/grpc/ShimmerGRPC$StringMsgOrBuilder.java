/*
 * Common read interface for the single-string message and its builder.
 */
package com.elvazo.grpc;

import com.google.protobuf.MessageOrBuilder;

public interface ShimmerGRPC$StringMsgOrBuilder extends MessageOrBuilder {
}
