/*
 * Empty extension of MessageOrBuilder, implemented by ShimmerGRPC$ShimmersInfo.
 */
package com.elvazo.grpc;

import com.google.protobuf.MessageOrBuilder;

public interface ShimmerGRPC$ShimmersInfoOrBuilder extends MessageOrBuilder {}
