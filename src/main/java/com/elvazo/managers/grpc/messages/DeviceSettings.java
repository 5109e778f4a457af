/*
 * Holds an immutable protobuf message of 21 fields: ten UTF-8 strings, six uint64 values, two
 * booleans, two enums and a repeated SensorConfig list. Bytes come in through
 * DeviceSettingsParser, which calls the stream constructor. That constructor reads tagged fields
 * until the input ends, then freezes the channel list and the unknown fields. Each string field is
 * stored as either a String or a ByteString, and its getters swap the cached form on demand;
 * writeTo and getSerializedSize rely on this to skip empty values. Serialization, size, hash and
 * equality all walk the fields in number order and skip proto3 defaults, and size and hash are
 * memoized on first call.
 */
package com.elvazo.managers.grpc.messages;

import com.google.protobuf.ByteString;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class DeviceSettings extends GeneratedMessageV3 implements DeviceSettingsOrBuilder {
    /**
     * Shared parser returned by getParserForType; it builds each message through the stream
     * constructor below.
     */
    static final DeviceSettingsParser parser = new DeviceSettingsParser();
    /**
     * Empty message built with the private constructor; createBuilder compares against it by
     * identity to hand out a fresh builder instead of merging.
     */
    private static final DeviceSettings defaultInstance = new DeviceSettings();
    /**
     * Memo for isInitialized: -1 means not yet checked, 1 means true and 0 means false.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Each string field holds either a String or a ByteString; volatile so that a form swapped in
     * by one getter call is seen whole by other threads.
     */
    volatile Object deviceName;
    volatile Object firmwareVersion;
    volatile Object serialNumber;
    volatile Object macAddress;
    volatile Object hardwareVersion;
    volatile Object location;
    volatile Object owner;
    volatile Object comment;
    /**
     * Read as uint64, but Java has no unsigned long, so wire values above Long.MAX_VALUE come back
     * as negative numbers; the same holds for the other long fields.
     */
    long timestamp;
    /**
     * Repeated field 10; it holds the shared empty list until parsing sees its first entry.
     */
    List<SensorConfig> channels;
    long bufferSize;
    boolean enabled;
    volatile Object alias;
    volatile Object tag;
    long offset;
    long limit;
    boolean inverted;
    /**
     * Raw enum number, kept even when no GsrMode constant matches, so an unknown value survives
     * re-serialization; language is stored the same way.
     */
    int sensorType;
    long capacity;
    long timeout;
    int language;

    /**
     * Builder path: hands the builder to the base class, which takes its unknown fields; this
     * constructor assigns none of the declared fields itself.
     */
    DeviceSettings(DeviceSettingsBuilder builder) {
        super(builder);
    }

    /**
     * Sets every string field to empty and channels to the shared empty list, so getters never
     * return null; the longs and booleans keep Java's zero defaults.
     */
    private DeviceSettings() {
        this.deviceName = "";
        this.firmwareVersion = "";
        this.serialNumber = "";
        this.macAddress = "";
        this.hardwareVersion = "";
        this.location = "";
        this.owner = "";
        this.comment = "";
        this.channels = Collections.emptyList();
        this.alias = "";
        this.tag = "";
        this.sensorType = 0;
        this.language = 0;
    }

    @Override
    protected Object newInstance(UnusedPrivateParameter unused) {
        // Used by the base class when it needs a fresh empty message of this type.
        return new DeviceSettings();
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        // Returns the fields the parser did not recognize, kept so that writeTo can emit them
        // again.
        return this.unknownFields;
    }

    /**
     * Called by DeviceSettingsParser. It starts from the empty defaults via this(), so fields
     * absent from the input keep them. A scalar or string field seen twice keeps the last value,
     * while channel entries accumulate.
     */
    DeviceSettings(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        // Rejects a null registry up front; the registry is passed on to each nested SensorConfig
        // read.
        Objects.requireNonNull(extensionRegistry);
        // Bit 1 records that channels now holds a list created here rather than the shared empty
        // one.
        int mutable_bitField0_ = 0;
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;

            while (!done) {
                // A tag packs the field number and the wire type as (field << 3) | type, and
                // readTag returns 0 at the end of input, which ends the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // 10 = (1 << 3) | 2: field 1, length-delimited. The read throws
                    // InvalidProtocolBufferException if the bytes are not valid UTF-8.
                    case 10: {
                        this.deviceName = input.readStringRequireUtf8();
                        break;
                    }
                    case 18: {
                        this.firmwareVersion = input.readStringRequireUtf8();
                        break;
                    }
                    case 26: {
                        this.serialNumber = input.readStringRequireUtf8();
                        break;
                    }
                    case 34: {
                        this.macAddress = input.readStringRequireUtf8();
                        break;
                    }
                    case 42: {
                        this.hardwareVersion = input.readStringRequireUtf8();
                        break;
                    }
                    case 50: {
                        this.location = input.readStringRequireUtf8();
                        break;
                    }
                    case 58: {
                        this.owner = input.readStringRequireUtf8();
                        break;
                    }
                    case 66: {
                        this.comment = input.readStringRequireUtf8();
                        break;
                    }
                    // 72 = (9 << 3) | 0: field 9 as a varint. The scalar and enum fields use wire
                    // type 0.
                    case 72: {
                        this.timestamp = input.readUInt64();
                        break;
                    }
                    case 82: {
                        // The first channel entry swaps the immutable empty list for a fresh
                        // ArrayList; later entries append to it, so their order on the wire is
                        // kept.
                        if ((mutable_bitField0_ & 1) == 0) {
                            this.channels = new ArrayList<SensorConfig>();
                            mutable_bitField0_ |= 1;
                        }
                        // readMessage reads a length prefix, parses that many bytes with
                        // SensorConfig's parser and passes the registry on.
                        this.channels.add(input.readMessage(SensorConfig.getParser(), extensionRegistry));
                        break;
                    }
                    case 88: {
                        this.bufferSize = input.readUInt64();
                        break;
                    }
                    case 96: {
                        this.enabled = input.readBool();
                        break;
                    }
                    // 106 = (13 << 3) | 2: alias, length-delimited like the first eight strings.
                    case 106: {
                        this.alias = input.readStringRequireUtf8();
                        break;
                    }
                    case 114: {
                        this.tag = input.readStringRequireUtf8();
                        break;
                    }
                    case 120: {
                        this.offset = input.readUInt64();
                        break;
                    }
                    // 128 = (16 << 3) | 0; from field 16 on, the tag itself takes two varint
                    // bytes.
                    case 128: {
                        this.limit = input.readUInt64();
                        break;
                    }
                    case 136: {
                        this.inverted = input.readBool();
                        break;
                    }
                    case 144: {
                        // Stores the raw number without checking it against GsrMode.
                        this.sensorType = input.readEnum();
                        break;
                    }
                    case 152: {
                        this.capacity = input.readUInt64();
                        break;
                    }
                    case 160: {
                        this.timeout = input.readUInt64();
                        break;
                    }
                    // 168 = (21 << 3) | 0, the highest field number handled here.
                    case 168: {
                        this.language = input.readEnum();
                        break;
                    }
                    default: {
                        // Unknown tags are copied into unknownFields; a false return ends parsing.
                        if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message to the exception, so callers can inspect what was
            // read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Other I/O failures are wrapped, so callers only ever see
            // InvalidProtocolBufferException.
            throw new InvalidProtocolBufferException(e)
                    .setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure alike. Only a list created during this parse is
            // wrapped read-only, and the shared empty list is left as is. Unknown fields are built
            // here too, so even a partial message ends up frozen.
            if ((mutable_bitField0_ & 1) != 0) {
                this.channels = Collections.unmodifiableList(this.channels);
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        // Looks up the reflection accessor table from the descriptor holder and makes sure it is
        // bound to this class and its builder before first use.
        return NeuroHomeServiceProto.trialInfoFieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        DeviceSettings.class, DeviceSettingsBuilder.class);
    }

    /**
     * Parsing stores a String; a ByteString appears here after a Bytes getter has run. Decoding
     * writes the String back into the field, so the next call skips the conversion.
     */
    public String getDeviceName() {
        Object ref = this.deviceName;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            this.deviceName = s;
            return s;
        }
    }

    /**
     * Inverse of getDeviceName: it encodes to UTF-8 once and caches the ByteString, so writeTo and
     * getSerializedSize can test emptiness cheaply. The field therefore flips form between calls,
     * which is why every reader checks its type.
     */
    private ByteString getDeviceNameBytes() {
        Object ref = this.deviceName;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            this.deviceName = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Same lazy String and ByteString caching as the device name, here for field 2; each string
     * getter pair below follows this pattern.
     */
    public String getFirmwareVersion() {
        Object ref = this.firmwareVersion;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            this.firmwareVersion = s;
            return s;
        }
    }

    private ByteString getFirmwareVersionBytes() {
        Object ref = this.firmwareVersion;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            this.firmwareVersion = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public String getSerialNumber() {
        Object ref = this.serialNumber;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            this.serialNumber = s;
            return s;
        }
    }

    private ByteString getSerialNumberBytes() {
        Object ref = this.serialNumber;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            this.serialNumber = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public String getMacAddress() {
        Object ref = this.macAddress;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            this.macAddress = s;
            return s;
        }
    }

    private ByteString getMacAddressBytes() {
        Object ref = this.macAddress;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            this.macAddress = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public String getHardwareVersion() {
        Object ref = this.hardwareVersion;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            this.hardwareVersion = s;
            return s;
        }
    }

    private ByteString getHardwareVersionBytes() {
        Object ref = this.hardwareVersion;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            this.hardwareVersion = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public String getLocation() {
        Object ref = this.location;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            this.location = s;
            return s;
        }
    }

    private ByteString getLocationBytes() {
        Object ref = this.location;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            this.location = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public String getOwner() {
        Object ref = this.owner;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            this.owner = s;
            return s;
        }
    }

    private ByteString getOwnerBytes() {
        Object ref = this.owner;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            this.owner = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public String getComment() {
        Object ref = this.comment;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            this.comment = s;
            return s;
        }
    }

    private ByteString getCommentBytes() {
        Object ref = this.comment;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            this.comment = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    /**
     * Returns the stored list itself. After parsing it is either a read-only wrapper or the shared
     * empty list, so add or remove calls on it throw UnsupportedOperationException.
     */
    public List<SensorConfig> getChannels() {
        return this.channels;
    }

    public long getBufferSize() {
        return this.bufferSize;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public String getAlias() {
        Object ref = this.alias;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            this.alias = s;
            return s;
        }
    }

    private ByteString getAliasBytes() {
        Object ref = this.alias;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            this.alias = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public String getTag() {
        Object ref = this.tag;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            this.tag = s;
            return s;
        }
    }

    private ByteString getTagBytes() {
        Object ref = this.tag;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            this.tag = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public long getOffset() {
        return this.offset;
    }

    public long getLimit() {
        return this.limit;
    }

    public boolean getInverted() {
        return this.inverted;
    }

    public int getSensorTypeValue() {
        return this.sensorType;
    }

    /**
     * GsrMode.valueOf returns null for a number with no constant, and that case maps to
     * UNRECOGNIZED; getSensorTypeValue still gives the raw number.
     */
    public GsrMode getSensorType() {
        GsrMode result = GsrMode.valueOf(this.sensorType);
        return result == null ? GsrMode.UNRECOGNIZED : result;
    }

    public long getCapacity() {
        return this.capacity;
    }

    public long getTimeout() {
        return this.timeout;
    }

    /**
     * Raw number as parsed; writeTo emits it unchanged unless it equals English's number.
     */
    public int getLanguageValue() {
        return this.language;
    }

    @Override
    public final boolean isInitialized() {
        // Nothing beyond the memo is checked, so the first call records 1, and from then on every
        // call returns true from the memo.
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Fields go out in ascending number order, and proto3 defaults are skipped: empty strings,
        // zero longs, false booleans, and enum numbers equal to GSR or English. The Bytes getter
        // caches the UTF-8 form, and writeString reuses it.
        if (!this.getDeviceNameBytes().isEmpty()) {
            writeString(output, 1, this.deviceName);
        }
        if (!this.getFirmwareVersionBytes().isEmpty()) {
            writeString(output, 2, this.firmwareVersion);
        }
        if (!this.getSerialNumberBytes().isEmpty()) {
            writeString(output, 3, this.serialNumber);
        }
        if (!this.getMacAddressBytes().isEmpty()) {
            writeString(output, 4, this.macAddress);
        }
        if (!this.getHardwareVersionBytes().isEmpty()) {
            writeString(output, 5, this.hardwareVersion);
        }
        if (!this.getLocationBytes().isEmpty()) {
            writeString(output, 6, this.location);
        }
        if (!this.getOwnerBytes().isEmpty()) {
            writeString(output, 7, this.owner);
        }
        if (!this.getCommentBytes().isEmpty()) {
            writeString(output, 8, this.comment);
        }
        if (this.timestamp != 0L) {
            output.writeUInt64(9, this.timestamp);
        }
        // Each entry is written as a separate field-10 record; an empty list writes nothing.
        for (int i = 0; i < this.channels.size(); i++) {
            output.writeMessage(10, this.channels.get(i));
        }
        if (this.bufferSize != 0L) {
            output.writeUInt64(11, this.bufferSize);
        }
        // Written only when true; false is the default and costs no bytes.
        if (this.enabled) {
            output.writeBool(12, this.enabled);
        }
        if (!this.getAliasBytes().isEmpty()) {
            writeString(output, 13, this.alias);
        }
        if (!this.getTagBytes().isEmpty()) {
            writeString(output, 14, this.tag);
        }
        if (this.offset != 0L) {
            output.writeUInt64(15, this.offset);
        }
        if (this.limit != 0L) {
            output.writeUInt64(16, this.limit);
        }
        if (this.inverted) {
            output.writeBool(17, this.inverted);
        }
        // Compared against GSR's number rather than a literal, so that constant's value decides
        // which sensor type is treated as the default and left off the wire.
        if (this.sensorType != GsrMode.GSR.getNumber()) {
            output.writeEnum(18, this.sensorType);
        }
        if (this.capacity != 0L) {
            output.writeUInt64(19, this.capacity);
        }
        if (this.timeout != 0L) {
            output.writeUInt64(20, this.timeout);
        }
        if (this.language != Language.English.getNumber()) {
            output.writeEnum(21, this.language);
        }
        // Unknown fields from parsing are appended last, so data from a newer schema is kept on a
        // round trip.
        this.unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // -1 means not yet computed, and the result is cached because the message is immutable.
        // Each condition below must match writeTo exactly, or the declared length and the bytes
        // written will disagree.
        int size = this.memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (!this.getDeviceNameBytes().isEmpty()) {
            // For example, deviceName "abc" gives 1 tag byte + 1 length byte + 3 data bytes = 5.
            size += computeStringSize(1, this.deviceName);
        }
        if (!this.getFirmwareVersionBytes().isEmpty()) {
            size += computeStringSize(2, this.firmwareVersion);
        }
        if (!this.getSerialNumberBytes().isEmpty()) {
            size += computeStringSize(3, this.serialNumber);
        }
        if (!this.getMacAddressBytes().isEmpty()) {
            size += computeStringSize(4, this.macAddress);
        }
        if (!this.getHardwareVersionBytes().isEmpty()) {
            size += computeStringSize(5, this.hardwareVersion);
        }
        if (!this.getLocationBytes().isEmpty()) {
            size += computeStringSize(6, this.location);
        }
        if (!this.getOwnerBytes().isEmpty()) {
            size += computeStringSize(7, this.owner);
        }
        if (!this.getCommentBytes().isEmpty()) {
            size += computeStringSize(8, this.comment);
        }
        if (this.timestamp != 0L) {
            // Counts the tag plus the varint bytes: a timestamp of 300 gives 1 + 2 = 3.
            size += CodedOutputStream
                    .computeUInt64Size(9, this.timestamp);
        }
        for (int i = 0; i < this.channels.size(); i++) {
            // computeMessageSize includes each entry's own tag and length prefix, so N entries add
            // N separate prefixes.
            size += CodedOutputStream
                    .computeMessageSize(10, this.channels.get(i));
        }
        if (this.bufferSize != 0L) {
            size += CodedOutputStream
                    .computeUInt64Size(11, this.bufferSize);
        }
        if (this.enabled) {
            size += CodedOutputStream
                    .computeBoolSize(12, this.enabled);
        }
        if (!this.getAliasBytes().isEmpty()) {
            size += computeStringSize(13, this.alias);
        }
        if (!this.getTagBytes().isEmpty()) {
            size += computeStringSize(14, this.tag);
        }
        if (this.offset != 0L) {
            size += CodedOutputStream
                    .computeUInt64Size(15, this.offset);
        }
        if (this.limit != 0L) {
            size += CodedOutputStream
                    .computeUInt64Size(16, this.limit);
        }
        if (this.inverted) {
            size += CodedOutputStream
                    .computeBoolSize(17, this.inverted);
        }
        if (this.sensorType != GsrMode.GSR.getNumber()) {
            size += CodedOutputStream
                    .computeEnumSize(18, this.sensorType);
        }
        if (this.capacity != 0L) {
            size += CodedOutputStream
                    .computeUInt64Size(19, this.capacity);
        }
        if (this.timeout != 0L) {
            size += CodedOutputStream
                    .computeUInt64Size(20, this.timeout);
        }
        if (this.language != Language.English.getNumber()) {
            // Tag 168 needs two varint bytes, so an enum number of 1 costs 2 + 1 = 3 bytes.
            size += CodedOutputStream
                    .computeEnumSize(21, this.language);
        }
        size += this.unknownFields.getSerializedSize();
        this.memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        // Identity shortcut; an object that is not a DeviceSettings goes to the base comparison.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DeviceSettings)) {
            return super.equals(obj);
        }
        DeviceSettings other = (DeviceSettings) obj;

        // The getters decode any cached ByteString, so two messages holding the same text in
        // different forms still compare equal.
        if (!this.getDeviceName()
                .equals(other.getDeviceName())) return false;
        if (!this.getFirmwareVersion()
                .equals(other.getFirmwareVersion())) return false;
        if (!this.getSerialNumber()
                .equals(other.getSerialNumber())) return false;
        if (!this.getMacAddress()
                .equals(other.getMacAddress())) return false;
        if (!this.getHardwareVersion()
                .equals(other.getHardwareVersion())) return false;
        if (!this.getLocation()
                .equals(other.getLocation())) return false;
        if (!this.getOwner()
                .equals(other.getOwner())) return false;
        if (!this.getComment()
                .equals(other.getComment())) return false;
        if (this.getTimestamp() !=
                other.getTimestamp()) return false;
        if (!this.getChannels()
                .equals(other.getChannels())) return false;
        if (this.getBufferSize() !=
                other.getBufferSize()) return false;
        if (this.getEnabled() !=
                other.getEnabled()) return false;
        if (!this.getAlias()
                .equals(other.getAlias())) return false;
        if (!this.getTag()
                .equals(other.getTag())) return false;
        if (this.getOffset() !=
                other.getOffset()) return false;
        if (this.getLimit() !=
                other.getLimit()) return false;
        if (this.getInverted() !=
                other.getInverted()) return false;
        // Enums compare raw numbers, so two different unrecognized values are unequal even though
        // both map to UNRECOGNIZED.
        if (this.sensorType != other.sensorType) return false;
        if (this.getCapacity() !=
                other.getCapacity()) return false;
        if (this.getTimeout() !=
                other.getTimeout()) return false;
        if (this.language != other.language) return false;
        // Unknown fields take part too, so messages that differ only in unrecognized data are not
        // equal.
        return unknownFields.equals(other.unknownFields);
    }

    @Override
    public int hashCode() {
        // 0 marks the hash as not yet computed; a hash that happens to equal 0 is recomputed on
        // each call.
        if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
        }
        // Seeds with the descriptor's hash, then for each field mixes in its number (× 37) and its
        // value (× 53). For a timestamp of 5, hashLong gives 5, so that step is hash * 53 + 5.
        int hash = 779 + NeuroHomeServiceProto.trialInfoDescriptor.hashCode();
        hash = hash * 37 + 1;
        hash = hash * 53 + this.getDeviceName().hashCode();
        hash = hash * 37 + 2;
        hash = hash * 53 + this.getFirmwareVersion().hashCode();
        hash = hash * 37 + 3;
        hash = hash * 53 + this.getSerialNumber().hashCode();
        hash = hash * 37 + 4;
        hash = hash * 53 + this.getMacAddress().hashCode();
        hash = hash * 37 + 5;
        hash = hash * 53 + this.getHardwareVersion().hashCode();
        hash = hash * 37 + 6;
        hash = hash * 53 + this.getLocation().hashCode();
        hash = hash * 37 + 7;
        hash = hash * 53 + this.getOwner().hashCode();
        hash = hash * 37 + 8;
        hash = hash * 53 + this.getComment().hashCode();
        hash = hash * 37 + 9;
        hash = hash * 53 + Internal.hashLong(
                this.getTimestamp());
        // Channels are mixed in only when the list is non-empty, so an empty list contributes
        // nothing; equal messages still hash alike.
        if (this.channels.size() > 0) {
            hash = hash * 37 + 10;
            hash = hash * 53 + this.getChannels().hashCode();
        }
        hash = hash * 37 + 11;
        hash = hash * 53 + Internal.hashLong(
                this.getBufferSize());
        hash = hash * 37 + 12;
        hash = hash * 53 + Internal.hashBoolean(
                this.getEnabled());
        hash = hash * 37 + 13;
        hash = hash * 53 + this.getAlias().hashCode();
        hash = hash * 37 + 14;
        hash = hash * 53 + this.getTag().hashCode();
        hash = hash * 37 + 15;
        hash = hash * 53 + Internal.hashLong(
                this.getOffset());
        hash = hash * 37 + 16;
        hash = hash * 53 + Internal.hashLong(
                this.getLimit());
        hash = hash * 37 + 17;
        hash = hash * 53 + Internal.hashBoolean(
                this.getInverted());
        hash = hash * 37 + 18;
        hash = hash * 53 + this.sensorType;
        hash = hash * 37 + 19;
        hash = hash * 53 + Internal.hashLong(
                this.getCapacity());
        hash = hash * 37 + 20;
        hash = hash * 53 + Internal.hashLong(
                this.getTimeout());
        hash = hash * 37 + 21;
        hash = hash * 53 + this.language;
        // Unknown fields finish the hash with factor 29, matching their part in equals.
        hash = hash * 29 + this.unknownFields.hashCode();
        this.memoizedHashCode = hash;
        return hash;
    }

    public static DeviceSettingsBuilder newBuilder() {
        // Starts from the default instance, so the builder comes back fresh and empty.
        return defaultInstance.createBuilder();
    }

    private DeviceSettingsBuilder createBuilder() {
        // The default instance has nothing to copy, so it skips the merge; any other message is
        // merged into a new builder, which toBuilder relies on.
        return (this == defaultInstance)
                ? new DeviceSettingsBuilder()
                : new DeviceSettingsBuilder().mergeFrom(this);
    }

    public static DeviceSettings getDefaultInstance() {
        return defaultInstance;
    }

    public Parser<DeviceSettings> getParserForType() {
        return parser;
    }

    @Override
    protected Message.Builder newBuilderForType(
            BuilderParent parent) {
        // Builder tied to a parent, for when this message is edited as a nested field inside
        // another builder.
        return new DeviceSettingsBuilder(parent);
    }

    @Override
    public Message.Builder toBuilder() {
        // Copies this message's values into a new builder; the message itself stays unchanged.
        return createBuilder();
    }

    @Override
    public Message.Builder newBuilderForType() {
        return defaultInstance.createBuilder();
    }

    @Override
    public Message getDefaultInstanceForType() {
        return defaultInstance;
    }
}
