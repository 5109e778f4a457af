/*
 * Immutable protobuf message holding three text fields (numbers 1 to 3: key, value and source)
 * plus any unknown fields read from the wire. An instance comes from a builder, from the shared
 * all-empty default instance, or from the stream constructor that decodes bytes. After
 * construction its fields change only to swap a String for its UTF-8 ByteString or back. writeTo
 * and getSerializedSize both skip empty strings, so the bytes written and the size reported agree.
 * The size, the hash and the initialization check are cached on the instance.
 */
package com.elvazo.grpc;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.GeneratedMessageV3$BuilderParent;
import com.google.protobuf.GeneratedMessageV3$FieldAccessorTable;
import com.google.protobuf.GeneratedMessageV3$UnusedPrivateParameter;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Message$Builder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.UnknownFieldSet$Builder;

import java.io.IOException;

public final class ShimmerGRPC$InfoSpans$InfoSpan extends GeneratedMessageV3 implements ShimmerGRPC$InfoSpans$InfoSpanOrBuilder {
    /**
     * Holds either a String or a ByteString of the same UTF-8 text. The getters swap the form in
     * place and cache it, and the field is volatile so another thread sees the swapped reference.
     * Both forms encode the same text, so two racing swaps leave equivalent values.
     */
    volatile Object key_;
    
    /**
     * Same String-or-ByteString scheme as key_, for field number 2.
     */
    volatile Object value_;
    
    /**
     * Same String-or-ByteString scheme as key_, for field number 3.
     */
    volatile Object source_;
    
    /**
     * -1 means not yet checked and 1 means initialized; isInitialized fills it on first call.
     */
    private byte memoizedIsInitialized;
    
    /**
     * Shared all-empty instance returned by getDefaultInstance; newBuilder starts from it.
     */
    private static final ShimmerGRPC$InfoSpans$InfoSpan DEFAULT_INSTANCE;
    
    static final InfoSpanParser PARSER;
    
    /**
     * Only resets the initialization cache; the three text fields are not assigned in this
     * constructor.
     */
    ShimmerGRPC$InfoSpans$InfoSpan(final ShimmerGRPC$InfoSpans$InfoSpan$Builder builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
    }
    
    /**
     * Empty strings are the proto3 defaults, so a fresh instance writes no bytes for fields 1 to
     * 3.
     */
    private ShimmerGRPC$InfoSpans$InfoSpan() {
        this.memoizedIsInitialized = -1;
        this.key_ = "";
        this.value_ = "";
        this.source_ = "";
    }
    
