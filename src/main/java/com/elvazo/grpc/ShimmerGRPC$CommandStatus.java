/*
 * Immutable message carrying one UTF-8 string as field 1, which defaults to the empty string. The
 * field holds either a String or a ByteString: getMessage and getMessageBytes each decode or
 * encode on demand and cache the result in place. Parsing, serialization, equality, hashing and
 * builder creation follow the same pattern as BoolMsg. An empty string is left out of the
 * encoding.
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

public final class ShimmerGRPC$CommandStatus extends GeneratedMessageV3
		implements ShimmerGRPC$CommandStatusOrBuilder {
	/**
	 * Holds either String or ByteString, and both forms stand for the same text. Volatile makes a
	 * reference swapped in by one accessor visible to other threads.
	 */
	volatile Object message;
	private byte memoizedIsInitialized = -1;
	private static final ShimmerGRPC$CommandStatus DEFAULT_INSTANCE;
	static final CommandStatusParser PARSER;

	ShimmerGRPC$CommandStatus(ShimmerGRPC$CommandStatus$Builder builder) {
		super(builder);
	}

	private ShimmerGRPC$CommandStatus() {
		this.message = "";
	}

	protected final Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
		return new ShimmerGRPC$CommandStatus();
	}

	public final UnknownFieldSet getUnknownFields() {
		return this.unknownFields;
	}

	/**
	 * Tag 10 is field 1 with length-delimited wire type ((1 << 3) | 2). readStringRequireUtf8
	 * rejects invalid UTF-8 with InvalidProtocolBufferException, which is rethrown carrying this
	 * partial message.
	 */
	ShimmerGRPC$CommandStatus(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		this();
		if (extensionRegistry == null) {
			throw new NullPointerException();
		}
		UnknownFieldSet.Builder builder = UnknownFieldSet.newBuilder();
		try {
			int done = 0;
			while (done == 0) {
				int tag;
				switch (tag = input.readTag()) {
				case 0:
					done = 1;
					continue;
				case 10:
					this.message = input.readStringRequireUtf8();
					continue;
				default:
					if (!parseUnknownField(input, builder, extensionRegistry, tag)) {
						done = 1;
					}
					continue;
				}
			}
		} catch (InvalidProtocolBufferException invalidException) {
			throw invalidException.setUnfinishedMessage(this);
		} catch (IOException e) {
			throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
		} finally {
			this.unknownFields = builder.build();
			this.makeExtensionsImmutable();
		}
	}

	protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
		return ShimmerGRPC.commandStatusAccessorTable.ensureFieldAccessorsInitialized(
				ShimmerGRPC$CommandStatus.class, ShimmerGRPC$CommandStatus$Builder.class);
	}

	/**
	 * If the field holds bytes, they are decoded once and the String replaces them for later
	 * calls.
	 */
	public final String getMessage() {
		Object ref;
		if ((ref = this.message) instanceof String) {
			return (String) ref;
		}
		ByteString string;
		String s = (string = (ByteString) ref).toStringUtf8();
		this.message = s;
		return s;
	}

	/**
	 * Encodes a String once and caches the bytes, so writeTo and getSerializedSize do not encode
	 * again.
	 */
	private ByteString getMessageBytes() {
		Object ref;
		if ((ref = this.message) instanceof String) {
			ByteString strToByteString = ByteString.copyFromUtf8((String) ref);
			this.message = strToByteString;
			return strToByteString;
		}
		return (ByteString) ref;
	}

	public final boolean isInitialized() {
		byte initialized;
		if ((initialized = this.memoizedIsInitialized) == 1) {
			return true;
		}
		if (initialized == 0) {
			return false;
		}
		this.memoizedIsInitialized = 1;
		return true;
	}

	/**
	 * Checking emptiness through getMessageBytes also leaves the field cached as bytes, which
	 * writeString then writes without re-encoding.
	 */
	public final void writeTo(CodedOutputStream output) throws IOException {
		if (!getMessageBytes().isEmpty()) {
			GeneratedMessageV3.writeString(output, 1, this.message);
		}
		this.unknownFields.writeTo(output);
	}

	/**
	 * Example: the message "ok" costs 1 tag byte, 1 length byte and 2 data bytes, so 4.
	 */
	public final int getSerializedSize() {
		int memoizedSize;
		if ((memoizedSize = this.memoizedSize) != -1) {
			return memoizedSize;
		}
		int size = 0;
		if (!getMessageBytes().isEmpty()) {
			size = (size + GeneratedMessageV3.computeStringSize(1, this.message));
		}
		int unknownFieldsSerializedSize = size + this.unknownFields.getSerializedSize();
		this.memoizedSize = unknownFieldsSerializedSize;
		return unknownFieldsSerializedSize;
	}

	/**
	 * Comparing decoded strings makes equality independent of which form each field is cached in.
	 */
	@Override
	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof ShimmerGRPC$CommandStatus)) {
			return super.equals(obj);
		}
		ShimmerGRPC$CommandStatus that = (ShimmerGRPC$CommandStatus) obj;
		if (!getMessage().equals(that.getMessage())) {
			return false;
		}
		if (!this.unknownFields.equals(that.unknownFields)) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		if (this.memoizedHashCode != 0) {
			return this.memoizedHashCode;
		}
		// Uses the decoded string, so the hash matches whichever form the field holds.
		int hash = ((((779 + ShimmerGRPC.commandStatusDescriptor.hashCode()) * 37 + 1) * 53)
				+ getMessage().hashCode()) * 29 + this.unknownFields.hashCode();
		this.memoizedHashCode = hash;
		return hash;
	}

	/**
	 * Starts from the default instance, which gives a fresh, empty builder.
	 */
	public static ShimmerGRPC$CommandStatus$Builder newBuilder() {
		return DEFAULT_INSTANCE.toBuilderImpl();
	}

	private ShimmerGRPC$CommandStatus$Builder toBuilderImpl() {
		if (this == DEFAULT_INSTANCE) {
			return new ShimmerGRPC$CommandStatus$Builder();
		}
		return new ShimmerGRPC$CommandStatus$Builder().mergeCommandStatus(this);
	}

	public static ShimmerGRPC$CommandStatus getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	public final Parser getParserForType() {
		return PARSER;
	}

	protected final Message.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
		ShimmerGRPC$CommandStatus$Builder builder;
		return builder = new ShimmerGRPC$CommandStatus$Builder(parent);
	}

	public final Message.Builder toBuilder() {
		return toBuilderImpl();
	}

	public final Message.Builder newBuilderForType() {
		return newBuilder();
	}

	@Override
	public final Message getDefaultInstanceForType() {
		return DEFAULT_INSTANCE;
	}

	static {
		// Assigned before the parser, and the private constructor sets the field to the empty
		// string.
		DEFAULT_INSTANCE = new ShimmerGRPC$CommandStatus();
		PARSER = new CommandStatusParser();
	}
}
