/*
 * Immutable protobuf reply that carries one string, message, which a builder or a parsing
 * constructor fills. writeTo encodes it, getSerializedSize measures it, and equals and hashCode
 * compare it. The field holds a String or a ByteString, and getMessage and getMessageBytes switch
 * it to whichever form was last asked for. Tags the parser does not recognize are kept in
 * unknownFields so they are written back out. Size and hash are cached in inherited fields after
 * the first computation.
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

public final class ShimmerGRPC$HelloReply extends GeneratedMessageV3 implements ShimmerGRPC$HelloReplyOrBuilder {

	/**
	 * Cache for isInitialized, where -1 means not yet checked and 1 means initialized; this class
	 * never stores 0.
	 */
	private byte initializedFlag = -1;

	/**
	 * Holds either a String or a UTF-8 ByteString; volatile makes a conversion cached by one
	 * thread visible to others.
	 */
	volatile Object message;

	ShimmerGRPC$HelloReply(ShimmerGRPC$HelloReply$Builder builder) {
		super(builder);
	}

	private ShimmerGRPC$HelloReply() {
		this.message = "";
	}

	protected final Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
		return new ShimmerGRPC$HelloReply();
	}

	public final UnknownFieldSet getUnknownFields() {
		return this.unknownFields;
	}

	ShimmerGRPC$HelloReply(CodedInputStream input, ExtensionRegistryLite extensionRegistryLite)
			throws InvalidProtocolBufferException {
		// Starts from the empty message, so a stream without field 1 yields "".
		this();
		if (extensionRegistryLite == null) {
			throw new NullPointerException();
		}
		UnknownFieldSet.Builder ufb = UnknownFieldSet.newBuilder();

		try {
			for (boolean done = false; !done; ) {
				// readTag returns 0 at the end of input, which ends the loop.
				int tag = input.readTag();
				switch (tag) {
				case 0:
					done = true;
					break;
				// field 1, length-delimited
				case 10:
					// Tag 10 is (1 << 3) | 2, field 1 with wire type 2; invalid UTF-8 is rejected,
					// and if field 1 appears twice the last value wins.
					this.message = input.readStringRequireUtf8();
					break;
				default:
					// Unrecognized tags are copied into ufb; a false return, such as for an
					// end-group tag, stops parsing.
					if (!parseUnknownField(input, ufb, extensionRegistryLite, tag)) {
						done = true;
					}
					break;
				}
			}
		} catch (InvalidProtocolBufferException ipbe) {
			// Attaches the partly filled reply so a caller can still reach what was read before
			// the failure.
			throw ipbe.setUnfinishedMessage(this);
		} catch (IOException ioe) {
			throw (new InvalidProtocolBufferException(ioe)).setUnfinishedMessage(this);
		} finally {
			// Runs on failure too, so the unfinished message attached to the exception still
			// carries the unknown fields read so far.
			this.unknownFields = ufb.build();
			makeExtensionsImmutable();
		}

	}

	protected final FieldAccessorTable internalGetFieldAccessorTable() {
		return ShimmerGRPC.helloReplyAccessorTable.ensureFieldAccessorsInitialized(ShimmerGRPC$HelloReply.class,
				ShimmerGRPC$HelloReply$Builder.class);
	}

	public final String getMessage() {
		// Decodes a ByteString once and stores the String back, so later calls skip decoding.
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
		// Encodes a String once and stores the ByteString back, so writeTo and getSerializedSize
		// do not encode it again.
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
			// The first call finds -1, caches 1 and reports initialized, since there are no
			// required fields to check.
			this.initializedFlag = 1;
			return true;
		}
	}

	public final void writeTo(CodedOutputStream output) throws IOException {
		// An empty string is not written, so the default costs zero bytes; the check also leaves
		// the field as a ByteString for writeString.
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
				// For "hi" this is one tag byte, one length byte and two data bytes, which gives
				// 4.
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
		} else if (!(obj instanceof ShimmerGRPC$HelloReply)) {
			return super.equals(obj);
		} else {
			ShimmerGRPC$HelloReply other = (ShimmerGRPC$HelloReply) obj;
			// Compares decoded strings, so a String form and a ByteString form of the same text
			// compare equal.
			if (!this.getMessage().equals(other.getMessage())) {
				return false;
			} else {
				return !this.unknownFields.equals(other.unknownFields) ? false : true;
			}
		}
	}

	public final int hashCode() {
		// A value of 0 means not computed, so a hash that really equals 0 is recomputed on every
		// call.
		if (this.memoizedHashCode != 0) {
			return this.memoizedHashCode;
		} else {
			// Mixes the descriptor, field number 1 with the message text, and the unknown fields
			// using fixed primes.
			int hash = 41;
			int hash1 = 19 * hash + ShimmerGRPC.helloReplyDescriptor.hashCode();
			hash = 37 * hash1 + 1;
			hash1 = 53 * hash + this.getMessage().hashCode();
			hash = 29 * hash1 + this.unknownFields.hashCode();
			this.memoizedHashCode = hash;
			return hash;
		}
	}
	
	public static ShimmerGRPC$HelloReply$Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilderImpl();
    }
        
    private ShimmerGRPC$HelloReply$Builder toBuilderImpl() {
        // The shared default instance gets a fresh empty builder, while any other reply is passed
        // to mergeFromRequest on a new builder.
        return this == DEFAULT_INSTANCE ? new ShimmerGRPC$HelloReply$Builder() : (new ShimmerGRPC$HelloReply$Builder()).mergeFromRequest(this);
    }
	
	public static ShimmerGRPC$HelloReply getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final Parser getParserForType() {
        return PARSER;
    }
    
    protected final Message.Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
        ShimmerGRPC$HelloReply$Builder builder;
        // The returned builder is attached to the given parent.
        return builder = new ShimmerGRPC$HelloReply$Builder(builderParent);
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

    private static final ShimmerGRPC$HelloReply DEFAULT_INSTANCE;
    static final HelloReplyParser PARSER = new HelloReplyParser();
	static {
        // Created through the private constructor, so its message is "".
        DEFAULT_INSTANCE = new ShimmerGRPC$HelloReply();
    }
}
