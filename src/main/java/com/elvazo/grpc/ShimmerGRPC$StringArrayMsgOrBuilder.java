/*
 * Common read interface for the string-array message and its builder.
 */
package com.elvazo.grpc;

import com.google.protobuf.MessageOrBuilder;

public interface ShimmerGRPC$StringArrayMsgOrBuilder extends MessageOrBuilder {
}
