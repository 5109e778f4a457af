/*
 * Marker interface for this message; adds nothing to MessageOrBuilder.
 */
package com.elvazo.grpc;

import com.google.protobuf.MessageOrBuilder;

public interface ShimmerGRPC$InfoSpansOrBuilder extends MessageOrBuilder
{
}
