/*
 * Marker type that adds no members beyond the protobuf MessageOrBuilder read view.
 */
package com.elvazo.grpc;

import com.google.protobuf.MessageOrBuilder;

public interface ShimmerGRPC$ShimmersInfo$ShimmerInfoOrBuilder extends MessageOrBuilder {}
