/*
 * Interface implemented by CommandStatus; it declares nothing beyond MessageOrBuilder.
 */
package com.elvazo.grpc;

import com.google.protobuf.MessageOrBuilder;

public interface ShimmerGRPC$CommandStatusOrBuilder
		extends MessageOrBuilder {
}
