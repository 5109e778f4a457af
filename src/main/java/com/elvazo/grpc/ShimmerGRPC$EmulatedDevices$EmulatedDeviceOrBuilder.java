/*
 * Marker interface for EmulatedDevice and its builder that adds nothing to MessageOrBuilder.
 */
package com.elvazo.grpc;

import com.google.protobuf.MessageOrBuilder;

public interface ShimmerGRPC$EmulatedDevices$EmulatedDeviceOrBuilder extends MessageOrBuilder
{
}
