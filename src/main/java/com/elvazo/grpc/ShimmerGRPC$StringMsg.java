/*
 * Immutable message with one string field, number 1, stored in value either as a String or as
 * UTF-8 bytes. The stream constructor used by PARSER fills it. getValue and getValueBytes convert
 * between the two forms on demand and cache the result back in value. writeTo and
 * getSerializedSize use the byte form to decide whether the field is written at all, and both size
 * and hash are cached, so the message must not change after construction.
 */
package com.elvazo.grpc;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class ShimmerGRPC$StringMsg extends GeneratedMessageV3 implements ShimmerGRPC$StringMsgOrBuilder {
    private byte memoizedIsInitialized;
    // Holds either a String or its UTF-8 ByteString, converted lazily.
    volatile Object value;
    private static final ShimmerGRPC$StringMsg DEFAULT_INSTANCE = new ShimmerGRPC$StringMsg();
    static final StringMsgParser PARSER = new StringMsgParser();

    ShimmerGRPC$StringMsg(ShimmerGRPC$StringMsg$Builder builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
    }

    private ShimmerGRPC$StringMsg() {
        this.memoizedIsInitialized = -1;
        // The default is the empty string, which is also the value left out when writing.
        this.value = "";
    }

    protected final Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new ShimmerGRPC$StringMsg();
    }

    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Reads tags until tag 0 at end of input, or until parseUnknownField reports that reading
     * should stop; unknown fields are kept.
     */
    ShimmerGRPC$StringMsg(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        if (extensionRegistry == null) {
            throw new NullPointerException();
        } else {
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

            try {
                boolean done = false;

                while(!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Tag 10 is field 1, length-delimited. If the tag appears more than once,
                        // each read overwrites value, so the last one wins.
                        case 10:
                            this.value = input.readStringRequireUtf8();
                            break;
                        default:
                            if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                    }
                }
            } catch (InvalidProtocolBufferException parseError) {
                // Attaches this partial message to the error; the finally block still builds the
                // unknown-field set first.
                throw parseError.setUnfinishedMessage(this);
            } catch (IOException ioError) {
                throw (new InvalidProtocolBufferException(ioError)).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                this.makeExtensionsImmutable();
            }

        }
    }

    protected final FieldAccessorTable internalGetFieldAccessorTable() {
        return ShimmerGRPC.stringMsgFieldAccessorTable.ensureFieldAccessorsInitialized(ShimmerGRPC$StringMsg.class, ShimmerGRPC$StringMsg$Builder.class);
    }

    /**
     * Decodes stored bytes once and replaces them with the String, so later calls return the
     * cached String directly.
     */
    public final String getValue() {
        Object ref = this.value;
        if (ref instanceof String) {
            return (String)ref;
        } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.value = s;
            return s;
        }
    }

    /**
     * The reverse of getValue: it encodes a String once as UTF-8 and caches the ByteString in
     * value.
     */
    private ByteString getValueBytes() {
        Object ref = this.value;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.value = b;
            return b;
        } else {
            return (ByteString)ref;
        }
    }

    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        } else if (isInitialized == 0) {
            return false;
        } else {
            this.memoizedIsInitialized = 1;
            return true;
        }
    }

    /**
     * An empty value is skipped, so a default message writes only its unknown fields. A non-empty
     * value is written after getValueBytes has switched it to its byte form.
     */
    public final void writeTo(CodedOutputStream output) throws IOException {
        if (!this.getValueBytes().isEmpty()) {
            writeString(output, 1, this.value);
        }

        this.unknownFields.writeTo(output);
    }

    /**
     * Cached in memoizedSize. Example: value "hi" needs 1 tag byte, 1 length byte and 2 data
     * bytes, for 4; an empty value needs 0.
     */
    public final int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        } else {
            size = 0;
            if (!this.getValueBytes().isEmpty()) {
                size += computeStringSize(1, this.value);
            }

            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
        }
    }

    /**
     * Compares decoded text, so a value held as bytes equals the same value held as a String.
     */
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof ShimmerGRPC$StringMsg)) {
            return super.equals(obj);
        } else {
            ShimmerGRPC$StringMsg other = (ShimmerGRPC$StringMsg)obj;
            if (!this.getValue().equals(other.getValue())) {
                return false;
            } else {
                return this.unknownFields.equals(other.unknownFields);
            }
        }
    }

    /**
     * Cached in memoizedHashCode, where 0 means not computed. Unlike the string-array message, the
     * field is always mixed in, even when empty: 779 plus the descriptor hash, then 37 * hash + 1,
     * then 53 * hash + the value hash, then 29 * hash + the unknown-field hash.
     */
    public final int hashCode() {
        if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
        } else {
            int hash = 779;
            hash = hash + ShimmerGRPC.stringMsgDescriptor.hashCode();
            hash = 37 * hash + 1;
            hash = 53 * hash + this.getValue().hashCode();
            hash = 29 * hash + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }
    }

    /**
     * Returns an empty builder, since the default instance is not merged.
     */
    public static ShimmerGRPC$StringMsg$Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilderInternal();
    }

    /**
     * A non-default message is copied into a new builder through the builder's merge.
     */
    private ShimmerGRPC$StringMsg$Builder toBuilderInternal() {
        return this == DEFAULT_INSTANCE ? new ShimmerGRPC$StringMsg$Builder() : (new ShimmerGRPC$StringMsg$Builder()).mergeFromMsg(this);
    }

    public static ShimmerGRPC$StringMsg getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final Parser<ShimmerGRPC$StringMsg> getParserForType() {
        return PARSER;
    }

    protected final ShimmerGRPC$StringMsg$Builder newBuilderForType(BuilderParent parent) {
        ShimmerGRPC$StringMsg$Builder builder = new ShimmerGRPC$StringMsg$Builder(parent);
        return builder;
    }

    public final Message.Builder toBuilder() {
        return this.toBuilderInternal();
    }

    public final Message.Builder newBuilderForType() {
        return DEFAULT_INSTANCE.toBuilderInternal();
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }
}
