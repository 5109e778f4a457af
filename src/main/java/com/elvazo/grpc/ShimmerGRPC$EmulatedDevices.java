/*
 * Holds one protobuf message made of an enabled flag, a name, a simulated flag and a map from
 * string keys to EmulatedDevice messages, and converts it to and from the wire format. Parsing
 * reads tags until the stream ends and puts each map entry into a MapField that is created only
 * when needed. writeTo and getSerializedSize emit the fields in field-number order, skip defaults,
 * and append unknown fields. Because the devices field can be null, every reader goes through
 * getDevicesField, which substitutes an empty map. Size and hash are cached after first use, which
 * relies on the message never changing once built.
 */
package com.elvazo.grpc;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntry;
import com.google.protobuf.MapField;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.Map;

public final class ShimmerGRPC$EmulatedDevices extends com.google.protobuf.GeneratedMessageV3
    implements ShimmerGRPC$EmulatedDevicesOrBuilder
{
    boolean enabled;
    /**
     * Holds either a String or a ByteString; getName and getNameBytes swap it to the form they
     * need, and volatile makes the new reference visible to other threads.
     */
    volatile Object name;
    boolean simulated;
    /**
     * Stays null until the first map entry is parsed, unless the builder path sets it; read it
     * only through getDevicesField.
     */
    MapField<String, ShimmerGRPC$EmulatedDevices$EmulatedDevice> devices;
    /**
     * Cache for isInitialized: -1 means not yet checked, 1 means initialized and 0 means not.
     */
    private byte memoizedIsInitialized;
    private static final ShimmerGRPC$EmulatedDevices DEFAULT_INSTANCE;
    static final EmulatedDevicesParser PARSER;
    
    /**
     * Passes only the builder's inherited state to the superclass; this constructor sets no
     * message field itself.
     */
    ShimmerGRPC$EmulatedDevices(final ShimmerGRPC$EmulatedDevices$Builder builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
    }
    
    /**
     * Sets the name to empty and leaves both flags false and devices null.
     */
    private ShimmerGRPC$EmulatedDevices() {
        this.memoizedIsInitialized = -1;
        this.name = "";
    }
    
    protected final Object newInstance(final GeneratedMessageV3.UnusedPrivateParameter unusedPrivateParameter) {
        return new ShimmerGRPC$EmulatedDevices();
    }
    
    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }
    
    /**
     * A null registry throws NullPointerException before any byte is read. Tags decode as (field
     * number << 3) | wire type: 8 is field 1 varint, 18 is field 2 length-delimited, 24 is field 3
     * varint and 34 is field 4 length-delimited.
     */
    ShimmerGRPC$EmulatedDevices(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        if (extensionRegistry == null) {
            throw null;
        }
        // bit 0 set once the devices map has been created
        int mutable_bitField0_ = 0;
        final UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                final int tag;
                switch (tag = input.readTag()) {
                    // A tag of 0 means the stream holds no more bytes for this message.
                    case 0: {
                        done = true;
                        continue;
                    }
                    case 8: {
                        this.enabled = input.readBool();
                        continue;
                    }
                    case 18: {
                        // Bytes that are not valid UTF-8 are rejected rather than stored; if field
                        // 2 repeats, the last value wins.
                        this.name = input.readStringRequireUtf8();
                        continue;
                    }
                    case 24: {
                        this.simulated = input.readBool();
                        continue;
                    }
                    case 34: {
                        // The map is created on the first entry only, so a message with no entries
                        // keeps devices null.
                        if ((mutable_bitField0_ & 0x1) == 0x0) {
                            this.devices = MapField.newMapField(EmulatedDevicesDefaultEntry.defaultEntry);
                            mutable_bitField0_ |= 0x1;
                        }
                        // Each map entry arrives as its own nested message holding a key and an
                        // EmulatedDevice value, and is read with the default entry's parser.
                        final MapEntry<String, ShimmerGRPC$EmulatedDevices$EmulatedDevice> entry = (MapEntry<String, ShimmerGRPC$EmulatedDevices$EmulatedDevice>)input.readMessage(EmulatedDevicesDefaultEntry.defaultEntry.getParserForType(), extensionRegistry);
                        // A repeated key replaces the earlier value; for example, the entries
                        // ("a", X) and then ("a", Y) leave the single key "a" mapped to Y.
                        this.devices.getMutableMap().put(entry.getKey(), entry.getValue());
                        continue;
                    }
                    default: {
                        // Unrecognised fields are kept so they are written back out; a false
                        // return ends this message.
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
            // The partly filled message is attached to the exception so that callers can see what
            // had been read.
            throw e.setUnfinishedMessage(this);
        }
        catch (IOException e2) {
            throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
        }
        finally {
            // This block runs on success and on failure, so unknown fields are built before the
            // message is returned or attached to an exception.
            this.unknownFields = unknownFields.build();
            this.makeExtensionsImmutable();
        }
    }
    
    @Override
    protected final MapField internalGetMapField(final int number) {
        // Gives reflection access to the map by field number; 4 is the only map field, and any
        // other number throws.
        switch (number) {
            case 4: {
                return this.getDevicesField();
            }
            default: {
                throw new RuntimeException("Invalid map field number: " + number);
            }
        }
    }
    
    @Override
    protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return ShimmerGRPC.emulatedDevicesFieldAccessorTable.ensureFieldAccessorsInitialized((Class)ShimmerGRPC$EmulatedDevices.class, (Class)ShimmerGRPC$EmulatedDevices$Builder.class);
    }
    
    public final boolean getEnabled() {
        return this.enabled;
    }
    
    /**
     * The first call after parsing decodes the UTF-8 bytes and caches the String.
     */
    public final String getName() {
        final Object o = this.name;
        if (o instanceof String) {
            return (String)o;
        }
        final ByteString bs = (ByteString)o;
        final String s = bs.toStringUtf8();
        this.name = s;
        return s;
    }
    
    /**
     * Encodes once and caches the bytes, so writeTo and getSerializedSize share one encoding.
     */
    private ByteString getNameBytes() {
        final Object o = this.name;
        if (o instanceof String) {
            final ByteString b = ByteString.copyFromUtf8((String)o);
            this.name = b;
            return b;
        }
        return (ByteString)o;
    }
    
    public final boolean getSimulated() {
        return this.simulated;
    }
    
    final MapField<String, ShimmerGRPC$EmulatedDevices$EmulatedDevice> getDevicesField() {
        // While devices is null, a new empty MapField is returned, so callers never receive null.
        if (this.devices == null) {
            return MapField.emptyMapField(EmulatedDevicesDefaultEntry.defaultEntry);
        }
        return this.devices;
    }
    
    public final Map<String, ShimmerGRPC$EmulatedDevices$EmulatedDevice> getDevices() {
        return (Map<String, ShimmerGRPC$EmulatedDevices$EmulatedDevice>)this.getDevicesField().getMap();
    }
    
    @Override
    public final boolean isInitialized() {
        // No field is required, so the first call records 1 and every call returns true.
        final byte b = this.memoizedIsInitialized;
        if (b == 1) {
            return true;
        }
        if (b == 0) {
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }
    
    @Override
    public final void writeTo(final CodedOutputStream output) throws IOException {
        // Default values are omitted: false flags and an empty name are not written.
        if (this.enabled) {
            output.writeBool(1, this.enabled);
        }
        if (!this.getNameBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 2, this.name);
        }
        if (this.simulated) {
            output.writeBool(3, this.simulated);
        }
        // Writes one nested field-4 message per key, and nothing when the map is empty.
        GeneratedMessageV3.serializeStringMapTo(output, this.getDevicesField(), EmulatedDevicesDefaultEntry.defaultEntry, 4);
        this.unknownFields.writeTo(output);
    }
    
    @Override
    public final int getSerializedSize() {
        // memoizedSize stays -1 until the first computation; the cached value holds only because
        // the message never changes.
        final int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        int n = 0;
        if (this.enabled) {
            n += CodedOutputStream.computeBoolSize(1, this.enabled);
        }
        if (!this.getNameBytes().isEmpty()) {
            n += GeneratedMessageV3.computeStringSize(2, this.name);
        }
        if (this.simulated) {
            n += CodedOutputStream.computeBoolSize(3, this.simulated);
        }
        // A temporary entry message is built for each key only to measure it, which matches the
        // nested messages that writeTo emits; an empty map adds 0.
        for (final Map.Entry<String, ShimmerGRPC$EmulatedDevices$EmulatedDevice> entry : this.getDevicesField().getMap().entrySet()) {
            n += CodedOutputStream.computeMessageSize(4, EmulatedDevicesDefaultEntry.defaultEntry.newBuilderForType().setKey((String)entry.getKey()).setValue(entry.getValue()).build());
        }
        n += this.unknownFields.getSerializedSize();
        return this.memoizedSize = n;
    }
    
    @Override
    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // Objects of any other type go to the superclass equals.
        if (!(obj instanceof ShimmerGRPC$EmulatedDevices)) {
            return super.equals(obj);
        }
        final ShimmerGRPC$EmulatedDevices other = (ShimmerGRPC$EmulatedDevices)obj;
        // Names are compared as decoded Strings, so the form in which each name is stored does not
        // matter.
        return this.getEnabled() == other.getEnabled() && this.getName().equals(other.getName()) && this.getSimulated() == other.getSimulated() && this.getDevicesField().equals(other.getDevicesField()) && this.unknownFields.equals((Object)other.unknownFields);
    }
    
    @Override
    public final int hashCode() {
        // A cached 0 counts as not yet computed, so a hash that happens to be 0 is recomputed on
        // every call.
        final int memoizedHashCode = this.memoizedHashCode;
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 779 + ShimmerGRPC.emulatedDevicesDescriptor.hashCode();
        hash = 37 * hash + 1;
        hash = 53 * hash + Internal.hashBoolean(this.getEnabled());
        hash = 37 * hash + 2;
        hash = 53 * hash + this.getName().hashCode();
        hash = 37 * hash + 3;
        hash = 53 * hash + Internal.hashBoolean(this.getSimulated());
        // The map joins the hash only when non-empty, so a null devices field and an empty map
        // hash alike.
        if (!this.getDevicesField().getMap().isEmpty()) {
            hash = 37 * hash + 4;
            hash = 53 * hash + this.getDevicesField().hashCode();
        }
        hash = 29 * hash + this.unknownFields.hashCode();
        return this.memoizedHashCode = hash;
    }
    
    public static ShimmerGRPC$EmulatedDevices$Builder newBuilder() {
        return ShimmerGRPC$EmulatedDevices.DEFAULT_INSTANCE.toBuilderInternal();
    }
    
    /**
     * The default instance yields a fresh empty builder; any other message is copied into the new
     * builder through mergeFrom.
     */
    private ShimmerGRPC$EmulatedDevices$Builder toBuilderInternal() {
        if (this == ShimmerGRPC$EmulatedDevices.DEFAULT_INSTANCE) {
            return new ShimmerGRPC$EmulatedDevices$Builder();
        }
        return new ShimmerGRPC$EmulatedDevices$Builder().mergeFrom(this);
    }
    
    public static ShimmerGRPC$EmulatedDevices getDefaultInstance() {
        return ShimmerGRPC$EmulatedDevices.DEFAULT_INSTANCE;
    }
    
    @Override
    public final Parser getParserForType() {
        return ShimmerGRPC$EmulatedDevices.PARSER;
    }
    
    @Override
    protected final Message.Builder newBuilderForType(final GeneratedMessageV3.BuilderParent builderParent) {
        return new ShimmerGRPC$EmulatedDevices$Builder(builderParent);
    }
    
    @Override
    public final Message.Builder toBuilder() {
        return this.toBuilderInternal();
    }
    
    @Override
    public final Message.Builder newBuilderForType() {
        return newBuilder();
    }
    
    @Override
    public final Message getDefaultInstanceForType() {
        return ShimmerGRPC$EmulatedDevices.DEFAULT_INSTANCE;
    }
    
    static {
        // Made with the private constructor, so every field holds its default and devices is null.
        DEFAULT_INSTANCE = new ShimmerGRPC$EmulatedDevices();
        PARSER = new EmulatedDevicesParser();
    }
}
