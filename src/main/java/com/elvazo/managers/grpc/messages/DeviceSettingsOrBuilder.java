/*
 * Marker type for DeviceSettings; declares nothing beyond MessageOrBuilder.
 */
package com.elvazo.managers.grpc.messages;

import com.google.protobuf.MessageOrBuilder;

public interface DeviceSettingsOrBuilder extends MessageOrBuilder {
}
