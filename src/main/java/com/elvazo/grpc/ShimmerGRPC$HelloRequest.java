/*
 * Immutable protobuf request that carries one string, message, built by HelloRequest$Builder or
 * decoded from a CodedInputStream. writeTo and getSerializedSize encode it and skip the empty
 * default. The field switches between a String and a UTF-8 ByteString, depending on whether text
 * or bytes were last requested. Tags the parser does not recognize go into unknownFields, which
 * are written back out, compared and hashed. A shared default instance serves as the empty
 * template for new builders.
 */
package com.elvazo.grpc;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.GeneratedMessageV3.FieldAccessorTable;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class ShimmerGRPC$HelloRequest extends GeneratedMessageV3 implements ShimmerGRPC$HelloRequestOrBuilder {

  /**
   * Cache for isInitialized, where -1 means unchecked and 1 means initialized; nothing in this
   * class stores 0.
   */
  private byte initializedFlag = -1;

  /**
   * Holds a String or a ByteString, and is package-visible so the builder can read and set it
   * directly.
   */
  volatile Object message;

  private ShimmerGRPC$HelloRequest() {
    this.message = "";
  }

  protected final Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
    return new ShimmerGRPC$HelloRequest();
  }

  public final UnknownFieldSet getUnknownFields() {
    return this.unknownFields;
  }

  ShimmerGRPC$HelloRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistryLite)
      throws InvalidProtocolBufferException {
    // Sets message to "", so input without field 1 decodes to the empty string.
    this();
    if (extensionRegistryLite == null) {
      throw new NullPointerException();
    }
    UnknownFieldSet.Builder ufb = UnknownFieldSet.newBuilder();

    try {
      for (boolean done = false; !done; ) {
        // Tag 0 signals end of input.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          // field 1, length-delimited
          case 10:
            // (1 << 3) | 2 = 10 selects field 1 with wire type 2; bytes that are not valid UTF-8
            // raise an error, and a later field 1 replaces an earlier one.
            this.message = input.readStringRequireUtf8();
            break;
          default:
            // Unknown tags are kept in ufb; a false return, as for an end-group tag, ends the
            // loop.
            if (!parseUnknownField(input, ufb, extensionRegistryLite, tag)) {
              done = true;
            }
            break;
        }
      }
    } catch (InvalidProtocolBufferException ipbe) {
      // The exception carries this half-parsed request, which the builder's stream merge later
      // recovers.
      throw ipbe.setUnfinishedMessage(this);
    } catch (IOException ioe) {
      throw (new InvalidProtocolBufferException(ioe)).setUnfinishedMessage(this);
    } finally {
      // Always runs, so the unfinished request still has the unknown fields read before any
      // failure.
      this.unknownFields = ufb.build();
      this.makeExtensionsImmutable();
    }

  }

  protected final FieldAccessorTable internalGetFieldAccessorTable() {
    return ShimmerGRPC.helloRequestAccessorTable.ensureFieldAccessorsInitialized(
        ShimmerGRPC$HelloRequest.class, ShimmerGRPC$HelloRequest$Builder.class);
  }

  public final String getMessage() {
    // Converts a ByteString to a String on first use and caches the String.
    Object ref = this.message;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      this.message = s;
      return s;
    }
  }

  private ByteString getMessageBytes() {
    // Converts a String to UTF-8 bytes on first use and caches the bytes for encoding.
    Object ref = this.message;
    if (ref instanceof String) {
      ByteString b = ByteString.copyFromUtf8((String) ref);
      this.message = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public final boolean isInitialized() {
    byte isInitialized = this.initializedFlag;
    if (isInitialized == 1) {
      return true;
    } else if (isInitialized == 0) {
      return false;
    } else {
      // The first call caches 1 because this message has no required fields.
      this.initializedFlag = 1;
      return true;
    }
  }

  public final void writeTo(CodedOutputStream output) throws IOException {
    // Skipping the empty string keeps the default off the wire; it also leaves message as bytes
    // for writeString.
    if (!getMessageBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 1, this.message);
    }
    this.unknownFields.writeTo(output);
  }

  public final int getSerializedSize() {
    int size = this.memoizedSize;
    // A value of -1 means the size has not been computed yet.
    if (size != -1) {
      return size;
    } else {
      size = 0;
      if (!getMessageBytes().isEmpty()) {
        // For "abc" this is 1 tag byte + 1 length byte + 3 bytes = 5.
        size += GeneratedMessageV3.computeStringSize(1, this.message);
      }

      size += this.unknownFields.getSerializedSize();
      this.memoizedSize = size;
      return size;
    }
  }

  public final boolean equals(final Object obj) {
    if (obj == this) {
      return true;
    } else if (!(obj instanceof ShimmerGRPC$HelloRequest)) {
      return super.equals(obj);
    } else {
    	ShimmerGRPC$HelloRequest other = (ShimmerGRPC$HelloRequest) obj;
      // Text is compared after decoding, so byte and string forms of the same text are equal.
      if (!this.getMessage().equals(other.getMessage())) {
        return false;
      } else {
        return !this.unknownFields.equals(other.unknownFields) ? false : true;
      }
    }
  }

  public final int hashCode() {
    // 0 means not yet computed, so a computed hash of 0 is redone on each call.
    if (this.memoizedHashCode != 0) {
      return this.memoizedHashCode;
    } else {
      // Combines the descriptor hash, field number 1, the message text and the unknown fields
      // using fixed multipliers.
      int hash = 41;
      int hash1 = 19 * hash + ShimmerGRPC.helloRequestDescriptor.hashCode();
      hash = 37 * hash1 + 1;
      hash1 = 53 * hash + this.getMessage().hashCode();
      hash = 29 * hash1 + this.unknownFields.hashCode();
      this.memoizedHashCode = hash;
      return hash;
    }
  }

  private ShimmerGRPC$HelloRequest$Builder toBuilderImpl() {
    // The default instance yields an empty builder, and any other request is merged into a new
    // one, which drops an empty message.
    return (this == DEFAULT_INSTANCE ? new ShimmerGRPC$HelloRequest$Builder() : (new ShimmerGRPC$HelloRequest$Builder()).mergeFrom(this));
  }

  public static ShimmerGRPC$HelloRequest getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public final Parser getParserForType() {
    return PARSER;
  }
    
  protected final Message.Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
		ShimmerGRPC$HelloRequest$Builder builder;
		// The builder is tied to the given parent.
		return builder = new ShimmerGRPC$HelloRequest$Builder(builderParent);
	}
  
  public final Message.Builder toBuilder() {
			return this.toBuilderImpl();
	}

  public final Message.Builder newBuilderForType() {
      return DEFAULT_INSTANCE.toBuilderImpl();
  }
    
  public final Message getDefaultInstanceForType() {
  	return DEFAULT_INSTANCE;
  }

  /**
   * Used by buildPartial, which sets message right after this constructor returns.
   */
  ShimmerGRPC$HelloRequest(ShimmerGRPC$HelloRequest$Builder builder) {
      super(builder);
  }
  private static final ShimmerGRPC$HelloRequest DEFAULT_INSTANCE;
  static final HelloRequestParser PARSER = new HelloRequestParser();
	static {
        // Made with the private constructor, so its message is "".
        DEFAULT_INSTANCE = new ShimmerGRPC$HelloRequest();
    }
}
