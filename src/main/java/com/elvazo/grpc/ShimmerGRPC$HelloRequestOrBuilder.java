package com.elvazo.grpc;

import com.google.protobuf.MessageOrBuilder;

/**
 * Type shared by the request and its builder; it adds no members.
 */
public interface ShimmerGRPC$HelloRequestOrBuilder extends MessageOrBuilder {
}
