/*
 * Marker interface for this message; adds nothing to MessageOrBuilder.
 */
package com.elvazo.grpc;

import com.google.protobuf.MessageOrBuilder;

public interface ShimmerGRPC$InfoSpans$InfoSpanOrBuilder extends MessageOrBuilder {
}
