/*
 * Common read-only type for ShimmerBLEGRPC$ObjectClusterByteArray, adding nothing to
 * MessageOrBuilder.
 */
package com.elvazo.grpc;

import com.google.protobuf.MessageOrBuilder;

public interface ShimmerBLEGRPC$ObjectClusterByteArrayOrBuilder extends
    MessageOrBuilder {
}
