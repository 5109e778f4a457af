/*
 * Parses DeviceSettings bytes for the protobuf runtime: AbstractParser supplies the stream and
 * byte-array entry points, and they funnel into parsePartialFrom here.
 */
package com.elvazo.managers.grpc.messages;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

final class DeviceSettingsParser extends AbstractParser<DeviceSettings> {
    @Override
    public DeviceSettings parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return new DeviceSettings(input, extensionRegistry);
    }
}