    protected final Object newInstance(final GeneratedMessageV3$UnusedPrivateParameter unusedPrivateParameter) {
        return new ShimmerGRPC$InfoSpans$InfoSpan();
    }
    
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }
    
    /**
     * Decodes one message from the stream. Each tag is the field number shifted left by three,
     * ORed with the wire type, so 10, 18 and 26 are fields 1, 2 and 3 as length-delimited strings.
     * readTag returns 0 at end of input. A field that appears twice keeps the last value read.
     */
    ShimmerGRPC$InfoSpans$InfoSpan(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        // A null registry is rejected before any input is consumed.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        final UnknownFieldSet$Builder unknownFields = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                final int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        done = true;
                        continue;
                    }
                    case 10: {
                        // readStringRequireUtf8 throws InvalidProtocolBufferException on malformed
                        // UTF-8, so a parsed key_ holds a String.
                        this.key_ = input.readStringRequireUtf8();
                        continue;
                    }
                    case 18: {
                        this.value_ = input.readStringRequireUtf8();
                        continue;
                    }
                    case 26: {
                        this.source_ = input.readStringRequireUtf8();
                        continue;
                    }
                    default: {
                        // Unrecognized tags are kept in unknownFields so they are written out
                        // again. parseUnknownField returns false on an end-group tag, which ends
                        // this message.
                        if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                            continue;
                        }
                        continue;
                    }
                }
            }
        }
        catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message, so callers can see what was read before the
            // error.
            throw e.setUnfinishedMessage(this);
        }
        catch (IOException e2) {
            // Plain I/O errors are wrapped, so callers see only InvalidProtocolBufferException.
            throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
        }
        finally {
            // Runs on success and on failure, so even an unfinished message carries the unknown
            // fields collected so far.
            this.unknownFields = unknownFields.build();
            this.makeExtensionsImmutable();
        }
    }
    
    /**
     * Reflection table taken from the outer class and bound to this class and its builder on first
     * use.
     */
    protected final GeneratedMessageV3$FieldAccessorTable internalGetFieldAccessorTable() {
        return ShimmerGRPC.infoSpanFieldAccessorTable.ensureFieldAccessorsInitialized(ShimmerGRPC$InfoSpans$InfoSpan.class, ShimmerGRPC$InfoSpans$InfoSpan$Builder.class);
    }
    
    /**
     * Returns the cached String, or decodes the ByteString once and stores the String back so
     * later calls skip the decode.
     */
    public final String getKey() {
        final Object ref = this.key_;
        if (ref instanceof String) {
            return (String)ref;
        }
        final ByteString bs = (ByteString)ref;
        final String s = bs.toStringUtf8();
        this.key_ = s;
        return s;
    }
    
    /**
     * Inverse of getKey: encodes the String as UTF-8 once and stores the ByteString, which writeTo
     * and getSerializedSize then reuse.
     */
    private ByteString getKeyBytes() {
        final Object ref = this.key_;
        if (ref instanceof String) {
            final ByteString b = ByteString.copyFromUtf8((String)ref);
            this.key_ = b;
            return b;
        }
        return (ByteString)ref;
    }
    
    /**
     * Same decode-once caching as getKey, for value_.
     */
    public final String getValue() {
        final Object ref = this.value_;
        if (ref instanceof String) {
            return (String)ref;
        }
        final ByteString bs = (ByteString)ref;
        final String s = bs.toStringUtf8();
        this.value_ = s;
        return s;
    }
    
    private ByteString getValueBytes() {
        final Object ref = this.value_;
        if (ref instanceof String) {
            final ByteString b = ByteString.copyFromUtf8((String)ref);
            this.value_ = b;
            return b;
        }
        return (ByteString)ref;
    }
    
    /**
     * Same decode-once caching as getKey, for source_.
     */
    public final String getSource() {
        final Object ref = this.source_;
        if (ref instanceof String) {
            return (String)ref;
        }
        final ByteString bs = (ByteString)ref;
        final String s = bs.toStringUtf8();
        this.source_ = s;
        return s;
    }
    
    private ByteString getSourceBytes() {
        final Object ref = this.source_;
        if (ref instanceof String) {
            final ByteString b = ByteString.copyFromUtf8((String)ref);
            this.source_ = b;
            return b;
        }
        return (ByteString)ref;
    }
    
    /**
     * The message has no required fields, so the first call records 1 and every later call returns
     * the cached true.
     */
    @Override
    public final boolean isInitialized() {
        final byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }
    
    /**
     * Skips empty strings to match proto3 defaults. Checking through getKeyBytes leaves key_ as a
     * ByteString, so writeString reuses those bytes instead of encoding again. Unknown fields are
     * written last, after fields 1 to 3.
     */
    @Override
    public final void writeTo(final CodedOutputStream output) throws IOException {
        if (!this.getKeyBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 1, this.key_);
        }
        if (!this.getValueBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 2, this.value_);
        }
        if (!this.getSourceBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 3, this.source_);
        }
        this.unknownFields.writeTo(output);
    }
    
    /**
     * memoizedSize is -1 until first computed; after that the cached total is returned, which
     * holds because the message never changes. Example: with only key "ab" set, the size is 1 tag
     * byte + 1 length byte + 2 bytes = 4.
     */
    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (!this.getKeyBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(1, this.key_);
        }
        if (!this.getValueBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(2, this.value_);
        }
        if (!this.getSourceBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(3, this.source_);
        }
        size += this.unknownFields.getSerializedSize();
        this.memoizedSize = size;
        return size;
    }
    
    /**
     * Objects of other types fall back to the superclass comparison. Fields are compared as
     * Strings through the getters, so a String and a ByteString holding the same text are equal.
     * Unknown fields must match too.
     */
    @Override
    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ShimmerGRPC$InfoSpans$InfoSpan)) {
            return super.equals(obj);
        }
        final ShimmerGRPC$InfoSpans$InfoSpan other = (ShimmerGRPC$InfoSpans$InfoSpan)obj;
        return this.getKey().equals(other.getKey()) && this.getValue().equals(other.getValue()) && this.getSource().equals(other.getSource()) && this.unknownFields.equals(other.unknownFields);
    }
    
    /**
     * 0 marks an uncomputed hash, so a hash that comes out as 0 is recomputed on each call. The
     * descriptor hash comes first. Each field then mixes in its number (times 37) and its value
     * (times 53). Unknown fields are folded in last (times 29).
     */
    @Override
    public final int hashCode() {
        if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
        }
        int hash = 779;
        hash = 29 * (53 * (37 * (53 * (37 * (53 * (37 * (hash + ShimmerGRPC.infoSpanDescriptor.hashCode()) + 1) + this.getKey().hashCode()) + 2) + this.getValue().hashCode()) + 3) + this.getSource().hashCode()) + this.unknownFields.hashCode();
        return this.memoizedHashCode = hash;
    }
    
    /**
     * The returned builder starts empty; see toBuilderInternal.
     */
    public static ShimmerGRPC$InfoSpans$InfoSpan$Builder newBuilder() {
        return ShimmerGRPC$InfoSpans$InfoSpan.DEFAULT_INSTANCE.toBuilderInternal();
    }
    
    /**
     * The default instance has nothing to copy, so it gets a fresh builder with no mergeFrom pass.
     * Any other instance is copied into the new builder.
     */
    private ShimmerGRPC$InfoSpans$InfoSpan$Builder toBuilderInternal() {
        return (ShimmerGRPC$InfoSpans$InfoSpan.DEFAULT_INSTANCE == this) ? new ShimmerGRPC$InfoSpans$InfoSpan$Builder() : new ShimmerGRPC$InfoSpans$InfoSpan$Builder().mergeFrom(this);
    }
    
    public static ShimmerGRPC$InfoSpans$InfoSpan getDefaultInstance() {
        return ShimmerGRPC$InfoSpans$InfoSpan.DEFAULT_INSTANCE;
    }
    
    public final Parser getParserForType() {
        return ShimmerGRPC$InfoSpans$InfoSpan.PARSER;
    }
    
    /**
     * Builder tied to a parent builder, for editing this message inside an enclosing builder.
     */
    protected final Message$Builder newBuilderForType(final GeneratedMessageV3$BuilderParent parent) {
        return new ShimmerGRPC$InfoSpans$InfoSpan$Builder(parent);
    }
    
    @Override
    public final Message$Builder toBuilder() {
        return this.toBuilderInternal();
    }
    
    @Override
    public final Message$Builder newBuilderForType() {
        return ShimmerGRPC$InfoSpans$InfoSpan.DEFAULT_INSTANCE.toBuilderInternal();
    }
    
    @Override
    public final Message getDefaultInstanceForType() {
        return ShimmerGRPC$InfoSpans$InfoSpan.DEFAULT_INSTANCE;
    }
    
    static {
        // The default instance is created before PARSER, once per class load.
        DEFAULT_INSTANCE = new ShimmerGRPC$InfoSpans$InfoSpan();
        PARSER = new InfoSpanParser();
    }
}
