/*
 * Accumulates a repeated string field and produces immutable ShimmerGRPC$StringArrayMsg values
 * from it. Merging from a message, from a stream or through the generic Message path all end in
 * mergeFromMsg, while build and buildPartial both end in buildPartialMsg. Bit 0 of bitField0
 * records whether strings is a private copy. ensureStringsMutable sets that bit before any
 * in-place change, and building or clearing drops it, so the list can be handed to a message and
 * is copied again on the next edit.
 */
package com.elvazo.grpc;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Message;
import com.google.protobuf.UnknownFieldSet;

/**
 * The public overrides further down only delegate to private helpers. Those helpers cast the
 * base-class results back to this builder type so calls can be chained.
 */
public final class ShimmerGRPC$StringArrayMsg$Builder extends GeneratedMessageV3.Builder<ShimmerGRPC$StringArrayMsg$Builder>
        implements ShimmerGRPC$StringArrayMsgOrBuilder {
    // Bit 0 set means strings is a mutable copy owned by this builder.
    private int bitField0;
    /**
     * Starts as the shared LazyStringArrayList.EMPTY. It may be the very list object held by a
     * built message or by a merged source, so it must not be changed in place while bit 0 is
     * clear.
     */
    private LazyStringList strings;

    protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return ShimmerGRPC.stringArrayMsgFieldAccessorTable.ensureFieldAccessorsInitialized(ShimmerGRPC$StringArrayMsg.class, com.elvazo.grpc.ShimmerGRPC$StringArrayMsg$Builder.class);
    }

    /**
     * Both constructors leave bit 0 clear and point at the shared empty list, so the first edit
     * copies the list rather than changing the shared instance.
     */
    ShimmerGRPC$StringArrayMsg$Builder() {
        this.strings = LazyStringArrayList.EMPTY;
        boolean useFieldBuilders = ShimmerGRPC$StringArrayMsg.alwaysUseFieldBuilders;
    }

    /**
     * Used for builders nested under a parent builder; the parent is passed on to the base class.
     */
    ShimmerGRPC$StringArrayMsg$Builder(GeneratedMessageV3.BuilderParent parent) {
        super(parent);
        this.strings = LazyStringArrayList.EMPTY;
        boolean useFieldBuilders = ShimmerGRPC$StringArrayMsg.alwaysUseFieldBuilders;
    }

    /**
     * Backs clear() and drops all strings and unknown fields. -2 has every bit set except bit 0,
     * so the AND marks the list as no longer owned.
     */
    private ShimmerGRPC$StringArrayMsg$Builder resetBuilder() {
        super.clear();
        this.strings = LazyStringArrayList.EMPTY;
        this.bitField0 &= -2;
        return this;
    }

    public final Descriptors.Descriptor getDescriptorForType() {
        return ShimmerGRPC.stringArrayMsgDescriptor;
    }

    public final ShimmerGRPC$StringArrayMsg getDefaultInstanceForType() {
        return ShimmerGRPC$StringArrayMsg.getDefaultInstance();
    }

    /**
     * Backs build(). It builds the partial message and throws an uninitialized-message exception
     * if that message reports itself incomplete.
     */
    private ShimmerGRPC$StringArrayMsg buildChecked() {
        ShimmerGRPC$StringArrayMsg result = this.buildPartialMsg();
        if (!result.isInitialized()) {
            throw AbstractMessage.Builder.newUninitializedMessageException(result);
        } else {
            return result;
        }
    }

    /**
     * Backs buildPartial() and build(). If the builder owns a mutable copy, that copy is swapped
     * for its unmodifiable view and ownership is dropped, so the message and the builder share one
     * list that neither can change. For example, after two adds bit 0 is 1; building turns it to
     * 0, and the next add makes a fresh copy.
     */
    private ShimmerGRPC$StringArrayMsg buildPartialMsg() {
        ShimmerGRPC$StringArrayMsg result = new ShimmerGRPC$StringArrayMsg(this);
        int from_bitField0_ = this.bitField0;
        if ((this.bitField0 & 1) != 0) {
            this.strings = this.strings.getUnmodifiableView();
            this.bitField0 &= -2;
        }

        result.strings = this.strings;
        this.onBuilt();
        return result;
    }

    private ShimmerGRPC$StringArrayMsg$Builder setFieldValue(Descriptors.FieldDescriptor field, Object value) {
        return (ShimmerGRPC$StringArrayMsg$Builder)super.setField(field, value);
    }

    private ShimmerGRPC$StringArrayMsg$Builder clearFieldValue(Descriptors.FieldDescriptor field) {
        return (ShimmerGRPC$StringArrayMsg$Builder)super.clearField(field);
    }

    private ShimmerGRPC$StringArrayMsg$Builder clearOneofValue(Descriptors.OneofDescriptor oneof) {
        return (ShimmerGRPC$StringArrayMsg$Builder)super.clearOneof(oneof);
    }

    private ShimmerGRPC$StringArrayMsg$Builder setRepeatedFieldValue(Descriptors.FieldDescriptor field, int index, Object value) {
        return (ShimmerGRPC$StringArrayMsg$Builder)super.setRepeatedField(field, index, value);
    }

    private ShimmerGRPC$StringArrayMsg$Builder addRepeatedFieldValue(Descriptors.FieldDescriptor field, Object value) {
        return (ShimmerGRPC$StringArrayMsg$Builder)super.addRepeatedField(field, value);
    }

    /**
     * Messages of this exact type take the typed path; any other Message falls back to the
     * descriptor-driven merge in the base class.
     */
    private ShimmerGRPC$StringArrayMsg$Builder mergeFromMessage(Message other) {
        if (other instanceof ShimmerGRPC$StringArrayMsg) {
            return this.mergeFromMsg((ShimmerGRPC$StringArrayMsg)other);
        } else {
            super.mergeFrom(other);
            return this;
        }
    }

    /**
     * Appends the other message's strings after this builder's own and merges its unknown fields.
     * Merging the default instance changes nothing.
     */
    public final ShimmerGRPC$StringArrayMsg$Builder mergeFromMsg(ShimmerGRPC$StringArrayMsg other) {
        if (other == ShimmerGRPC$StringArrayMsg.getDefaultInstance()) {
            return this;
        } else {
            if (!other.strings.isEmpty()) {
                // When this builder holds no strings yet, it adopts the other list object without
                // copying and clears bit 0, so that list is copied only if this builder later
                // changes it. Otherwise the builder makes sure it owns its list and appends to it;
                // for example, [a] merged with [b, c] gives [a, b, c].
                if (this.strings.isEmpty()) {
                    this.strings = other.strings;
                    this.bitField0 &= -2;
                } else {
                    this.ensureStringsMutable();
                    this.strings.addAll(other.strings);
                }

                this.onChanged();
            }

            this.mergeUnknownFieldSet(other.unknownFields);
            this.onChanged();
            return this;
        }
    }

    /**
     * The message has no required fields, so a builder is always complete.
     */
    public final boolean isInitialized() {
        return true;
    }

    /**
     * Backs mergeFrom(CodedInputStream, ...). On a parse error, the partly read message is taken
     * from the exception. The finally block still merges whatever was read before the error
     * propagates, so after a failure the builder can hold the strings that came before the bad
     * data.
     */
    private ShimmerGRPC$StringArrayMsg$Builder mergeFromStream(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        try {
            ShimmerGRPC$StringArrayMsg parsedMessage = null;

            try {
                parsedMessage = (ShimmerGRPC$StringArrayMsg)ShimmerGRPC$StringArrayMsg.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException parseError) {
                parsedMessage = (ShimmerGRPC$StringArrayMsg)parseError.getUnfinishedMessage();
                // Rethrows the underlying IOException when the parse error wraps one, and
                // otherwise the parse error itself.
                throw parseError.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    this.mergeFromMsg(parsedMessage);
                }

            }

            return this;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Copies the list into a new LazyStringArrayList the first time it is changed after
     * construction, clear, build or adoption. It then sets bit 0, so later edits reuse that copy.
     */
    private void ensureStringsMutable() {
        if ((this.bitField0 & 1) == 0) {
            this.strings = new LazyStringArrayList(this.strings);
            this.bitField0 |= 1;
        }

    }

    private ShimmerGRPC$StringArrayMsg$Builder setUnknownFieldSet(UnknownFieldSet unknownFields) {
        return (ShimmerGRPC$StringArrayMsg$Builder)super.setUnknownFields(unknownFields);
    }

    private ShimmerGRPC$StringArrayMsg$Builder mergeUnknownFieldSet(UnknownFieldSet unknownFields) {
        return (ShimmerGRPC$StringArrayMsg$Builder)super.mergeUnknownFields(unknownFields);
    }

    @Override
    public final ShimmerGRPC$StringArrayMsg$Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
        return this.mergeUnknownFieldSet(unknownFields);
    }

    @Override
    public final ShimmerGRPC$StringArrayMsg$Builder setUnknownFields(UnknownFieldSet unknownFields) {
        return this.setUnknownFieldSet(unknownFields);
    }

    @Override
    public final ShimmerGRPC$StringArrayMsg$Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
        return this.addRepeatedFieldValue(field, value);
    }

    @Override
    public final ShimmerGRPC$StringArrayMsg$Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
        return this.setRepeatedFieldValue(field, index, value);
    }

    @Override
    public final ShimmerGRPC$StringArrayMsg$Builder clearOneof(Descriptors.OneofDescriptor oneof) {
        return this.clearOneofValue(oneof);
    }

    @Override
    public final ShimmerGRPC$StringArrayMsg$Builder clearField(Descriptors.FieldDescriptor field) {
        return this.clearFieldValue(field);
    }

    @Override
    public final ShimmerGRPC$StringArrayMsg$Builder setField(Descriptors.FieldDescriptor field, Object value) {
        return this.setFieldValue(field, value);
    }

    @Override
    public final ShimmerGRPC$StringArrayMsg$Builder clear() {
        return this.resetBuilder();
    }

    @Override
    public final ShimmerGRPC$StringArrayMsg$Builder clone() {
        return (ShimmerGRPC$StringArrayMsg$Builder)super.clone();
    }

    public final ShimmerGRPC$StringArrayMsg$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        return this.mergeFromStream(input, extensionRegistry);
    }

    @Override
    public final ShimmerGRPC$StringArrayMsg$Builder mergeFrom(Message other) {
        return this.mergeFromMessage(other);
    }

    public final ShimmerGRPC$StringArrayMsg buildPartial() {
        return this.buildPartialMsg();
    }

    public final ShimmerGRPC$StringArrayMsg build() {
        return this.buildChecked();
    }

    // Rethrows any throwable unchecked, so parse errors propagate without a throws clause.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
