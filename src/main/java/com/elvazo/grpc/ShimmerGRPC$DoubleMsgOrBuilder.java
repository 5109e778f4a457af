/*
 * Read interface implemented by ShimmerGRPC$DoubleMsg; it declares nothing beyond
 * MessageOrBuilder.
 */
package com.elvazo.grpc;

import com.google.protobuf.MessageOrBuilder;

public interface ShimmerGRPC$DoubleMsgOrBuilder extends MessageOrBuilder {
}
