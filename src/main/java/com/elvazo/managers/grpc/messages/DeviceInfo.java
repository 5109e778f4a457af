/*
 * Immutable protobuf message holding a text label (field 1) and a raw enum number called kind
 * (field 2). Instances come from the stream-parsing constructor that DeviceInfoParser calls, from
 * the builder constructor, or from the private no-arg constructor behind DEFAULT_INSTANCE. writeTo
 * emits only non-default fields, then any preserved unknown fields. getSerializedSize, hashCode
 * and isInitialized cache their results in memo fields.
 */
package com.elvazo.managers.grpc.messages;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final
class DeviceInfo extends GeneratedMessageV3 implements DeviceInfoOrBuilder
{

	DeviceInfo(DeviceInfoBuilder builder) {
		super(builder);
	}

	/**
	 * Sets the proto3 defaults, an empty label and kind 0, which DEFAULT_INSTANCE and the parsing
	 * constructor both start from.
	 */
	private
	DeviceInfo() {
		label = "";
		kind = 0;
	}

	@Override
	protected Object newInstance(
			UnusedPrivateParameter unused) {
		return new DeviceInfo();
	}

	public UnknownFieldSet getUnknownFields() {
		return this.unknownFields;
	}

	/**
	 * -1 means not yet computed and 1 means initialized; isInitialized records 1 on its first
	 * call.
	 */
	private byte memoizedIsInitialized = -1;

	/**
	 * Reads tags until tag 0 (end of input). A tag is (field << 3) | wire type, so 10 is field 1
	 * length-delimited (label) and 16 is field 2 varint (kind). A repeated field overwrites the
	 * earlier value.
	 */
	DeviceInfo(CodedInputStream input,
			ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		this();
		if (extensionRegistry == null) {
			throw new NullPointerException();
		}
		UnknownFieldSet.Builder unknownFields =
				UnknownFieldSet.newBuilder();
		try {
			boolean done = false;
			while (!done) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					done = true;
					break;
				case 10: {
					String s = input.readStringRequireUtf8();

					label = s;
					break;
				}
				case 16: {
					// The raw number is kept even when no enum constant matches, so unknown kinds
					// survive a round trip.
					int rawValue = input.readEnum();

					kind = rawValue;
					break;
				}
				default: {
					// Other tags go into unknownFields so writeTo can re-emit them; false from the
					// base method stops the loop.
					if (!parseUnknownField(
							input, unknownFields, extensionRegistry, tag)) {
						done = true;
					}
					break;
				}
				}
			}
		} catch (InvalidProtocolBufferException e) {
			// Attaches the partly filled message so callers can recover the fields read before the
			// failure.
			throw e.setUnfinishedMessage(this);
		} catch (java.io.IOException e) {
			throw new InvalidProtocolBufferException(
					e).setUnfinishedMessage(this);
		} finally {
			// Runs on failure too, so a partial message attached to an exception still has its
			// unknown fields.
			this.unknownFields = unknownFields.build();
			makeExtensionsImmutable();
		}
	}

	protected FieldAccessorTable
	internalGetFieldAccessorTable() {
		return NeuroHomeServiceProto.neuroHomeStateFieldAccessorTable
				.ensureFieldAccessorsInitialized(
						DeviceInfo.class, DeviceInfoBuilder.class);
	}

	/**
	 * Holds either a String or its UTF-8 ByteString. getLabel and getLabelBytes convert on demand
	 * and store the converted form back for reuse.
	 */
	volatile Object label;
	/**
	 * @return The label.
	 */
	public String getLabel() {
		Object ref = label;
		if (ref instanceof String) {
			return (String) ref;
		} else {
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			label = s;
			return s;
		}
	}
	/**
	 * @return The bytes for label.
	 */
	private ByteString
	getLabelBytes() {
		Object ref = label;
		if (ref instanceof String) {
			ByteString b =
					ByteString.copyFromUtf8((String) ref);
			label = b;
			return b;
		} else {
			return (ByteString) ref;
		}
	}

	int kind;
	/**
	 * @return The enum numeric value on the wire for kind.
	 */
	public int getKindValue() {
		return kind;
	}

	public boolean isInitialized() {
		byte isInitialized = memoizedIsInitialized;
		if (isInitialized == 1) return true;
		if (isInitialized == 0) return false;

		memoizedIsInitialized = 1;
		return true;
	}

	public void writeTo(CodedOutputStream output)
			throws IOException {
		// A field equal to its default is omitted, so an empty label and a kind equal to
		// SessionStage.Unknown's number are not written.
		if (!getLabelBytes().isEmpty()) {
			GeneratedMessageV3.writeString(output, 1, label);
		}
		if (kind != SessionStage.Unknown.getNumber()) {
			output.writeEnum(2, kind);
		}
		unknownFields.writeTo(output);
	}

	public int getSerializedSize() {
		// The sum below mirrors writeTo field for field, so the two must change together.
		int size = memoizedSize;
		if (size != -1) return size;

		size = 0;
		if (!getLabelBytes().isEmpty()) {
			size += GeneratedMessageV3.computeStringSize(1, label);
		}
		if (kind != SessionStage.Unknown.getNumber()) {
			size += com.google.protobuf.CodedOutputStream
					.computeEnumSize(2, kind);
		}
		size += unknownFields.getSerializedSize();
		memoizedSize = size;
		return size;
	}

	@Override
	public boolean equals(final Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof DeviceInfo)) {
			return super.equals(obj);
		}
		DeviceInfo other = (DeviceInfo) obj;

		if (!getLabel()
				.equals(other.getLabel())) return false;
		if (kind != other.kind) return false;
		if (!unknownFields.equals(other.unknownFields)) return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Zero marks the hash as not computed, so a hash that really is 0 is recomputed on every
		// call.
		if (memoizedHashCode != 0) {
			return memoizedHashCode;
		}
		int hash = 41;
		// Mixes in the descriptor, then each field number before its value.
		hash = (19 * hash) + NeuroHomeServiceProto.neuroHomeStateDescriptor.hashCode();
		hash = (37 * hash) + 1;
		hash = (53 * hash) + getLabel().hashCode();
		hash = (37 * hash) + 2;
		hash = (53 * hash) + kind;
		hash = (29 * hash) + unknownFields.hashCode();
		memoizedHashCode = hash;
		return hash;
	}

  public static DeviceInfoBuilder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  public DeviceInfoBuilder toBuilder() {
    // The default instance yields an empty builder, and any other instance is copied in through
    // mergeFromRecord.
    return this == DEFAULT_INSTANCE
        ? new DeviceInfoBuilder() : new DeviceInfoBuilder().mergeFromRecord(this);
  }
  
  @Override
  protected DeviceInfoBuilder newBuilderForType(BuilderParent parent) {
    return new DeviceInfoBuilder(parent);
  }
  
  public DeviceInfoBuilder newBuilderForType() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  
  public static com.elvazo.managers.grpc.messages.DeviceInfo getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }
  
  @Override
  public Parser<DeviceInfo> getParserForType() {
    return PARSER;
  }
  
  @Override
  public DeviceInfo getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }
  
  private static final DeviceInfo DEFAULT_INSTANCE;
  static final DeviceInfoParser PARSER;
  
  static {
    DEFAULT_INSTANCE = new DeviceInfo();
    PARSER =  new DeviceInfoParser();
  }
}
