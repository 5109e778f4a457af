/*
 * Mutable builder for TimeMessage that holds the value field and, through its superclass, the
 * unknown fields. Values arrive by merging another message or by parsing a stream with
 * TimeMessage.PARSER, and build or buildPartial then copy value into a new TimeMessage. The public
 * overrides call private helpers that invoke the superclass and cast the result, so chained calls
 * keep the TimeMessageBuilder type. setValue and mergeFromTimeMessage call onChanged, which
 * notifies any parent builder.
 */
package com.elvazo.managers.grpc.messages;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class TimeMessageBuilder extends GeneratedMessageV3.Builder<TimeMessageBuilder> implements TimeMessageOrBuilder {
    /**
     * Mirrors TimeMessage.value; 0 is the default, and clear restores it.
     */
    private long value;

    @Override // com.google.protobuf.GeneratedMessageV3.Builder
    protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return GrpcServiceProto.stimulusTriggerFieldAccessorTable.ensureFieldAccessorsInitialized(TimeMessage.class, TimeMessageBuilder.class);
    }

    TimeMessageBuilder() {
        boolean unused = TimeMessage.alwaysUseFieldBuilders;
    }

    TimeMessageBuilder(GeneratedMessageV3.BuilderParent builderParent) {
        super(builderParent);
        boolean unused = TimeMessage.alwaysUseFieldBuilders;
    }

    @Override // com.google.protobuf.GeneratedMessageV3.Builder, com.google.protobuf.AbstractMessage.Builder, com.google.protobuf.MessageLite.Builder, com.google.protobuf.Message.Builder
    public final TimeMessageBuilder clear() {
        super.clear();
        this.value = 0L;
        return this;
    }

    @Override // com.google.protobuf.GeneratedMessageV3.Builder, com.google.protobuf.Message.Builder, com.google.protobuf.MessageOrBuilder
    public final Descriptors.Descriptor getDescriptorForType() {
        return GrpcServiceProto.stimulusTriggerDescriptor;
    }

    @Override // com.google.protobuf.MessageLite.Builder, com.google.protobuf.Message.Builder
    public final Message build() {
        TimeMessage buildPartialInternal = buildPartialInternal();
        if (buildPartialInternal.isInitialized()) {
            return buildPartialInternal;
        }
        throw newUninitializedMessageException(buildPartialInternal);
    }

    @Override // com.google.protobuf.MessageLite.Builder
    public final TimeMessage buildPartial() {
        return buildPartialInternal();
    }

    private TimeMessage buildPartialInternal() {
        // Each call makes a new message, so the builder stays usable, and later changes to its
        // value do not reach messages already built.
        TimeMessage timeMessage = new TimeMessage(this);
        timeMessage.value = this.value;
        // onBuilt lets the superclass mark the builder as clean toward a parent builder, if there
        // is one.
        onBuilt();
        return timeMessage;
    }

    /**
     * These private wrappers narrow the superclass return type to TimeMessageBuilder, and the
     * public overrides below call them.
     */
    private TimeMessageBuilder setFieldInternal(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
        return (TimeMessageBuilder) super.setField(fieldDescriptor, obj);
    }

    private TimeMessageBuilder clearFieldInternal(Descriptors.FieldDescriptor fieldDescriptor) {
        return (TimeMessageBuilder) super.clearField(fieldDescriptor);
    }

    private TimeMessageBuilder clearOneofInternal(Descriptors.OneofDescriptor oneofDescriptor) {
        return (TimeMessageBuilder) super.clearOneof(oneofDescriptor);
    }

    private TimeMessageBuilder setRepeatedFieldInternal(Descriptors.FieldDescriptor fieldDescriptor, int i, Object obj) {
        return (TimeMessageBuilder) super.setRepeatedField(fieldDescriptor, i, obj);
    }

    private TimeMessageBuilder addRepeatedFieldInternal(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
        return (TimeMessageBuilder) super.addRepeatedField(fieldDescriptor, obj);
    }

    @Override // com.google.protobuf.AbstractMessage.Builder, com.google.protobuf.Message.Builder
    public final TimeMessageBuilder mergeFrom(Message message) {
        // A TimeMessage takes the direct path; any other message goes through the superclass's
        // descriptor-based merge.
        if (message instanceof TimeMessage) {
            return mergeFromTimeMessage((TimeMessage) message);
        }
        super.mergeFrom(message);
        return this;
    }

    /**
     * A zero value counts as unset and does not overwrite. A builder holding 7 that merges a
     * message holding 0 keeps 7, while merging a message holding 9 changes it to 9. Unknown fields
     * are merged in. The default instance returns early without calling onChanged.
     */
    public final TimeMessageBuilder mergeFromTimeMessage(TimeMessage timeMessage) {
        if (timeMessage == TimeMessage.getDefaultInstance()) {
            return this;
        }
        if (timeMessage.getValue() != 0) {
            setValue(timeMessage.getValue());
        }
        mergeUnknownFieldsInternal(timeMessage.getUnknownFields());
        onChanged();
        return this;
    }

    @Override // com.google.protobuf.GeneratedMessageV3.Builder, com.google.protobuf.MessageLiteOrBuilder
    public final boolean isInitialized() {
        return true;
    }

    @Override // com.google.protobuf.AbstractMessage.Builder, com.google.protobuf.AbstractMessageLite.Builder, com.google.protobuf.MessageLite.Builder
    public final TimeMessageBuilder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        TimeMessage timeMessage = null;
        try {
            timeMessage = TimeMessage.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
        } catch (InvalidProtocolBufferException e) {
            timeMessage = (TimeMessage) e.getUnfinishedMessage();
            throw e.unwrapIOException();
        } finally {
            // whatever was read, even on failure, is merged in
            if (timeMessage != null) {
                mergeFromTimeMessage(timeMessage);
            }
        }
        return this;
    }

    /**
     * Private, so mergeFromTimeMessage is its only caller, and this class has no public setter for
     * value.
     */
    private TimeMessageBuilder setValue(long j) {
        this.value = j;
        onChanged();
        return this;
    }

    private TimeMessageBuilder setUnknownFieldsInternal(UnknownFieldSet unknownFieldSet) {
        return (TimeMessageBuilder) super.setUnknownFields(unknownFieldSet);
    }

    private TimeMessageBuilder mergeUnknownFieldsInternal(UnknownFieldSet unknownFieldSet) {
        return (TimeMessageBuilder) super.mergeUnknownFields(unknownFieldSet);
    }

    @Override // com.google.protobuf.GeneratedMessageV3.Builder
    public final TimeMessageBuilder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
        return mergeUnknownFieldsInternal(unknownFieldSet);
    }

    @Override // com.google.protobuf.GeneratedMessageV3.Builder
    public final TimeMessageBuilder setUnknownFields(UnknownFieldSet unknownFieldSet) {
        return setUnknownFieldsInternal(unknownFieldSet);
    }

    @Override // com.google.protobuf.GeneratedMessageV3.Builder
    public final TimeMessageBuilder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
        return addRepeatedFieldInternal(fieldDescriptor, obj);
    }

    @Override // com.google.protobuf.GeneratedMessageV3.Builder
    public final TimeMessageBuilder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i, Object obj) {
        return setRepeatedFieldInternal(fieldDescriptor, i, obj);
    }

    @Override // com.google.protobuf.GeneratedMessageV3.Builder
    public final TimeMessageBuilder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
        return clearOneofInternal(oneofDescriptor);
    }

    @Override // com.google.protobuf.GeneratedMessageV3.Builder
    public final TimeMessageBuilder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
        return clearFieldInternal(fieldDescriptor);
    }

    @Override // com.google.protobuf.GeneratedMessageV3.Builder
    public final TimeMessageBuilder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
        return setFieldInternal(fieldDescriptor, obj);
    }

    @Override // com.google.protobuf.GeneratedMessageV3.Builder
    public final TimeMessageBuilder clone() {
        // Casts the superclass copy back so callers keep the TimeMessageBuilder type.
        return (TimeMessageBuilder) super.clone();
    }

    @Override // com.google.protobuf.MessageOrBuilder
    public final Message getDefaultInstanceForType() {
        return TimeMessage.getDefaultInstance();
    }
}
