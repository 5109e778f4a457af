/*
 * Collects the three field values of a FileByteTransfer message through setters, a merge from
 * another message or a parse from a stream, then copies them into a new message in buildPartial.
 * The field defaults here match the message's no-argument constructor, and clear restores them.
 * The setters and merges call onChanged, so a parent builder, if one was given, is told of each
 * change.
 */
package com.elvazo.grpc;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

/**
 * Builder for {@link ShimmerGRPC$FileByteTransfer}.
 */
public final  class ShimmerGRPC$FileByteTransfer$Builder extends
        GeneratedMessageV3.Builder<ShimmerGRPC$FileByteTransfer$Builder> implements
        ShimmerGRPC$FileByteTransferOrBuilder {
    /**
     * Holds either a String or a ByteString, because mergeFrom copies the message's raw field,
     * which may already be in UTF-8 bytes form.
     */
    private Object fileName = "";

    private ByteString fileData = ByteString.EMPTY;

    /**
     * <code>bytes fileData = 2;</code>
     */
    private ShimmerGRPC$FileByteTransfer$Builder setFileData(ByteString value) {
        // Null is rejected here so a built message never holds null bytes; callers with no data
        // pass ByteString.EMPTY instead.
        if (value == null) {
            throw new NullPointerException();
        }

        fileData = value;
        onChanged();
        return this;
    }

    private boolean flag;

    /**
     * <code>bool flag = 3;</code>
     */
    private ShimmerGRPC$FileByteTransfer$Builder setFlag(boolean value) {

        flag = value;
        onChanged();
        return this;
    }

    public final Descriptors.Descriptor
    getDescriptorForType() {
        return ShimmerGRPC.fileByteTransferDescriptor;

    }

    protected final GeneratedMessageV3.FieldAccessorTable
    internalGetFieldAccessorTable() {
        return ShimmerGRPC.fileByteTransferFieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        ShimmerGRPC$FileByteTransfer.class, ShimmerGRPC$FileByteTransfer$Builder.class);
    }

    ShimmerGRPC$FileByteTransfer$Builder() {
        maybeForceBuilderInitialization();
    }

    ShimmerGRPC$FileByteTransfer$Builder(
            GeneratedMessageV3.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
    }

    private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessageV3
                .alwaysUseFieldBuilders) {
        }
    }

    /**
     * Resets every field to its proto3 default, the same values the field initializers and the
     * message's private constructor use, so a cleared builder builds a message whose fields equal
     * the default instance's.
     */
    public ShimmerGRPC$FileByteTransfer$Builder clear() {
        super.clear();
        fileName = "";

        fileData = ByteString.EMPTY;

        flag = false;

        return this;
    }

    public ShimmerGRPC$FileByteTransfer getDefaultInstanceForType() {
        return ShimmerGRPC$FileByteTransfer.getDefaultInstance();
    }

    /**
     * The check calls the message's isInitialized, which has no required fields to test and so
     * returns true; build therefore gives the same result as buildPartial here.
     */
    public ShimmerGRPC$FileByteTransfer build() {
        ShimmerGRPC$FileByteTransfer result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    public ShimmerGRPC$FileByteTransfer buildPartial() {
        // The three values are copied by reference, and since String and ByteString are immutable,
        // later setter calls on this builder leave the returned message unchanged.
        ShimmerGRPC$FileByteTransfer result = new ShimmerGRPC$FileByteTransfer(this);
        result.fileName = fileName;
        result.fileData = fileData;
        result.flag = flag;
        onBuilt();
        return result;
    }

    public ShimmerGRPC$FileByteTransfer$Builder clone() {
        return (ShimmerGRPC$FileByteTransfer$Builder) super.clone();
    }

    public ShimmerGRPC$FileByteTransfer$Builder setField(
            Descriptors.FieldDescriptor field,
            Object value) {
        return (ShimmerGRPC$FileByteTransfer$Builder) super.setField(field, value);
    }

    public ShimmerGRPC$FileByteTransfer$Builder clearField(
            Descriptors.FieldDescriptor field) {
        return (ShimmerGRPC$FileByteTransfer$Builder) super.clearField(field);
    }

    public ShimmerGRPC$FileByteTransfer$Builder clearOneof(
            Descriptors.OneofDescriptor oneof) {
        return (ShimmerGRPC$FileByteTransfer$Builder) super.clearOneof(oneof);
    }

    public ShimmerGRPC$FileByteTransfer$Builder setRepeatedField(
            Descriptors.FieldDescriptor field,
            int index, Object value) {
        return (ShimmerGRPC$FileByteTransfer$Builder) super.setRepeatedField(field, index, value);
    }

    public ShimmerGRPC$FileByteTransfer$Builder addRepeatedField(
            Descriptors.FieldDescriptor field,
            Object value) {
        return (ShimmerGRPC$FileByteTransfer$Builder) super.addRepeatedField(field, value);
    }

    public ShimmerGRPC$FileByteTransfer$Builder mergeFrom(com.google.protobuf.Message other) {
        // A message of this exact type takes the typed field-by-field merge; any other Message
        // goes through the reflective merge in the base class.
        if (other instanceof ShimmerGRPC$FileByteTransfer) {
            return mergeFrom((ShimmerGRPC$FileByteTransfer) other);
        } else {
            super.mergeFrom(other);
            return this;
        }
    }

    public final ShimmerGRPC$FileByteTransfer$Builder mergeFrom(ShimmerGRPC$FileByteTransfer other) {
        // Merging the default instance changes nothing, so it returns early; otherwise only
        // non-default fields overwrite this builder's, for example merging a message with an empty
        // name and flag true keeps the current name and sets flag to true.
        if (other == ShimmerGRPC$FileByteTransfer.getDefaultInstance()) return this;
        if (!other.getFileName().isEmpty()) {
            fileName = other.fileName;
            onChanged();
        }
        // This is a reference test against the shared ByteString.EMPTY constant, so the bytes are
        // copied whenever they are any other instance.
        if (other.getFileData() != ByteString.EMPTY) {
            setFileData(other.getFileData());
        }
        if (other.getFlag() != false) {
            setFlag(other.getFlag());
        }
        // Unknown fields from the other message are merged in rather than replacing those already
        // held by this builder.
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
    }

    public final boolean isInitialized() {
        return true;
    }

    public ShimmerGRPC$FileByteTransfer$Builder mergeFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        ShimmerGRPC$FileByteTransfer parsedMessage = null;
        try {
            parsedMessage = (ShimmerGRPC$FileByteTransfer) ShimmerGRPC$FileByteTransfer.PARSER
                    .parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            // The partial message is kept so the finally block still merges the fields read before
            // the failure, and the underlying IOException, if there is one, is rethrown in place
            // of the wrapper.
            parsedMessage = (ShimmerGRPC$FileByteTransfer) e.getUnfinishedMessage();
            throw e.unwrapIOException();
        } finally {
            if (parsedMessage != null) {
                mergeFrom(parsedMessage);
            }
        }
        return this;
    }

    public final ShimmerGRPC$FileByteTransfer$Builder setUnknownFields(
            final UnknownFieldSet unknownFields) {
        return (ShimmerGRPC$FileByteTransfer$Builder) super.setUnknownFields(unknownFields);
    }

    public final ShimmerGRPC$FileByteTransfer$Builder mergeUnknownFields(
            final UnknownFieldSet unknownFields) {
        return (ShimmerGRPC$FileByteTransfer$Builder) super.mergeUnknownFields(unknownFields);
    }

}
