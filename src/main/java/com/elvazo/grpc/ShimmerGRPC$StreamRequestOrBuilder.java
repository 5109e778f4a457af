/*
 * Empty extension of MessageOrBuilder, implemented by ShimmerGRPC$StreamRequest.
 */
package com.elvazo.grpc;

import com.google.protobuf.MessageOrBuilder;

public interface ShimmerGRPC$StreamRequestOrBuilder extends MessageOrBuilder {}
