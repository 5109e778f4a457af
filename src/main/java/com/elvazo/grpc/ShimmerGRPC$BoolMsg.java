/*
 * Immutable message carrying one boolean as field 1. The parsing constructor reads the wire
 * format, keeps unrecognised fields, and on failure attaches whatever it has read to the
 * exception. writeTo and getSerializedSize leave out a false value, and the size and hash code are
 * computed once and memoized. A static block creates the shared default instance and the parser,
 * and new builders start from that default.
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

public final class ShimmerGRPC$BoolMsg extends GeneratedMessageV3 implements ShimmerGRPC$BoolMsgOrBuilder {
	/**
	 * Package-private so that the builder can set it directly after construction.
	 */
	boolean value;
	/**
	 * -1 means not yet checked and 1 means initialized.
	 */
	private byte memoizedIsInitialized = -1;
	private static final ShimmerGRPC$BoolMsg DEFAULT_INSTANCE;
	static final BoolMsgParser PARSER;

	ShimmerGRPC$BoolMsg(ShimmerGRPC$BoolMsg$Builder builder) {
		super(builder);
	}

	private ShimmerGRPC$BoolMsg() {
	}

	protected final Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
		return new ShimmerGRPC$BoolMsg();
	}

	public final UnknownFieldSet getUnknownFields() {
		return this.unknownFields;
	}

	/**
	 * Tag 8 is field 1 with varint wire type ((1 << 3) | 0), and tag 0 marks the end of the input.
	 * If field 1 appears more than once, the last value wins. A false return from
	 * parseUnknownField ends the loop. The finally block stores the unknown fields even on
	 * failure, so the unfinished message attached to the exception is usable.
	 */
	ShimmerGRPC$BoolMsg(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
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
				case 8:
					this.value = input.readBool();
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
		return ShimmerGRPC.boolMsgAccessorTable.ensureFieldAccessorsInitialized(
				ShimmerGRPC$BoolMsg.class, ShimmerGRPC$BoolMsg$Builder.class);
	}

	public final boolean getValue() {
		return this.value;
	}

	/**
	 * Nothing can fail the check, so the memo goes from -1 to 1 on the first call.
	 */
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
	 * The order matters: the known field goes first, then the unknown fields, so that a round trip
	 * preserves them.
	 */
	public final void writeTo(CodedOutputStream output) throws IOException {
		if (this.value) {
			output.writeBool(1, this.value);
		}
		this.unknownFields.writeTo(output);
	}

	/**
	 * memoizedSize is -1 until it is first computed. Example: true with no unknown fields gives 1
	 * tag byte plus 1 value byte, so 2.
	 */
	public final int getSerializedSize() {
		int memoizedSize;
		if ((memoizedSize = this.memoizedSize) != -1) {
			return memoizedSize;
		}
		int size = 0;
		if (this.value) {
			size = (size + CodedOutputStream.computeBoolSize(1, this.value));
		}
		int unknownFieldsSerializedSize = size + this.unknownFields.getSerializedSize();
		this.memoizedSize = unknownFieldsSerializedSize;
		return unknownFieldsSerializedSize;
	}

	/**
	 * Non-BoolMsg arguments fall back to the base comparison; otherwise both the value and the
	 * unknown fields must match.
	 */
	@Override
	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof ShimmerGRPC$BoolMsg)) {
			return super.equals(obj);
		}
		ShimmerGRPC$BoolMsg that = (ShimmerGRPC$BoolMsg) obj;
		ShimmerGRPC$BoolMsg self = this;
		boolean value = this.value;
		ShimmerGRPC$BoolMsg other = that;
		if (value != that.value) {
			return false;
		}
		if (!this.unknownFields.equals(that.unknownFields)) {
			return false;
		}
		return true;
	}

	/**
	 * 0 means not yet computed, so a hash that happens to be 0 is recomputed on each call. The
	 * descriptor, field number 1, the value and the unknown fields are all mixed in.
	 */
	@Override
	public final int hashCode() {
		if (this.memoizedHashCode != 0) {
			return this.memoizedHashCode;
		}
		int hash = ((((779 + ShimmerGRPC.boolMsgDescriptor.hashCode()) * 37 + 1) * 53)
				+ Internal.hashBoolean(this.value)) * 29 + this.unknownFields.hashCode();
		this.memoizedHashCode = hash;
		return hash;
	}

	/**
	 * The default instance holds only defaults, so a fresh builder is already equal to it and
	 * needs no merge.
	 */
	private ShimmerGRPC$BoolMsg$Builder toBuilderImpl() {
		if (this == DEFAULT_INSTANCE) {
			return new ShimmerGRPC$BoolMsg$Builder();
		}
		return new ShimmerGRPC$BoolMsg$Builder().mergeBoolMsg(this);
	}

	public static ShimmerGRPC$BoolMsg getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	public final Parser getParserForType() {
		return PARSER;
	}

	protected final Message.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
		ShimmerGRPC$BoolMsg$Builder builder;
		return builder = new ShimmerGRPC$BoolMsg$Builder(parent);
	}

	public final Message.Builder toBuilder() {
		return toBuilderImpl();
	}

	/**
	 * Going through the default instance yields a fresh, empty builder.
	 */
	public final Message.Builder newBuilderForType() {
		return DEFAULT_INSTANCE.toBuilderImpl();
	}

	@Override
	public final Message getDefaultInstanceForType() {
		return DEFAULT_INSTANCE;
	}

	static {
		// DEFAULT_INSTANCE is assigned before PARSER and before any getDefaultInstance call can
		// return it.
		DEFAULT_INSTANCE = new ShimmerGRPC$BoolMsg();
		PARSER = new BoolMsgParser();
	}
}
