/*
 * Wraps a single double (field 1) as a protobuf message and converts it to and from the wire
 * format. The stream constructor reads the value and keeps unrecognised fields. writeTo and
 * getSerializedSize emit the value only when it compares unequal to 0.0. equals and hashCode work
 * on the value's bit pattern, and builders start from the shared DEFAULT_INSTANCE, whose value is
 * 0.0.
 */
package com.elvazo.grpc;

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

public final class ShimmerGRPC$DoubleMsg extends GeneratedMessageV3 implements ShimmerGRPC$DoubleMsgOrBuilder {
  /**
   * Starts at Java's default 0.0, which writeTo treats as absent.
   */
  double value;
  private byte memoizedIsInitialized;
  private static final ShimmerGRPC$DoubleMsg DEFAULT_INSTANCE;
  static final DoubleMsgParser PARSER;

  ShimmerGRPC$DoubleMsg(ShimmerGRPC$DoubleMsg$Builder builder) {
    super(builder);
    this.memoizedIsInitialized = -1;
  }

  static {
    DEFAULT_INSTANCE = new ShimmerGRPC$DoubleMsg();
    PARSER = new DoubleMsgParser();
  }

  private ShimmerGRPC$DoubleMsg() {
    this.memoizedIsInitialized = -1;
  }

  protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
    return new ShimmerGRPC$DoubleMsg();
  }

  public final UnknownFieldSet getUnknownFields() {
    return this.unknownFields;
  }

  /**
   * Reads until tag 0 or an end-group tag; a null registry is rejected before reading.
   */
  ShimmerGRPC$DoubleMsg(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    this();
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          // Tag 9 is field 1 with wire type 1, a fixed 64-bit value (1*8+1).
          case 9:
            this.value = input.readDouble();
            break;
          default:
            // Unrecognised fields are kept in unknownFields for re-encoding; a false return stops
            // the loop.
            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaches the partly parsed message to the error.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      throw (new InvalidProtocolBufferException(e))
          .setUnfinishedMessage(this);
    } finally {
      // Runs on failure too, so an unfinished message still carries the unknown fields read so
      // far.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }

  protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
    return ShimmerGRPC.doubleMsgFieldAccessorTable
        .ensureFieldAccessorsInitialized(ShimmerGRPC$DoubleMsg.class, ShimmerGRPC$DoubleMsg$Builder.class);
  }

  public final double getValue() {
    return this.value;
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

  public final void writeTo(CodedOutputStream output) throws IOException {
    // In Java -0.0 == 0.0, so negative zero is not written and a reader gets 0.0; NaN compares
    // unequal to 0.0, so it is written.
    if (this.value != 0.0D) {
      output.writeDouble(1, this.value);
    }
    this.unknownFields.writeTo(output);
  }

  /**
   * Memoized with -1 meaning not computed; a written value adds 9 bytes (1 tag byte plus 8 data
   * bytes) before the unknown fields.
   */
  public final int getSerializedSize() {
    int size = this.memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (this.value != 0.0D) {
      size += CodedOutputStream.computeDoubleSize(1, this.value);
    }
    size += this.unknownFields.getSerializedSize();
    this.memoizedSize = size;
    return size;
  }

  /**
   * Compares bit patterns, so NaN equals NaN, while 0.0 and -0.0 differ here even though both
   * encode to the same bytes.
   */
  @Override
  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof ShimmerGRPC$DoubleMsg)) {
      return super.equals(obj);
    }
    ShimmerGRPC$DoubleMsg other = (ShimmerGRPC$DoubleMsg) obj;

    if (Double.doubleToLongBits(getValue()) != Double.doubleToLongBits(other
        .getValue())) return false;
    if (!this.unknownFields.equals(other.unknownFields)) return false;
    return true;
  }

  /**
   * Hashes the bit pattern to agree with equals; memoized, and 0 means not computed.
   */
  @Override
  public final int hashCode() {
    if (this.memoizedHashCode != 0) {
      return this.memoizedHashCode;
    }
    int hash = 779 + ShimmerGRPC.doubleMsgDescriptor.hashCode();
    hash = hash * 37 + 1;
    hash = hash * 53 + Internal.hashLong(
        Double.doubleToLongBits(getValue()));
    hash = hash * 29 + this.unknownFields.hashCode();
    this.memoizedHashCode = hash;
    return hash;
  }

  public static ShimmerGRPC$DoubleMsg$Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilderInternal();
  }

  /**
   * The default instance gives an empty builder; any other instance gives one pre-filled from
   * this.
   */
  private ShimmerGRPC$DoubleMsg$Builder toBuilderInternal() {
    return (this == DEFAULT_INSTANCE) ? new ShimmerGRPC$DoubleMsg$Builder() : (new ShimmerGRPC$DoubleMsg$Builder()).mergeFrom(this);
  }

  public static ShimmerGRPC$DoubleMsg getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public final Parser getParserForType() {
    return PARSER;
  }

  protected final Message.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
    ShimmerGRPC$DoubleMsg$Builder builder = new ShimmerGRPC$DoubleMsg$Builder(parent);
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
