/*
 * Immutable protobuf message with a flag (field 1), a text label (field 2), a map from string keys
 * to InfoSpan messages (field 3) and an optional nested Ieee802154Info message (field 4), plus
 * unknown fields. The stream constructor decodes the wire form. It creates the map on the first
 * entry and merges repeated field 4 occurrences. writeTo, getSerializedSize, equals and hashCode
 * read the map through getInfoMapInternal, which supplies an empty map when none was stored. Unset
 * values (false, empty label, empty map, absent radio info) are left out of the output, and the
 * size and hash are cached on the instance.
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
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntry;
import com.google.protobuf.MapField;
import com.google.protobuf.Message;
import com.google.protobuf.Message$Builder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.UnknownFieldSet$Builder;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

public final class ShimmerGRPC$InfoSpans extends GeneratedMessageV3 implements ShimmerGRPC$InfoSpansOrBuilder
{
    /**
     * Proto3 bool; false is the default and is not written.
     */
    boolean enabled_;
    
    /**
     * String or ByteString of the same UTF-8 text, swapped and cached by getLabel and
     * getLabelBytes.
     */
    volatile Object label_;
    
    /**
     * Null when no entry was parsed. Readers go through getInfoMapInternal, which substitutes an
     * empty map.
     */
    MapField infoMap_;
    
    /**
     * Null means field 4 is absent, which hasRadioInfo reports; getRadioInfo then returns the
     * default instance instead.
     */
    ShimmerGRPC$Ieee802154Info radioInfo_;
    
    private byte memoizedIsInitialized;
    
    private static final ShimmerGRPC$InfoSpans DEFAULT_INSTANCE;
    
    static final InfoSpansParser PARSER;
    
    ShimmerGRPC$InfoSpans(final ShimmerGRPC$InfoSpans$Builder builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
    }
    
    private ShimmerGRPC$InfoSpans() {
        this.memoizedIsInitialized = -1;
        this.label_ = "";
    }
    
    protected final Object newInstance(final GeneratedMessageV3$UnusedPrivateParameter unusedPrivateParameter) {
        return new ShimmerGRPC$InfoSpans();
    }
    
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }
    
    /**
     * Tag 8 is field 1 as a varint. Tags 18 and 26 are fields 2 and 3 as length-delimited data,
     * and 34 is field 4 as a nested message. Tag 0 ends input.
     */
    ShimmerGRPC$InfoSpans(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        // A null registry is rejected before any input is consumed.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        // Bit 0x1 records that infoMap_ exists, so the map is allocated once, on the first entry,
        // and never when field 3 is absent.
        int mutable_bitField0_ = 0;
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
                    case 8: {
                        this.enabled_ = input.readBool();
                        continue;
                    }
                    case 18: {
                        this.label_ = input.readStringRequireUtf8();
                        continue;
                    }
                    case 26: {
                        if ((mutable_bitField0_ & 0x1) == 0x0) {
                            this.infoMap_ = MapField.newMapField(InfoSpansMapEntryHolder.defaultEntry);
                            mutable_bitField0_ |= 0x1;
                        }
                        final MapEntry infoMap = (MapEntry)input.readMessage(InfoSpansMapEntryHolder.defaultEntry.getParserForType(), extensionRegistry);
                        // Each entry arrives as its own key/value message; a repeated key replaces
                        // the earlier value.
                        this.infoMap_.getMutableMap().put((String)infoMap.getKey(), (ShimmerGRPC$InfoSpans$InfoSpan)infoMap.getValue());
                        continue;
                    }
                    case 34: {
                        // A repeated field 4 is merged into the value already read instead of
                        // replacing it. Fields set in the new message overwrite the old ones, and
                        // the others are kept.
                        ShimmerGRPC$Ieee802154Info$Builder subBuilder = null;
                        if (this.radioInfo_ != null) {
                            subBuilder = this.radioInfo_.toBuilderInternal();
                        }
                        this.radioInfo_ = (ShimmerGRPC$Ieee802154Info)input.readMessage(ShimmerGRPC$Ieee802154Info.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(this.radioInfo_);
                            this.radioInfo_ = subBuilder.buildPartialMessage();
                            continue;
                        }
                        continue;
                    }
                    default: {
                        // Unrecognized tags are kept in unknownFields; a false return (end-group
                        // tag) ends this message.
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
            // Attaches the partly filled message so callers can see what was read before the
            // error.
            throw e.setUnfinishedMessage(this);
        }
        catch (IOException e2) {
            throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
        }
        finally {
            // Runs on success and on failure, so an unfinished message still carries the unknown
            // fields read so far.
            this.unknownFields = unknownFields.build();
            this.makeExtensionsImmutable();
        }
    }
    
    /**
     * Reflection hook for map fields. Field 3 is the only map, so any other number throws.
     */
    protected final MapField internalGetMapField(final int number) {
        switch (number) {
            case 3: {
                return this.getInfoMapInternal();
            }
            default: {
                throw new RuntimeException("Invalid map field number: " + number);
            }
        }
    }
    
    /**
     * Reflection table taken from the outer class and bound to this class and its builder on first
     * use.
     */
    protected final GeneratedMessageV3$FieldAccessorTable internalGetFieldAccessorTable() {
        return ShimmerGRPC.infoSpansFieldAccessorTable.ensureFieldAccessorsInitialized(ShimmerGRPC$InfoSpans.class, ShimmerGRPC$InfoSpans$Builder.class);
    }
    
    public final boolean getEnabled() {
        return this.enabled_;
    }
    
    /**
     * Returns the cached String, or decodes the ByteString once and stores the String back.
     */
    public final String getLabel() {
        final Object ref = this.label_;
        if (ref instanceof String) {
            return (String)ref;
        }
        final ByteString bs = (ByteString)ref;
        final String s = bs.toStringUtf8();
        this.label_ = s;
        return s;
    }
    
    /**
     * Encodes the String as UTF-8 once and stores the ByteString for writeTo and getSerializedSize
     * to reuse.
     */
    private ByteString getLabelBytes() {
        final Object ref = this.label_;
        if (ref instanceof String) {
            final ByteString b = ByteString.copyFromUtf8((String)ref);
            this.label_ = b;
            return b;
        }
        return (ByteString)ref;
    }
    
    /**
     * Supplies an empty map field when nothing was stored, so callers never get null.
     */
    final MapField getInfoMapInternal() {
        return (this.infoMap_ == null) ? MapField.emptyMapField(InfoSpansMapEntryHolder.defaultEntry) : this.infoMap_;
    }
    
    public final boolean hasRadioInfo() {
        return this.radioInfo_ != null;
    }
    
    /**
     * Absent radio info reads as the default instance; only hasRadioInfo tells absent from empty.
     */
    public final ShimmerGRPC$Ieee802154Info getRadioInfo() {
        return (this.radioInfo_ == null) ? ShimmerGRPC$Ieee802154Info.getDefaultInstance() : this.radioInfo_;
    }
    
    /**
     * No required fields, so the first call records 1 and later calls return the cached true.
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
     * Writes fields in number order and skips false and an empty label. serializeStringMapTo
     * writes one entry message per key under field 3, and nothing for an empty map. Field 4 is
     * written whenever it is set, even if it equals the default instance.
     */
    @Override
    public final void writeTo(final CodedOutputStream output) throws IOException {
        if (this.enabled_) {
            output.writeBool(1, this.enabled_);
        }
        if (!this.getLabelBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 2, this.label_);
        }
        GeneratedMessageV3.serializeStringMapTo(output, this.getInfoMapInternal(), InfoSpansMapEntryHolder.defaultEntry, 3);
        if (this.radioInfo_ != null) {
            output.writeMessage(4, this.getRadioInfo());
        }
        this.unknownFields.writeTo(output);
    }
    
    /**
     * Must agree byte for byte with writeTo. Each map entry is rebuilt as a MapEntry so its size
     * covers key and value as one embedded message. Example: with only enabled set, the size is 1
     * tag byte + 1 bool byte = 2.
     */
    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (this.enabled_) {
            size += CodedOutputStream.computeBoolSize(1, this.enabled_);
        }
        if (!this.getLabelBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(2, this.label_);
        }
        for (final Map.Entry entry : (Set<Map.Entry>)(Set)this.getInfoMapInternal().getMap().entrySet()) {
            final MapEntry infoMap__ = InfoSpansMapEntryHolder.defaultEntry.newBuilderForType().setKey((String)entry.getKey()).setValue((ShimmerGRPC$InfoSpans$InfoSpan)entry.getValue()).build();
            size += CodedOutputStream.computeMessageSize(3, infoMap__);
        }
        if (this.radioInfo_ != null) {
            size += CodedOutputStream.computeMessageSize(4, this.getRadioInfo());
        }
        size += this.unknownFields.getSerializedSize();
        this.memoizedSize = size;
        return size;
    }
    
    /**
     * Radio info is compared only when both sides have it; a present default instance is not equal
     * to an absent one. The maps are compared by contents.
     */
    @Override
    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ShimmerGRPC$InfoSpans)) {
            return super.equals(obj);
        }
        final ShimmerGRPC$InfoSpans other = (ShimmerGRPC$InfoSpans)obj;
        if (this.getEnabled() != other.getEnabled()) {
            return false;
        }
        if (!this.getLabel().equals(other.getLabel())) {
            return false;
        }
        if (!this.getInfoMapInternal().equals(other.getInfoMapInternal())) {
            return false;
        }
        if (this.hasRadioInfo() != other.hasRadioInfo()) {
            return false;
        }
        if (this.hasRadioInfo() && !this.getRadioInfo().equals(other.getRadioInfo())) {
            return false;
        }
        if (!this.unknownFields.equals(other.unknownFields)) {
            return false;
        }
        return true;
    }
    
    /**
     * An empty map or absent radio info adds nothing to the hash. The enabled flag and the label
     * always contribute, even at their defaults. Same 37/53 mixing per field number, with unknown
     * fields last.
     */
    @Override
    public final int hashCode() {
        if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
        }
        int hash = 779;
        hash = hash + ShimmerGRPC.infoSpansDescriptor.hashCode();
        hash = 53 * (37 * hash + 1) + Internal.hashBoolean(this.getEnabled());
        hash = 53 * (37 * hash + 2) + this.getLabel().hashCode();
        if (!this.getInfoMapInternal().getMap().isEmpty()) {
            hash = 53 * (37 * hash + 3) + this.getInfoMapInternal().hashCode();
        }
        if (this.hasRadioInfo()) {
            hash = 53 * (37 * hash + 4) + this.getRadioInfo().hashCode();
        }
        hash = 29 * hash + this.unknownFields.hashCode();
        return this.memoizedHashCode = hash;
    }
    
    public static ShimmerGRPC$InfoSpans$Builder newBuilder() {
        return ShimmerGRPC$InfoSpans.DEFAULT_INSTANCE.toBuilderInternal();
    }
    
    /**
     * The default instance gets a fresh builder with no mergeFrom pass; any other instance is
     * copied in.
     */
    private ShimmerGRPC$InfoSpans$Builder toBuilderInternal() {
        return (ShimmerGRPC$InfoSpans.DEFAULT_INSTANCE == this) ? new ShimmerGRPC$InfoSpans$Builder() : new ShimmerGRPC$InfoSpans$Builder().mergeFrom(this);
    }
    
    public static ShimmerGRPC$InfoSpans getDefaultInstance() {
        return ShimmerGRPC$InfoSpans.DEFAULT_INSTANCE;
    }
    
    public final Parser getParserForType() {
        return ShimmerGRPC$InfoSpans.PARSER;
    }
    
    protected final Message$Builder newBuilderForType(final GeneratedMessageV3$BuilderParent parent) {
        return new ShimmerGRPC$InfoSpans$Builder(parent);
    }
    
    @Override
    public final Message$Builder toBuilder() {
        return this.toBuilderInternal();
    }
    
    @Override
    public final Message$Builder newBuilderForType() {
        return ShimmerGRPC$InfoSpans.DEFAULT_INSTANCE.toBuilderInternal();
    }
    
    @Override
    public final Message getDefaultInstanceForType() {
        return ShimmerGRPC$InfoSpans.DEFAULT_INSTANCE;
    }
    
    static {
        // The default instance is created before PARSER, once per class load.
        DEFAULT_INSTANCE = new ShimmerGRPC$InfoSpans();
        PARSER = new InfoSpansParser();
    }
}
