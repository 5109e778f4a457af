/*
 * Type shared by the reply and its builder; it adds no members.
 */
package com.elvazo.grpc;

import com.google.protobuf.MessageOrBuilder;

public interface ShimmerGRPC$HelloReplyOrBuilder extends MessageOrBuilder {
}
