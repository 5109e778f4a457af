/*
 * Common read interface of TimeMessage and TimeMessageBuilder; it declares nothing beyond
 * MessageOrBuilder.
 */
package com.elvazo.managers.grpc.messages;

import com.google.protobuf.MessageOrBuilder;

public interface TimeMessageOrBuilder extends MessageOrBuilder {
}
