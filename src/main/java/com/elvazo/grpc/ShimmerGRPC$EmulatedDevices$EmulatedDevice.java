/*
 * Holds one protobuf message made of a device name, a port, a repeated list of string tags and an
 * enabled flag, and converts it to and from the protobuf wire format. The stream constructor reads
 * fields tag by tag until the input ends. writeTo and getSerializedSize emit the same fields in
 * field-number order, skip default values, and append any unknown fields kept from parsing.
 * Instances do not change once built, so the size and the hash are computed on first use and
 * cached in inherited fields, and the name is cached in whichever String or UTF-8 byte form was
 * last needed.
 */
package com.elvazo.grpc;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class ShimmerGRPC$EmulatedDevices$EmulatedDevice extends com.google.protobuf.GeneratedMessageV3
    implements ShimmerGRPC$EmulatedDevices$EmulatedDeviceOrBuilder
{
    int port;
    /**
     * Either the shared empty list or, after parsing, an unmodifiable view of the list filled
     * while reading; each element comes from one occurrence of field 3.
     */
    LazyStringList tags;
    boolean enabled;
    /**
     * Cache for isInitialized: -1 means not yet checked, 1 means initialized and 0 means not.
     */
    private byte memoizedIsInitialized;
    /**
     * Holds either a String or a ByteString; the accessors below swap it to the form they need,
     * and volatile makes the swapped reference visible to other threads.
     */
    volatile Object deviceName;
    /**
     * Shared all-default message set in the static block and handed out by getDefaultInstance and
     * getDefaultInstanceForType.
     */
    private static final ShimmerGRPC$EmulatedDevices$EmulatedDevice DEFAULT_INSTANCE;
    static final EmulatedDeviceParser PARSER;
    
    /**
     * Passes only the builder's inherited state to the superclass; this constructor sets no
     * message field itself.
     */
    ShimmerGRPC$EmulatedDevices$EmulatedDevice(final ShimmerGRPC$EmulatedDevices$EmulatedDevice$Builder builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
    }
    
    /**
     * Sets the defaults: an empty name and the shared empty tags list, with port left at 0 and
     * enabled at false.
     */
    private ShimmerGRPC$EmulatedDevices$EmulatedDevice() {
        this.memoizedIsInitialized = -1;
        this.deviceName = "";
        this.tags = (LazyStringList)LazyStringArrayList.EMPTY;
    }
    
    protected final Object newInstance(final GeneratedMessageV3.UnusedPrivateParameter unusedPrivateParameter) {
        return new ShimmerGRPC$EmulatedDevices$EmulatedDevice();
    }
    
    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }
    
    /**
     * A null registry throws NullPointerException before any byte is read. Each tag is (field
     * number << 3) | wire type, so 10 is field 1 length-delimited, 16 is field 2 varint, 26 is
     * field 3 length-delimited and 32 is field 4 varint. When a single-valued field repeats, the
     * last value wins, while every tags occurrence is appended.
     */
    ShimmerGRPC$EmulatedDevices$EmulatedDevice(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        if (extensionRegistry == null) {
            throw null;
        }
        // bit 0 set once the repeated tags list has been replaced by a mutable copy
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
                    case 10: {
                        // Bytes that are not valid UTF-8 are rejected rather than stored.
                        this.deviceName = input.readStringRequireUtf8();
                        continue;
                    }
                    case 16: {
                        this.port = input.readInt32();
                        continue;
                    }
                    case 26: {
                        final String s = input.readStringRequireUtf8();
                        // On the first tag, the shared empty list is replaced by a fresh growable
                        // one, so the shared list is never written to.
                        if ((mutable_bitField0_ & 0x1) == 0x0) {
                            this.tags = (LazyStringList)new LazyStringArrayList();
                            mutable_bitField0_ |= 0x1;
                        }
                        this.tags.add(s);
                        continue;
                    }
                    case 32: {
                        this.enabled = input.readBool();
                        continue;
                    }
                    default: {
                        // Unrecognised fields are kept so they are written back out unchanged; a
                        // false return ends this message.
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
            // This block runs on success and on failure, so even a partly parsed message ends with
            // a frozen tags list and built unknown fields.
            if ((mutable_bitField0_ & 0x1) != 0x0) {
                this.tags = this.tags.getUnmodifiableView();
            }
            this.unknownFields = unknownFields.build();
            this.makeExtensionsImmutable();
        }
    }
    
    @Override
    protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return ShimmerGRPC.emulatedDeviceFieldAccessorTable.ensureFieldAccessorsInitialized((Class)ShimmerGRPC$EmulatedDevices$EmulatedDevice.class, (Class)ShimmerGRPC$EmulatedDevices$EmulatedDevice$Builder.class);
    }
    
    /**
     * The first call after parsing decodes the UTF-8 bytes and caches the String, so later calls
     * skip the decoding.
     */
    public final String getDeviceName() {
        final Object o = this.deviceName;
        if (o instanceof String) {
            return (String)o;
        }
        final ByteString bs = (ByteString)o;
        final String s = bs.toStringUtf8();
        this.deviceName = s;
        return s;
    }
    
    /**
     * Mirrors getDeviceName: it encodes once and caches the bytes, so serialization and size
     * computation share one encoding.
     */
    private ByteString getDeviceNameBytes() {
        final Object o = this.deviceName;
        if (o instanceof String) {
            final ByteString b = ByteString.copyFromUtf8((String)o);
            this.deviceName = b;
            return b;
        }
        return (ByteString)o;
    }
    
    public final int getPort() {
        return this.port;
    }
    
    public final int getTagsCount() {
        return this.tags.size();
    }
    
    public final String getTags(final int index) {
        return (String)this.tags.get(index);
    }
    
    public final boolean getEnabled() {
        return this.enabled;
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
        // Default values are omitted: an empty name, port 0 and enabled false are not written, so
        // an all-default message with no unknown fields writes nothing.
        if (!this.getDeviceNameBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 1, this.deviceName);
        }
        if (this.port != 0) {
            output.writeInt32(2, this.port);
        }
        // Each tag is written as its own field-3 entry, and getRaw passes the stored String or
        // ByteString without converting it.
        for (int i = 0; i < this.tags.size(); ++i) {
            GeneratedMessageV3.writeString(output, 3, this.tags.getRaw(i));
        }
        if (this.enabled) {
            output.writeBool(4, this.enabled);
        }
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
        if (!this.getDeviceNameBytes().isEmpty()) {
            n += GeneratedMessageV3.computeStringSize(1, this.deviceName);
        }
        if (this.port != 0) {
            n += CodedOutputStream.computeInt32Size(2, this.port);
        }
        int dataSize = 0;
        // Example: the tags "a" and "bc" cost (1+1)+(1+2)=5 data bytes, each being a length prefix
        // plus its bytes, and the next step adds 2 tag bytes because tag 26 fits in one varint
        // byte.
        for (int i = 0; i < this.tags.size(); ++i) {
            dataSize += computeStringSizeNoTag(this.tags.getRaw(i));
        }
        // one tag byte per repeated tags element
        n = n + dataSize + 1 * this.tags.size();
        if (this.enabled) {
            n += CodedOutputStream.computeBoolSize(4, this.enabled);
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
        if (!(obj instanceof ShimmerGRPC$EmulatedDevices$EmulatedDevice)) {
            return super.equals(obj);
        }
        final ShimmerGRPC$EmulatedDevices$EmulatedDevice other = (ShimmerGRPC$EmulatedDevices$EmulatedDevice)obj;
        // Names are compared as decoded Strings, so a name held as a String and one held as a
        // ByteString with the same text are equal.
        return this.getDeviceName().equals(other.getDeviceName()) && this.getPort() == other.getPort() && this.tags.equals(other.tags) && this.getEnabled() == other.getEnabled() && this.unknownFields.equals((Object)other.unknownFields);
    }
    
    @Override
    public final int hashCode() {
        // A cached 0 counts as not yet computed, so a hash that happens to be 0 is recomputed on
        // every call.
        final int memoizedHashCode = this.memoizedHashCode;
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Starts from the descriptor's hash and mixes in each field number (times 37) and field
        // value (times 53); tags join only when the list is non-empty.
        int hash = 779 + ShimmerGRPC.emulatedDeviceDescriptor.hashCode();
        hash = 37 * hash + 1;
        hash = 53 * hash + this.getDeviceName().hashCode();
        hash = 37 * hash + 2;
        hash = 53 * hash + this.getPort();
        if (this.getTagsCount() > 0) {
            hash = 37 * hash + 3;
            hash = 53 * hash + this.tags.hashCode();
        }
        hash = 37 * hash + 4;
        hash = 53 * hash + Internal.hashBoolean(this.getEnabled());
        hash = 29 * hash + this.unknownFields.hashCode();
        return this.memoizedHashCode = hash;
    }
    
    public static ShimmerGRPC$EmulatedDevices$EmulatedDevice$Builder newBuilder() {
        return ShimmerGRPC$EmulatedDevices$EmulatedDevice.DEFAULT_INSTANCE.toBuilderInternal();
    }
    
    /**
     * The default instance yields a fresh empty builder; any other message is copied into the new
     * builder through mergeFrom.
     */
    private ShimmerGRPC$EmulatedDevices$EmulatedDevice$Builder toBuilderInternal() {
        if (this == ShimmerGRPC$EmulatedDevices$EmulatedDevice.DEFAULT_INSTANCE) {
            return new ShimmerGRPC$EmulatedDevices$EmulatedDevice$Builder();
        }
        return new ShimmerGRPC$EmulatedDevices$EmulatedDevice$Builder().mergeFrom(this);
    }
    
    public static ShimmerGRPC$EmulatedDevices$EmulatedDevice getDefaultInstance() {
        return ShimmerGRPC$EmulatedDevices$EmulatedDevice.DEFAULT_INSTANCE;
    }
    
    @Override
    public final Parser getParserForType() {
        return ShimmerGRPC$EmulatedDevices$EmulatedDevice.PARSER;
    }
    
    @Override
    protected final Message.Builder newBuilderForType(final GeneratedMessageV3.BuilderParent builderParent) {
        return new ShimmerGRPC$EmulatedDevices$EmulatedDevice$Builder(builderParent);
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
        return ShimmerGRPC$EmulatedDevices$EmulatedDevice.DEFAULT_INSTANCE;
    }
    
    static {
        // Made with the private constructor, so every field holds its default value.
        DEFAULT_INSTANCE = new ShimmerGRPC$EmulatedDevices$EmulatedDevice();
        PARSER = new EmulatedDeviceParser();
    }
}
