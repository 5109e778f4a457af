/*
 * Builds HelloRequest messages from one mutable message value. clear resets that value, the
 * mergeFrom overloads fill it from another message or a stream, and buildPartial hands it to a new
 * request. The generic field setters and the unknown-field methods pass through to the protobuf
 * base builder and only narrow the return type. build runs buildPartial and then checks
 * initialization. Stream input is parsed by HelloRequest.PARSER and then merged in like any other
 * request.
 */
package com.elvazo.grpc;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Descriptors.OneofDescriptor;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.GeneratedMessageV3.FieldAccessorTable;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class ShimmerGRPC$HelloRequest$Builder extends GeneratedMessageV3.Builder<ShimmerGRPC$HelloRequest$Builder> implements
    ShimmerGRPC$HelloRequestOrBuilder {

  /**
   * Holds the message text, which is a String by default but takes whatever form the merged
   * request held, String or ByteString.
   */
  private Object message = "";

  ShimmerGRPC$HelloRequest$Builder() {}
	  
  ShimmerGRPC$HelloRequest$Builder(GeneratedMessageV3.BuilderParent parent) {
    super(parent);
  }

  protected final FieldAccessorTable internalGetFieldAccessorTable() {
    return ShimmerGRPC.helloRequestAccessorTable.ensureFieldAccessorsInitialized(
        ShimmerGRPC$HelloRequest.class, ShimmerGRPC$HelloRequest$Builder.class);
  }

  public final ShimmerGRPC$HelloRequest$Builder clear() {
    super.clear();
    // Restores the empty default for the one field kept here.
    this.message = "";
    return (ShimmerGRPC$HelloRequest$Builder) this;
  }

  public final Descriptor getDescriptorForType() {
    return ShimmerGRPC.helloRequestDescriptor;
  }

  public final ShimmerGRPC$HelloRequest getDefaultInstanceForType() {
    return ShimmerGRPC$HelloRequest.getDefaultInstance();
  }

  public final ShimmerGRPC$HelloRequest build() {
	ShimmerGRPC$HelloRequest result = buildPartial();
    // HelloRequest.isInitialized only ever returns true, so in practice this never throws.
    if (!result.isInitialized()) {
      throw newUninitializedMessageException(result);
    }
    return result;
  }

  public final ShimmerGRPC$HelloRequest buildPartial() {
	ShimmerGRPC$HelloRequest result = new ShimmerGRPC$HelloRequest(this);
    // The request takes the builder's current value as it is, since its accessors convert either
    // form.
    result.message = this.message;
    this.onBuilt();
    return result;
  }

  public final ShimmerGRPC$HelloRequest$Builder setField(final FieldDescriptor field, final Object value) {
    return (ShimmerGRPC$HelloRequest$Builder) super.setField(field, value);
  }

  public final ShimmerGRPC$HelloRequest$Builder clearField(final FieldDescriptor field) {
    return (ShimmerGRPC$HelloRequest$Builder) super.clearField(field);
  }

  public final ShimmerGRPC$HelloRequest$Builder clearOneof(final OneofDescriptor oneof) {
    return (ShimmerGRPC$HelloRequest$Builder) super.clearOneof(oneof);
  }

  public final ShimmerGRPC$HelloRequest$Builder setRepeatedField(final FieldDescriptor field, final int index, final Object value) {
    return (ShimmerGRPC$HelloRequest$Builder) super.setRepeatedField(field, index, value);
  }

  public final ShimmerGRPC$HelloRequest$Builder addRepeatedField(final FieldDescriptor field, final Object value) {
    return (ShimmerGRPC$HelloRequest$Builder) super.addRepeatedField(field, value);
  }

  // Copy with a message follows
  public final ShimmerGRPC$HelloRequest$Builder mergeFrom(final Message other) {
    // A request of this exact type takes the field-by-field merge, and any other message goes
    // through the base class's reflective merge.
    if (other instanceof ShimmerGRPC$HelloRequest) {
      return mergeFrom((ShimmerGRPC$HelloRequest) other);
    } else {
      super.mergeFrom(other);
      return this;
    }
  }

  public final ShimmerGRPC$HelloRequest$Builder mergeFrom(final ShimmerGRPC$HelloRequest other) {
    // Merging the default instance would change nothing, so it returns early.
    if (other == ShimmerGRPC$HelloRequest.getDefaultInstance()) {
      return this;
    }
    // An empty message counts as unset and keeps this builder's value, so merging "" onto "hi"
    // leaves "hi".
    if (!other.getMessage().isEmpty()) {
      this.message = other.message;
      onChanged();
    }
    // Unknown fields are merged even when the message was empty.
    this.mergeUnknownFields(other.getUnknownFields());
    onChanged();
    return this;
  }

  public final boolean isInitialized() {
    return true;
  }

  public final ShimmerGRPC$HelloRequest$Builder mergeFrom(
      final CodedInputStream input, final ExtensionRegistryLite extensionRegistry)
      throws IOException {
	  ShimmerGRPC$HelloRequest parsedMessage = null;
    try {
      parsedMessage = (ShimmerGRPC$HelloRequest) ShimmerGRPC$HelloRequest.PARSER.parsePartialFrom(input, extensionRegistry);
    } catch (final InvalidProtocolBufferException e) {
      // The partly read request is taken from the exception so the finally block can still merge
      // it before the error propagates.
      parsedMessage = (ShimmerGRPC$HelloRequest) e.getUnfinishedMessage();
      // unwrapIOException rethrows the underlying IOException when the parse error wrapped one.
      throw e.unwrapIOException();
    } finally {
      // This is null when the exception carried no unfinished message, and then nothing is merged.
      if (parsedMessage != null) {
        this.mergeFrom(parsedMessage);
      }
    }
    return (ShimmerGRPC$HelloRequest$Builder) this;
  }

  public final ShimmerGRPC$HelloRequest$Builder setUnknownFields(final UnknownFieldSet unknownFields) {
    return super.setUnknownFields(unknownFields);
  }

  public final ShimmerGRPC$HelloRequest$Builder mergeUnknownFields(final UnknownFieldSet unknownFields) {
    return super.mergeUnknownFields(unknownFields);
  }

  public final ShimmerGRPC$HelloRequest$Builder clone() {
    return super.clone();
  }
}
