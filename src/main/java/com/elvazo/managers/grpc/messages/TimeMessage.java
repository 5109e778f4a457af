/*
 * Protobuf message with a single unsigned 64-bit field, number 1, kept in value. Instances come
 * from TimeMessageParser, which calls the stream constructor, or from TimeMessageBuilder, which
 * uses the builder constructor and then sets value. Serialized size and hash code are computed
 * once and cached in inherited fields. DEFAULT_INSTANCE serves as the empty message and as the
 * source of new builders.
 */
package com.elvazo.managers.grpc.messages;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class TimeMessage extends GeneratedMessageV3 implements TimeMessageOrBuilder {


    /**
     * Package-private so TimeMessageBuilder can set it right after construction; 0 means the field
     * is unset.
     */
    long value;

    /**
     * Unknown fields come from the builder through the superclass constructor, and the caller
     * assigns value afterwards.
     */
    TimeMessage(TimeMessageBuilder builder) {
        super(builder);
        this.memoizedIsInitialized = (byte) -1;
    }

    @Override // com.google.protobuf.GeneratedMessageV3
    protected final Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unusedPrivateParameter) {
        return new TimeMessage();
    }

    @Override // com.google.protobuf.GeneratedMessageV3, com.google.protobuf.MessageOrBuilder
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    private TimeMessage() {
        this.memoizedIsInitialized = (byte) -1;
        this.value = 0L;
    }

    /**
     * Reads tags until the input ends. Tag 8 is field 1 with varint wire type (1 << 3 | 0), and
     * any other tag is kept as an unknown field. If field 1 appears more than once, the last value
     * read wins.
     */
    TimeMessage(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        this();
        if (extensionRegistryLite == null) {
            throw new NullPointerException();
        }
        UnknownFieldSet.Builder newBuilder = UnknownFieldSet.newBuilder();
        try {
            boolean z = false;
            while (!z) {
                int readTag = codedInputStream.readTag();
                if (readTag == 0) {
                    z = true;
                } else if (readTag != 8) {
                    // parseUnknownField returns false on an end-group tag, which also ends the
                    // loop.
                    if (!parseUnknownField(codedInputStream, newBuilder, extensionRegistryLite, readTag)) {
                        z = true;
                    }
                } else {
                    this.value = codedInputStream.readUInt64();
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly filled message is attached so callers such as
            // TimeMessageBuilder.mergeFrom can still merge what was read.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e2) {
            throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
        } finally {
            // Runs on success and failure alike, so even a partial message has its unknown fields
            // set.
            this.unknownFields = newBuilder.build();
            makeExtensionsImmutable();
        }
    }

    @Override // com.google.protobuf.GeneratedMessageV3
    protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return GrpcServiceProto.stimulusTriggerFieldAccessorTable.ensureFieldAccessorsInitialized(TimeMessage.class, TimeMessageBuilder.class);
    }

    public final long getValue() {
        return this.value;
    }

    @Override // com.google.protobuf.GeneratedMessageV3, com.google.protobuf.MessageLiteOrBuilder
    public final boolean isInitialized() {
        // 1 and 0 cache true and false, and -1 means not yet checked; with no required fields, the
        // first check always stores and returns true.
        byte b = this.memoizedIsInitialized;
        if (b == 1) {
            return true;
        }
        if (b == 0) {
            return false;
        }
        this.memoizedIsInitialized = (byte) 1;
        return true;
    }

    @Override // com.google.protobuf.MessageLite
    public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        long j = this.value;
        // A value of 0 is not written. For 300 it writes tag 8 plus a two-byte varint, three bytes
        // in all, the same count getSerializedSize reports.
        if (j != 0) {
            codedOutputStream.writeUInt64(1, j);
        }
        this.unknownFields.writeTo(codedOutputStream);
    }

    @Override // com.google.protobuf.MessageLite
    public final int getSerializedSize() {
        int i = this.memoizedSize;
        // -1 means not yet computed; the first call stores the size so later calls skip the work.
        if (i != -1) {
            return i;
        }
        int i2 = 0;
        long j = this.value;
        if (j != 0) {
            i2 = 0 + CodedOutputStream.computeUInt64Size(1, j);
        }
        int serializedSize = i2 + this.unknownFields.getSerializedSize();
        this.memoizedSize = serializedSize;
        return serializedSize;
    }

    @Override // com.google.protobuf.AbstractMessage, com.google.protobuf.Message
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TimeMessage)) {
            // Objects of other types fall back to the superclass comparison instead of returning
            // false at once.
            return super.equals(obj);
        }
        TimeMessage timeMessage = (TimeMessage) obj;
        return (this.value == timeMessage.value) && this.unknownFields.equals(timeMessage.unknownFields);
    }

    @Override // com.google.protobuf.AbstractMessage, com.google.protobuf.Message
    public final int hashCode() {
        // 0 means not yet computed, so a hash that happens to come out as 0 is recomputed on every
        // call.
        int i = this.memoizedHashCode;
        if (i != 0) {
            return i;
        }
        // Mixes the descriptor hash, field number 1 and Internal.hashLong(value), which folds the
        // high 32 bits into the low ones, and then the unknown fields.
        int hashLong = ((((((779 + GrpcServiceProto.stimulusTriggerDescriptor.hashCode()) * 37) + 1) * 53) + Internal.hashLong(this.value)) * 29) + this.unknownFields.hashCode();
        this.memoizedHashCode = hashLong;
        return hashLong;
    }

    private TimeMessageBuilder toBuilderImpl() {
        if (this == DEFAULT_INSTANCE) {
            return new TimeMessageBuilder();
        }
        return new TimeMessageBuilder().mergeFromTimeMessage(this);
    }

    public static TimeMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override // com.google.protobuf.GeneratedMessageV3, com.google.protobuf.Message
    public final Parser<TimeMessage> getParserForType() {
        return PARSER;
    }

    @Override // com.google.protobuf.Message, com.google.protobuf.MessageLite
    public final Message.Builder newBuilderForType() {
        return DEFAULT_INSTANCE.toBuilderImpl();
    }

    @Override // com.google.protobuf.MessageOrBuilder
    public final Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override // com.google.protobuf.Message, com.google.protobuf.MessageLite
    public final Message.Builder toBuilder() {
        return this == DEFAULT_INSTANCE ? new TimeMessageBuilder() : new TimeMessageBuilder().mergeFromTimeMessage(this);
    }

    @Override // com.google.protobuf.GeneratedMessageV3
    protected final Message.Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
        return new TimeMessageBuilder(builderParent);
    }


    /**
     * Has value 0 and no unknown fields; getDefaultInstance, getDefaultInstanceForType and
     * newBuilderForType all return or start from it.
     */
    private static final TimeMessage DEFAULT_INSTANCE = new TimeMessage();
    static final TimeMessageParser PARSER = new TimeMessageParser();
    private byte memoizedIsInitialized = -1;
}
