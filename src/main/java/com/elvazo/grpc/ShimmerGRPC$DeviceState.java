/*
 * Holds a protobuf message with three text fields (numbers 1 to 3) and an int enum field (number
 * 4), and converts it between its binary wire form and Java objects. Bytes come in through the
 * stream constructor, which fills the fields tag by tag and keeps unrecognised fields in
 * unknownFields. Bytes go out through writeTo, and getSerializedSize must skip exactly the same
 * fields. The text fields switch between String and ByteString as the getters and byte accessors
 * run, so the encoders and equals read them only through accessors. DEFAULT_INSTANCE and PARSER
 * are shared by every instance.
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

public final class ShimmerGRPC$DeviceState extends GeneratedMessageV3 implements ShimmerGRPC$DeviceStateOrBuilder {
  // String fields hold either a String or a ByteString and are converted lazily on access.
  volatile Object name;
  volatile Object address;
  volatile Object label;
  /**
   * Raw enum number exactly as read, kept as an int so numbers that ShimmerGRPC$BT_STATE does not
   * define are written back unchanged.
   */
  int state;
  /**
   * Caches the isInitialized result: -1 means not yet checked and 1 means initialized.
   */
  private byte memoizedIsInitialized;
  private static final ShimmerGRPC$DeviceState DEFAULT_INSTANCE;
  static final DeviceStateParser PARSER;

  /**
   * Used when a builder produces a message; the initialization cache starts at -1 (unknown).
   */
  ShimmerGRPC$DeviceState(ShimmerGRPC$DeviceState$Builder builder) {
    super(builder);
    this.memoizedIsInitialized = -1;
  }

  static {
    // Built with the private constructor, so the shared default has empty strings and state 0;
    // newBuilder and getDefaultInstance both hand out this one object.
    DEFAULT_INSTANCE = new ShimmerGRPC$DeviceState();
    PARSER = new DeviceStateParser();
  }

  private ShimmerGRPC$DeviceState() {
    this.memoizedIsInitialized = -1;
    this.name = "";
    this.address = "";
    this.label = "";
    this.state = 0;
  }

  protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
    return new ShimmerGRPC$DeviceState();
  }

  public final UnknownFieldSet getUnknownFields() {
    return this.unknownFields;
  }

  /**
   * Reads one message until tag 0 (end of input) or an end-group tag, and rejects a null registry
   * before reading any byte.
   */
  ShimmerGRPC$DeviceState(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    this();
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // A tag is field number * 8 + wire type: 10 is field 1 length-delimited (1*8+2), 18 and 26
        // are fields 2 and 3, and 32 is field 4 as a varint (4*8+0).
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          case 10:
            // readStringRequireUtf8 fails on malformed UTF-8, so a parsed text field is stored as
            // a String.
            this.name = input.readStringRequireUtf8();
            break;
          case 18:
            this.address = input.readStringRequireUtf8();
            break;
          case 26:
            this.label = input.readStringRequireUtf8();
            break;
          case 32:
            this.state = input.readEnum();
            break;
          default:
            // Unrecognised fields are copied into unknownFields so writeTo can emit them again; a
            // false return ends the loop.
            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaches the partly filled message so callers can see what was read before the failure.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      // Wraps other I/O errors so callers get the same checked exception type.
      throw (new InvalidProtocolBufferException(e))
          .setUnfinishedMessage(this);
    } finally {
      // Runs on success and on failure, so even an unfinished message carries the unknown fields
      // read so far.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }

  protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
    return ShimmerGRPC.deviceStateFieldAccessorTable
        .ensureFieldAccessorsInitialized(ShimmerGRPC$DeviceState.class, ShimmerGRPC$DeviceState$Builder.class);
  }

  /**
   * Decodes a ByteString once and stores the String back, so later calls return it without
   * decoding again.
   */
  public final String getName() {
    Object ref = this.name;
    if (ref instanceof String) {
      return (String) ref;
    }
    ByteString bs = (ByteString) ref;
    String s = bs.toStringUtf8();
    this.name = s;
    return s;
  }

  /**
   * Encodes the String to UTF-8 once and stores the ByteString, which writeTo and
   * getSerializedSize use for their emptiness test.
   */
  private ByteString getNameBytes() {
    Object ref = this.name;
    if (ref instanceof String) {
      ByteString b = ByteString.copyFromUtf8((String) ref);
      this.name = b;
      return b;
    }
    return (ByteString) ref;
  }

  public final String getAddress() {
    Object ref = this.address;
    if (ref instanceof String) {
      return (String) ref;
    }
    ByteString bs = (ByteString) ref;
    String s = bs.toStringUtf8();
    this.address = s;
    return s;
  }

  private ByteString getAddressBytes() {
    Object ref = this.address;
    if (ref instanceof String) {
      ByteString b = ByteString.copyFromUtf8((String) ref);
      this.address = b;
      return b;
    }
    return (ByteString) ref;
  }

  public final String getLabel() {
    Object ref = this.label;
    if (ref instanceof String) {
      return (String) ref;
    }
    ByteString bs = (ByteString) ref;
    String s = bs.toStringUtf8();
    this.label = s;
    return s;
  }

  private ByteString getLabelBytes() {
    Object ref = this.label;
    if (ref instanceof String) {
      ByteString b = ByteString.copyFromUtf8((String) ref);
      this.label = b;
      return b;
    }
    return (ByteString) ref;
  }

  public final int getState() {
    return this.state;
  }

  /**
   * Nothing is checked here, so the first call records 1 and every call returns true.
   */
  public final boolean isInitialized() {
    byte isInitialized = this.memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    this.memoizedIsInitialized = 1;
    return true;
  }

  /**
   * Fields at their default (empty text, or the number of DISCONNECTED for state) are left out,
   * and unknownFields are written last.
   */
  public final void writeTo(CodedOutputStream output) throws IOException {
    if (!getNameBytes().isEmpty()) {
      // Passes the raw field, which is a ByteString at this point because getNameBytes has just
      // stored one.
      GeneratedMessageV3.writeString(output, 1, this.name);
    }
    if (!getAddressBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 2, this.address);
    }
    if (!getLabelBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 3, this.label);
    }
    if (this.state != ShimmerGRPC$BT_STATE.DISCONNECTED.getNumber()) {
      output.writeEnum(4, this.state);
    }
    this.unknownFields.writeTo(output);
  }

  /**
   * Memoized in memoizedSize, where -1 means not computed. Example: name "ab" alone adds 1 tag
   * byte + 1 length byte + 2 data bytes = 4.
   */
  public final int getSerializedSize() {
    int size = this.memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (!getNameBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(1, this.name);
    }
    if (!getAddressBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(2, this.address);
    }
    if (!getLabelBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(3, this.label);
    }
    if (this.state != ShimmerGRPC$BT_STATE.DISCONNECTED.getNumber()) {
      size += CodedOutputStream.computeEnumSize(4, this.state);
    }
    size += this.unknownFields.getSerializedSize();
    this.memoizedSize = size;
    return size;
  }

  /**
   * Compares the text fields through their getters, so a field held as a String equals one held as
   * a ByteString with the same UTF-8 content; state is compared as its raw int, and the unknown
   * fields must match too.
   */
  @Override
  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof ShimmerGRPC$DeviceState)) {
      return super.equals(obj);
    }
    ShimmerGRPC$DeviceState other = (ShimmerGRPC$DeviceState) obj;

    if (!getName().equals(other.getName())) return false;
    if (!getAddress().equals(other.getAddress())) return false;
    if (!getLabel().equals(other.getLabel())) return false;
    if (this.state != other.state) return false;
    if (!this.unknownFields.equals(other.unknownFields)) return false;
    return true;
  }

  /**
   * Mixes in the descriptor hash, then each field number (times 37) and each field value (times
   * 53), then the unknown fields (times 29), and memoizes the result; 0 means not computed, so a
   * hash of exactly 0 is recomputed on every call.
   */
  @Override
  public final int hashCode() {
    if (this.memoizedHashCode != 0) {
      return this.memoizedHashCode;
    }
    int hash = 779 + ShimmerGRPC.deviceStateDescriptor.hashCode();
    hash = hash * 37 + 1;
    hash = hash * 53 + getName().hashCode();
    hash = hash * 37 + 2;
    hash = hash * 53 + getAddress().hashCode();
    hash = hash * 37 + 3;
    hash = hash * 53 + getLabel().hashCode();
    hash = hash * 37 + 4;
    hash = hash * 53 + this.state;
    hash = hash * 29 + this.unknownFields.hashCode();
    this.memoizedHashCode = hash;
    return hash;
  }

  public static ShimmerGRPC$DeviceState$Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilderInternal();
  }

  /**
   * The default instance gives a fresh empty builder; any other instance gives a builder
   * pre-filled by mergeFrom(this).
   */
  private ShimmerGRPC$DeviceState$Builder toBuilderInternal() {
    return (this == DEFAULT_INSTANCE) ? new ShimmerGRPC$DeviceState$Builder() : (new ShimmerGRPC$DeviceState$Builder()).mergeFrom(this);
  }

  public static ShimmerGRPC$DeviceState getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public final Parser getParserForType() {
    return PARSER;
  }

  /**
   * Creates a builder attached to the given parent, as nested message builders use.
   */
  protected final Message.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
    ShimmerGRPC$DeviceState$Builder builder = new ShimmerGRPC$DeviceState$Builder(parent);
    return builder;
  }

  public final Message.Builder toBuilder() {
    return toBuilderInternal();
  }

  public final Message.Builder newBuilderForType() {
    return DEFAULT_INSTANCE.toBuilderInternal();
  }

  @Override
  public final Message getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }
}
