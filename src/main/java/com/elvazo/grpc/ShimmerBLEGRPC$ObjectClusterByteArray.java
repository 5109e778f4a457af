/*
 * Holds one immutable protobuf message with six fields (identifier, label, communication type,
 * timestamp, value, payload) and converts it to and from the wire format. The parsing constructor
 * fills fields from a CodedInputStream. writeTo and getSerializedSize emit only the fields that
 * differ from their defaults, and equals and hashCode compare field by field plus the unknown
 * fields. Each of the two string fields holds either a String or a ByteString and is swapped in
 * place to whichever form was last asked for, so the getters and the serializers share that cache.
 * Builders come from toBuilder and newBuilderForType, and parsing goes through the shared parser.
 */
package com.elvazo.grpc;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final  class ShimmerBLEGRPC$ObjectClusterByteArray extends
  GeneratedMessageV3 implements
  ShimmerBLEGRPC$ObjectClusterByteArrayOrBuilder {

  /**
   * Shared empty instance; toBuilder checks identity against it to skip merging.
   */
  private static final ShimmerBLEGRPC$ObjectClusterByteArray defaultInstance = new ShimmerBLEGRPC$ObjectClusterByteArray();
  static final ObjectClusterByteArrayParser parser = new ObjectClusterByteArrayParser();
  /**
   * Holds a String or a UTF-8 ByteString; volatile so the lazy swap done by the getters is seen by
   * other threads.
   */
  volatile Object identifier;
  volatile Object label;
  int communicationType;
  long timestamp;
  double value;
  ByteString payload;
  /**
   * Cache for isInitialized: -1 not yet computed, 1 true, 0 false.
   */
  private byte memoizedIsInitialized = -1;

  ShimmerBLEGRPC$ObjectClusterByteArray(
    ShimmerBLEGRPC$ObjectClusterByteArray$Builder builder) {
    super(builder);
  }

  /**
   * Sets the proto3 defaults: empty strings, enum number 0 and an empty payload; timestamp and
   * value stay 0 as Java field defaults.
   */
  private ShimmerBLEGRPC$ObjectClusterByteArray() {
    identifier = "";
    label = "";
    communicationType = 0;
    payload = ByteString.EMPTY;
  }

  @Override
  protected final Object newInstance(
    UnusedPrivateParameter unused) {
    return new ShimmerBLEGRPC$ObjectClusterByteArray();
  }

  @Override
  public final UnknownFieldSet getUnknownFields() {
    return this.unknownFields;
  }

  // Reads tagged fields until the end of input; unrecognized tags are kept as unknown fields.
  ShimmerBLEGRPC$ObjectClusterByteArray(
    CodedInputStream input,
    ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Starts from the defaults so any field absent from the input keeps its default value.
    this();
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    UnknownFieldSet.Builder unknownFields =
            UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // readTag returns 0 at end of input, which ends the loop.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          default: {
            // parseUnknownField returns false for an end-group tag, which also stops reading;
            // other unrecognized tags are kept in unknownFields.
            if (!parseUnknownField(input, unknownFields,
                                   extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          // A tag is the field number shifted left three bits plus the wire type: 10 is field 1
          // with wire type 2 (length-delimited), 18 is field 2 the same way, 24 is field 3 varint,
          // 32 is field 4 varint, 41 is field 5 as 64-bit and 50 is field 6 length-delimited.
          case 10: {
            // Rejects invalid UTF-8 with an InvalidProtocolBufferException.
            String s = input.readStringRequireUtf8();

            identifier = s;
            break;
          }
          case 18: {
            String s = input.readStringRequireUtf8();

            label = s;
            break;
          }
          case 24: {
            // Any number is kept, including ones no enum constant matches.
            int rawValue = input.readEnum();

            communicationType = rawValue;
            break;
          }
          case 32: {

            timestamp = input.readInt64();
            break;
          }
          case 41: {

            value = input.readDouble();
            break;
          }
          case 50: {

            payload = input.readBytes();
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaches the partly filled message so callers such as a builder can still merge what was
      // read.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // Runs on success and on failure, so a partial message also carries the unknown fields read
      // so far.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }

  public static final Descriptors.Descriptor
  getDescriptor() {
    return ShimmerBLEGRPC.objectClusterByteArrayDescriptor;
  }

  @Override
  protected final FieldAccessorTable
      internalGetFieldAccessorTable() {
    return ShimmerBLEGRPC.objectClusterByteArrayFieldAccessorTable
        .ensureFieldAccessorsInitialized(
            ShimmerBLEGRPC$ObjectClusterByteArray.class, ShimmerBLEGRPC$ObjectClusterByteArray$Builder.class);
  }

  public final String getIdentifier() {
    Object ref = identifier;
    // A ByteString from parsing is decoded once and the String is stored back, so later calls skip
    // decoding.
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
              (ByteString) ref;
      String s = bs.toStringUtf8();
      identifier = s;
      return s;
    }
  }

  private ByteString
      getIdentifierBytes() {
    Object ref = identifier;
    if (ref instanceof String) {
      // Encodes the String once and caches the bytes for writeTo and getSerializedSize.
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      identifier = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public final String getLabel() {
    Object ref = label;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
              (ByteString) ref;
      String s = bs.toStringUtf8();
      label = s;
      return s;
    }
  }

  private ByteString
      getLabelBytes() {
    Object ref = label;
    if (ref instanceof String) {
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      label = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public final int getCommunicationType() {
    return communicationType;
  }

  public final long getTimestamp() {
    return timestamp;
  }

  public final double getValue() {
    return value;
  }

  public final ByteString getPayload() {
    return payload;
  }

  @Override
  public final boolean isInitialized() {
    // No fields are required, so the cached answer becomes true on the first call.
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) {
      return true;
    }
    if (isInitialized == 0) {
      return false;
    }

    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public final void writeTo(CodedOutputStream output)
                      throws IOException {
    // A field is written only when it differs from its default, so an empty or zero field costs no
    // bytes.
    if (!getIdentifierBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 1, identifier);
    }
    if (!getLabelBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 2, label);
    }
    // The enum is written only when its number differs from the BT constant's number.
    if (communicationType != 
        ShimmerBLEGRPC$ObjectClusterByteArray$CommunicationType.BT.getNumber()) {
      output.writeEnum(3, communicationType);
    }
    if (timestamp != 0L) {
      output.writeInt64(4, timestamp);
    }
    if (value != 0D) {
      output.writeDouble(5, value);
    }
    if (!payload.isEmpty()) {
      output.writeBytes(6, payload);
    }
    // Unknown fields kept from parsing are written back after the known ones.
    unknownFields.writeTo(output);
  }

  @Override
  public final int getSerializedSize() {
    // memoizedSize is -1 until the first call; the message is immutable, so the size is computed
    // once.
    int size = memoizedSize;
    if (size != -1) {
      return size;
    }

    size = 0;
    // Mirrors the conditions in writeTo so the size matches the bytes actually written.
    if (!getIdentifierBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(1, identifier);
    }
    if (!getLabelBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(2, label);
    }
    if (communicationType != 
        ShimmerBLEGRPC$ObjectClusterByteArray$CommunicationType.BT.getNumber()) {
      size += CodedOutputStream
        .computeEnumSize(3, communicationType);
    }
    if (timestamp != 0L) {
      size += CodedOutputStream
        .computeInt64Size(4, timestamp);
    }
    if (value != 0D) {
      size += CodedOutputStream
        .computeDoubleSize(5, value);
    }
    if (!payload.isEmpty()) {
      size += CodedOutputStream
        .computeBytesSize(6, payload);
    }
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @Override
  public final boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof ShimmerBLEGRPC$ObjectClusterByteArray)) {
      return super.equals(obj);
    }
    ShimmerBLEGRPC$ObjectClusterByteArray other = (ShimmerBLEGRPC$ObjectClusterByteArray) obj;

    boolean result = true;
    result = result && getIdentifier()
        .equals(other.getIdentifier());
    result = result && getLabel()
        .equals(other.getLabel());
    result = result && communicationType == other.communicationType;
    result = result && (getTimestamp()
        == other.getTimestamp());
    // Compares bit patterns, so NaN equals NaN while 0.0 and -0.0 differ.
    result = result && (
        Double.doubleToLongBits(getValue())
        == Double.doubleToLongBits(
            other.getValue()));
    result = result && getPayload()
        .equals(other.getPayload());
    result = result && unknownFields.equals(other.unknownFields);
    return result;
  }

  @Override
  public final int hashCode() {
    // 0 means not yet computed, so a hash that works out to 0 is recomputed on each call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    // Starts from 41 and mixes the descriptor with 19, each field number with 37, each field value
    // with 53 and the unknown fields with 29.
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + 1;
    hash = (53 * hash) + getIdentifier().hashCode();
    hash = (37 * hash) + 2;
    hash = (53 * hash) + getLabel().hashCode();
    hash = (37 * hash) + 3;
    hash = (53 * hash) + communicationType;
    hash = (37 * hash) + 4;
    hash = (53 * hash) + Internal.hashLong(
        getTimestamp());
    hash = (37 * hash) + 5;
    hash = (53 * hash) + Internal.hashLong(
        Double.doubleToLongBits(getValue()));
    hash = (37 * hash) + 6;
    hash = (53 * hash) + getPayload().hashCode();
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static ShimmerBLEGRPC$ObjectClusterByteArray getDefaultInstance() {
    return defaultInstance;
  }

  @Override
  public final Parser<ShimmerBLEGRPC$ObjectClusterByteArray> getParserForType() {
    return parser;
  }

  @Override
  public final ShimmerBLEGRPC$ObjectClusterByteArray getDefaultInstanceForType() {
    return defaultInstance;
  }

  @Override
  public final ShimmerBLEGRPC$ObjectClusterByteArray$Builder newBuilderForType() { return defaultInstance.toBuilder(); }
  @Override
  public final ShimmerBLEGRPC$ObjectClusterByteArray$Builder toBuilder() {
    // The default instance has only default fields, so a fresh builder is equivalent and skips the
    // merge.
    return this == defaultInstance
        ? new ShimmerBLEGRPC$ObjectClusterByteArray$Builder() : new ShimmerBLEGRPC$ObjectClusterByteArray$Builder().mergeFrom(this);
  }

  @Override
  protected final ShimmerBLEGRPC$ObjectClusterByteArray$Builder newBuilderForType(
      BuilderParent parent) {
    ShimmerBLEGRPC$ObjectClusterByteArray$Builder builder = new ShimmerBLEGRPC$ObjectClusterByteArray$Builder(parent);
    return builder;
  }
}
