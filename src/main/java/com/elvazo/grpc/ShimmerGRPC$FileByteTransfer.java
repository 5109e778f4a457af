/*
 * Holds a file name, the file's bytes and a boolean flag as an immutable protocol buffers message.
 * Instances come from the builder, which copies its fields in, or from the stream constructor,
 * which decodes wire tags; the private no-argument constructor makes the shared default instance.
 * writeTo and getSerializedSize both skip fields at their default value, so the two must change
 * together. The serialized size, the hash code and the initialization state are each computed once
 * and memoized on the instance.
 */
package com.elvazo.grpc;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

/**
 * Message holding a file name, file bytes and a flag.
 */
public final  class ShimmerGRPC$FileByteTransfer extends
        GeneratedMessageV3 implements
        ShimmerGRPC$FileByteTransferOrBuilder {

    ShimmerGRPC$FileByteTransfer(ShimmerGRPC$FileByteTransfer$Builder builder) {
        super(builder);
    }

    private ShimmerGRPC$FileByteTransfer() {
        fileName = "";
        fileData = ByteString.EMPTY;
    }

    protected Object newInstance(UnusedPrivateParameter unused) {
        return new ShimmerGRPC$FileByteTransfer();
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Reads tags until readTag returns 0 at the end of input or parseUnknownField reports a stop.
     * A tag is the field number shifted left three bits plus the wire type: field 1,
     * length-delimited (type 2), gives 8+2=10; field 2 gives 16+2=18; field 3, a varint (type 0),
     * gives 24. Any other tag is kept in the unknown field set so it is written back on
     * reserialization.
     */
    ShimmerGRPC$FileByteTransfer(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        if (!parseUnknownField(
                                input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 10: {
                        // The name must be valid UTF-8 or readStringRequireUtf8 throws, and the
                        // catch below turns that into a failure that carries this partial message.
                        String s = input.readStringRequireUtf8();

                        fileName = s;
                        break;
                    }
                    case 18: {

                        fileData = input.readBytes();
                        break;
                    }
                    case 24: {

                        flag = input.readBool();
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly filled message is attached so a caller such as the builder's stream merge
            // can still use the fields read so far.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and failure alike, so even an unfinished message ends up with a
            // built unknown field set.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    protected final FieldAccessorTable
    internalGetFieldAccessorTable() {
        return ShimmerGRPC.fileByteTransferFieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        ShimmerGRPC$FileByteTransfer.class, ShimmerGRPC$FileByteTransfer$Builder.class);
    }

    /**
     * Holds either the decoded String or its UTF-8 ByteString; each getter converts on first
     * request and caches the converted form back here, so the stored type can switch over time.
     * Being volatile makes the swapped reference visible to other threads.
     */
    volatile Object fileName;

    /**
     * <code>string fileName = 1;</code>
     */
    public String getFileName() {
        Object ref = fileName;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            fileName = s;
            return s;
        }
    }

    /**
     * <code>string fileName = 1;</code>
     */
    private ByteString
    getFileNameBytes() {
        // Used by writeTo and getSerializedSize to test for an empty name; after the first call
        // the UTF-8 bytes stay cached in fileName and are reused when writing.
        Object ref = fileName;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            fileName = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    ByteString fileData;

    /**
     * <code>bytes fileData = 2;</code>
     */
    public ByteString getFileData() {
        return fileData;
    }

    boolean flag;

    /**
     * <code>bool flag = 3;</code>
     */
    public boolean getFlag() {
        return flag;
    }

    private byte memoizedIsInitialized = -1;

    /**
     * The memo holds -1 for not yet checked, 1 for true and 0 for false; with no required fields
     * the first call records 1.
     */
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Fields at their proto3 defaults (empty name, empty bytes, false) are not written, so the
     * default instance writes only its unknown fields; a message with just flag true writes the
     * two bytes 24 and 1.
     */
    public void writeTo(CodedOutputStream output)
            throws IOException {
        if (!getFileNameBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 1, fileName);
        }
        if (!fileData.isEmpty()) {
            output.writeBytes(2, fileData);
        }
        if (flag != false) {
            output.writeBool(3, flag);
        }
        unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
        // -1 marks the size as not yet computed, and the conditions below must stay identical to
        // those in writeTo so the cached size matches what is written.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (!getFileNameBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(1, fileName);
        }
        if (!fileData.isEmpty()) {
            size += CodedOutputStream
                    .computeBytesSize(2, fileData);
        }
        if (flag != false) {
            size += CodedOutputStream
                    .computeBoolSize(3, flag);
        }
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ShimmerGRPC$FileByteTransfer)) {
            return super.equals(obj);
        }
        ShimmerGRPC$FileByteTransfer other = (ShimmerGRPC$FileByteTransfer) obj;

        // Both names are compared as Strings, so a message holding the name as a ByteString equals
        // one holding the same text as a String.
        boolean result = true;
        result = result && getFileName()
                .equals(other.getFileName());
        result = result && getFileData()
                .equals(other.getFileData());
        result = result && (getFlag()
                == other.getFlag());
        result = result && unknownFields.equals(other.unknownFields);
        return result;
    }

    @Override
    public int hashCode() {
        // Zero serves as the not-yet-computed marker for the memoized hash.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // The descriptor's hash is mixed in first, then each field's number followed by its value,
        // and finally the unknown fields.
        int hash = 41;
        hash = (19 * hash) + ShimmerGRPC.fileByteTransferDescriptor.hashCode();
        hash = (37 * hash) + 1;
        hash = (53 * hash) + getFileName().hashCode();
        hash = (37 * hash) + 2;
        hash = (53 * hash) + getFileData().hashCode();
        hash = (37 * hash) + 3;
        hash = (53 * hash) + Internal.hashBoolean(getFlag());
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public ShimmerGRPC$FileByteTransfer$Builder newBuilderForType() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public ShimmerGRPC$FileByteTransfer$Builder toBuilder() {
        // The default instance holds only default values, so a fresh builder is equivalent and the
        // merge is skipped.
        return this == DEFAULT_INSTANCE
                ? new ShimmerGRPC$FileByteTransfer$Builder() : new ShimmerGRPC$FileByteTransfer$Builder().mergeFrom(this);
    }

    @Override
    protected ShimmerGRPC$FileByteTransfer$Builder newBuilderForType(
            BuilderParent parent) {
        ShimmerGRPC$FileByteTransfer$Builder builder = new ShimmerGRPC$FileByteTransfer$Builder(parent);
        return builder;
    }

    /**
     * Shared default made by the private constructor; the builder's mergeFrom checks for it by
     * identity.
     */
    private static final ShimmerGRPC$FileByteTransfer DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new ShimmerGRPC$FileByteTransfer();
    }

    public static ShimmerGRPC$FileByteTransfer getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared by getParserForType and the builder's stream merge, which calls its parsePartialFrom.
     */
    static final FileByteTransferParser PARSER = new FileByteTransferParser();

    @Override
    public Parser<ShimmerGRPC$FileByteTransfer> getParserForType() {
        return PARSER;
    }

    @Override
    public ShimmerGRPC$FileByteTransfer getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
