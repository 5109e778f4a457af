/*
 * Parser exposed as DeviceInfo.PARSER. parsePartialFrom hands all decoding to DeviceInfo's stream
 * constructor, which keeps unknown fields and does not check for required ones.
 */
package com.elvazo.managers.grpc.messages;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

final class DeviceInfoParser extends AbstractParser<DeviceInfo>
{
	@Override
	public DeviceInfo parsePartialFrom(
			CodedInputStream input,
			ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		return new DeviceInfo(input, extensionRegistry);
	}
}
