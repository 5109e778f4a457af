/*
 * Read-side interface for OptionsBuilder; it declares nothing beyond MessageOrBuilder.
 */
package com.elvazo.managers.grpc.messages;

import com.google.protobuf.MessageOrBuilder;

public interface OptionsOrBuilder extends MessageOrBuilder
{
}
