/*
 * Parser held in TimeMessage.PARSER that makes each message by passing the stream to TimeMessage's
 * parsing constructor.
 */
package com.elvazo.managers.grpc.messages;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

final class TimeMessageParser extends AbstractParser<TimeMessage> {

    TimeMessageParser() {
    }

    @Override // com.google.protobuf.Parser
    public final TimeMessage parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return new TimeMessage(codedInputStream, extensionRegistryLite);
    }
}
