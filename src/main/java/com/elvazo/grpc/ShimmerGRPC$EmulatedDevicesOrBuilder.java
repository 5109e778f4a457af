/*
 * Marker interface for EmulatedDevices and its builder that adds nothing to MessageOrBuilder.
 */
package com.elvazo.grpc;

import com.google.protobuf.MessageOrBuilder;

public interface ShimmerGRPC$EmulatedDevicesOrBuilder extends MessageOrBuilder
{
}
