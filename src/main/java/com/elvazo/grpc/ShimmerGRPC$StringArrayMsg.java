/*
 * Immutable message with one repeated string field, number 1, held in strings. It is created
 * either by the builder, which hands over its list, or by the stream constructor used by PARSER,
 * which reads field-1 entries and keeps any other fields as unknown fields. Serialization, size,
 * equality and hashing all read the same list plus the unknown fields. Size and hash are cached
 * after first use, which relies on the message never changing after construction.
 */
package com.elvazo.grpc;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolStringList;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class ShimmerGRPC$StringArrayMsg extends GeneratedMessageV3 implements ShimmerGRPC$StringArrayMsgOrBuilder {
    /**
     * -1 means not yet computed; isInitialized then stores 1.
     */
    private byte memoizedIsInitialized;
    /**
     * Package-private so the builder can assign it directly when building. Messages without
     * strings share LazyStringArrayList.EMPTY.
     */
    LazyStringList strings;
    private static final ShimmerGRPC$StringArrayMsg DEFAULT_INSTANCE = new ShimmerGRPC$StringArrayMsg();
    static final StringArrayMsgParser PARSER = new StringArrayMsgParser();

    ShimmerGRPC$StringArrayMsg(ShimmerGRPC$StringArrayMsg$Builder builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
    }

    private ShimmerGRPC$StringArrayMsg() {
        this.memoizedIsInitialized = -1;
        this.strings = LazyStringArrayList.EMPTY;
    }

    protected final Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new ShimmerGRPC$StringArrayMsg();
    }

    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Parses the wire form. It reads tags until tag 0 at end of input, or until parseUnknownField
     * reports that reading should stop.
     */
    ShimmerGRPC$StringArrayMsg(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        if (extensionRegistry == null) {
            throw new NullPointerException();
        } else {
            // Bit 0 records that this message has allocated its own list; until then, strings is
            // the shared empty list.
            int mutable_bitField0_ = 0;
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

            try {
                boolean done = false;

                while(!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // 10 is field number 1 with wire type 2, length-delimited: (1 << 3) | 2.
                        // Each occurrence appends one string, and invalid UTF-8 fails the parse.
                        case 10:
                            String s = input.readStringRequireUtf8();
                            if ((mutable_bitField0_ & 1) == 0) {
                                this.strings = new LazyStringArrayList();
                                mutable_bitField0_ |= 1;
                            }

                            this.strings.add(s);
                            break;
                        default:
                            if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                    }
                }
            } catch (InvalidProtocolBufferException parseError) {
                // Either failure attaches this partly parsed message, so a caller such as the
                // builder's stream merge can keep what was read.
                throw parseError.setUnfinishedMessage(this);
            } catch (IOException ioError) {
                throw (new InvalidProtocolBufferException(ioError)).setUnfinishedMessage(this);
            } finally {
                // Runs on both success and failure, so even an unfinished message exposes an
                // unmodifiable list and a built unknown-field set.
                if ((mutable_bitField0_ & 1) != 0) {
                    this.strings = this.strings.getUnmodifiableView();
                }

                this.unknownFields = unknownFields.build();
                this.makeExtensionsImmutable();
            }

        }
    }

    protected final FieldAccessorTable internalGetFieldAccessorTable() {
        return ShimmerGRPC.stringArrayMsgFieldAccessorTable.ensureFieldAccessorsInitialized(ShimmerGRPC$StringArrayMsg.class, ShimmerGRPC$StringArrayMsg$Builder.class);
    }

    public final ProtocolStringList getStringsList() {
        return this.strings;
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
     * Writes each element as its own field-1 entry in list order, empty strings included. getRaw
     * lets stored bytes be written without converting them to a String. Unknown fields follow the
     * strings.
     */
    public final void writeTo(CodedOutputStream output) throws IOException {
        for(int i = 0; i < this.strings.size(); ++i) {
            writeString(output, 1, this.strings.getRaw(i));
        }

        this.unknownFields.writeTo(output);
    }

    /**
     * Cached in memoizedSize, where -1 means not computed. Example: strings ["ab", "c"] with no
     * unknown fields need 3 and 2 bytes for length prefix plus data, and one tag byte each, for 7
     * in total.
     */
    public final int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        } else {
            size = 0;

            int i;
            for(i = 0; i < this.strings.size(); ++i) {
                size += computeStringSizeNoTag(this.strings.getRaw(i));
            }

            size += 0;
            // Tag 10 fits in one varint byte, so each element adds exactly one byte for its tag.
            size += 1 * this.getStringsList().size();
            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
        }
    }

    /**
     * Objects of another type go to the base comparison. Otherwise, equal means the lists are
     * equal in order and the unknown fields are equal.
     */
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof ShimmerGRPC$StringArrayMsg)) {
            return super.equals(obj);
        } else {
            ShimmerGRPC$StringArrayMsg other = (ShimmerGRPC$StringArrayMsg)obj;
            if (!this.getStringsList().equals(other.getStringsList())) {
                return false;
            } else {
                return this.unknownFields.equals(other.unknownFields);
            }
        }
    }

    /**
     * Cached in memoizedHashCode, where 0 means not yet computed. The list is mixed in only when
     * it is non-empty, together with field number 1, so an empty message hashes from the
     * descriptor and unknown fields alone.
     */
    public final int hashCode() {
        if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
        } else {
            int hash = 779;
            hash = hash + ShimmerGRPC.stringArrayMsgDescriptor.hashCode();
            if (this.strings.size() > 0) {
                hash = 37 * hash + 1;
                hash = 53 * hash + this.getStringsList().hashCode();
            }

            hash = 29 * hash + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }
    }

    /**
     * The default instance gets a fresh empty builder. Any other message is merged into a new
     * builder, which adopts this message's list without copying until the builder changes it.
     */
    private ShimmerGRPC$StringArrayMsg$Builder toBuilderInternal() {
        return this == DEFAULT_INSTANCE ? new ShimmerGRPC$StringArrayMsg$Builder() : (new ShimmerGRPC$StringArrayMsg$Builder()).mergeFromMsg(this);
    }

    public static ShimmerGRPC$StringArrayMsg getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final Parser<ShimmerGRPC$StringArrayMsg> getParserForType() {
        return PARSER;
    }

    protected final ShimmerGRPC$StringArrayMsg$Builder newBuilderForType(BuilderParent parent) {
        ShimmerGRPC$StringArrayMsg$Builder builder = new ShimmerGRPC$StringArrayMsg$Builder(parent);
        return builder;
    }

    public final Message.Builder toBuilder() {
        return this.toBuilderInternal();
    }

    /**
     * Equivalent to a fresh builder, because the default instance skips the merge.
     */
    public final Message.Builder newBuilderForType() {
        return DEFAULT_INSTANCE.toBuilderInternal();
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }
}
