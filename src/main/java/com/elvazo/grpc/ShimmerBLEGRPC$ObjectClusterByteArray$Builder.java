/*
 * Accumulates the six fields of an ObjectClusterByteArray message (two string-like values, an enum
 * number, a 64-bit time, a double and a byte payload) and copies them into a new message when
 * built. Values arrive through mergeFrom, from another message or from a protobuf stream, or
 * through the inherited reflective setters, which depend on the field accessor table. Each setter
 * and merge calls onChanged, and clear returns every field to its protobuf default.
 */
package com.elvazo.grpc;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors$Descriptor;
import com.google.protobuf.Descriptors$FieldDescriptor;
import com.google.protobuf.Descriptors$OneofDescriptor;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3$Builder;
import com.google.protobuf.GeneratedMessageV3$BuilderParent;
import com.google.protobuf.GeneratedMessageV3$FieldAccessorTable;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;
import java.io.IOException;

/**
 * 
 * Builder for ObjectCluster data transfer items.
 * 
 * Protobuf type {@code shimmerBLEGRPC.ObjectClusterByteArray}
 */
public final class ShimmerBLEGRPC$ObjectClusterByteArray$Builder
		extends
		GeneratedMessageV3$Builder<ShimmerBLEGRPC$ObjectClusterByteArray$Builder> implements
		ShimmerBLEGRPC$ObjectClusterByteArrayOrBuilder {
	/**
	 * <code>string uuid = 1;</code>
	 */
	private Object uuid = "";
	/**
	 * Typed Object, like uuid, because mergeFrom assigns the other message's label field to it
	 * directly; the empty string is the default and is never merged over a set value.
	 */
	private Object bluetoothAddress = "";
	/**
	 * Holds the raw enum number rather than a constant, so a number with no constant, such as 7,
	 * is kept and reaches the built message unchanged.
	 */
	private int communicationTypeValue = 0;

	/**
	 * <code>communicationType = 3;</code>
	 * 
	 * 
	 * @param value The enum numeric value on the wire for communicationType to
	 *              set.
	 * @return This builder for chaining.
	 */
	private ShimmerBLEGRPC$ObjectClusterByteArray$Builder setCommunicationTypeValue(int value) {
		communicationTypeValue = value;
		onChanged();
		return this;
	}
	private long systemTime ;

	/**
	 * <code>int64 systemTime = 4;</code>
	 * 
	 * 
	 * @param value The systemTime to set.
	 * @return This builder for chaining.
	 */
	private ShimmerBLEGRPC$ObjectClusterByteArray$Builder setSystemTime(long value) {

		systemTime = value;
		onChanged();
		return this;
	}

	private double calibratedTimeStamp ;

	/**
	 * <code>double calibratedTimeStamp = 5;</code>
	 * 
	 * 
	 * @param value The calibratedTimeStamp to set.
	 * @return This builder for chaining.
	 */
	private ShimmerBLEGRPC$ObjectClusterByteArray$Builder setCalibratedTimeStamp(double value) {

		calibratedTimeStamp = value;
		onChanged();
		return this;
	}

	private ByteString binaryData = ByteString.EMPTY;

	/**
	 * <code>bytes binary_data = 6;</code>
	 * 
	 * 
	 * @param value The binaryData to set.
	 * @return This builder for chaining.
	 */
	private ShimmerBLEGRPC$ObjectClusterByteArray$Builder setBinaryData(ByteString value) {
		// A null payload is rejected at once; an empty one is allowed and is the default.
		if (value == null) {
			throw new NullPointerException();
		}

		binaryData = value;
		onChanged();
		return this;
	}

	protected final GeneratedMessageV3$FieldAccessorTable internalGetFieldAccessorTable() {
		// Lazily fills the shared reflection table that ties field descriptors to this builder and
		// its message class; the inherited setField, clearField and related overrides below go
		// through it.
		return ShimmerBLEGRPC.objectClusterByteArrayFieldAccessorTable.ensureFieldAccessorsInitialized(
				ShimmerBLEGRPC$ObjectClusterByteArray.class,
				ShimmerBLEGRPC$ObjectClusterByteArray$Builder.class);
	}

	ShimmerBLEGRPC$ObjectClusterByteArray$Builder() {
		boolean
				alwaysUseFieldBuilders = ShimmerBLEGRPC$ObjectClusterByteArray.alwaysUseFieldBuilders;
	}

	ShimmerBLEGRPC$ObjectClusterByteArray$Builder(
			GeneratedMessageV3$BuilderParent
					parent) {
		super(parent);
		boolean
				alwaysUseFieldBuilders = ShimmerBLEGRPC$ObjectClusterByteArray.alwaysUseFieldBuilders;
	}

	/**
	 * The inherited state is cleared first; each field then returns to the value it was
	 * initialised with, so a cleared builder builds the same content as a new one.
	 */
	private ShimmerBLEGRPC$ObjectClusterByteArray$Builder resetBuilder() {
		super.clear();
		uuid = "";

		bluetoothAddress = "";

		communicationTypeValue = 0;

		systemTime = 0L;

		calibratedTimeStamp = 0D;

		binaryData = ByteString.EMPTY;

		return this;
	}

	public final ShimmerBLEGRPC$ObjectClusterByteArray$Builder clear() {
		return resetBuilder();
	}

	
	public final Descriptors$Descriptor getDescriptorForType() {
		return ShimmerBLEGRPC.objectClusterByteArrayDescriptor;
	}

	
	public final ShimmerBLEGRPC$ObjectClusterByteArray getDefaultInstanceForType() {
		return ShimmerBLEGRPC$ObjectClusterByteArray.getDefaultInstance();
	}

	
	/**
	 * Unlike buildPartial, this throws an UninitializedMessageException when the built message
	 * reports itself uninitialised; both go through buildUnchecked.
	 */
	public final ShimmerBLEGRPC$ObjectClusterByteArray build() {
		ShimmerBLEGRPC$ObjectClusterByteArray result = buildUnchecked();
		if (!result.isInitialized()) {
			throw newUninitializedMessageException(result);
		}
		return result;
	}

	
	private ShimmerBLEGRPC$ObjectClusterByteArray buildUnchecked() {
		ShimmerBLEGRPC$ObjectClusterByteArray result = new ShimmerBLEGRPC$ObjectClusterByteArray(this);

		// Builder fields land in differently named message fields: uuid in identifier,
		// bluetoothAddress in label, systemTime in timestamp, calibratedTimeStamp in value and
		// binaryData in payload.
		result.identifier = uuid;
		result.label = bluetoothAddress;
		result.communicationType = communicationTypeValue;
		result.timestamp = systemTime;
		result.value = calibratedTimeStamp;
		result.payload = binaryData;

		onBuilt();

		return result;
	}

	public final ShimmerBLEGRPC$ObjectClusterByteArray buildPartial() {
		return buildUnchecked();
	}

	
	public final ShimmerBLEGRPC$ObjectClusterByteArray$Builder clone() {
		return super.clone();
	}
	
	public final ShimmerBLEGRPC$ObjectClusterByteArray$Builder setField(
			Descriptors$FieldDescriptor field,
			Object value) {
		return super.setField(field, value);
	}

	
	public final ShimmerBLEGRPC$ObjectClusterByteArray$Builder clearField(
			Descriptors$FieldDescriptor field) {
		return super.clearField(field);
	}

	
	public final ShimmerBLEGRPC$ObjectClusterByteArray$Builder clearOneof(
			Descriptors$OneofDescriptor oneof) {
		return super.clearOneof(oneof);
	}

	
	public final ShimmerBLEGRPC$ObjectClusterByteArray$Builder setRepeatedField(
			Descriptors$FieldDescriptor field,
			int index, Object value) {
		return super.setRepeatedField(field, index, value);
	}

	
	public final ShimmerBLEGRPC$ObjectClusterByteArray$Builder addRepeatedField(
			Descriptors$FieldDescriptor field,
			Object value) {
		return super.addRepeatedField(field, value);
	}

	
	public final ShimmerBLEGRPC$ObjectClusterByteArray$Builder mergeFrom(Message other) {
		// A message of this exact type takes the typed field-by-field merge below; any other
		// message falls back to the superclass's descriptor-driven merge.
		if (other instanceof ShimmerBLEGRPC$ObjectClusterByteArray) {
			return mergeFrom((ShimmerBLEGRPC$ObjectClusterByteArray) other);
		} else {
			super.mergeFrom(other);
			return this;
		}
	}

	public final ShimmerBLEGRPC$ObjectClusterByteArray$Builder mergeFrom(ShimmerBLEGRPC$ObjectClusterByteArray other) {
		// Merging the shared default instance, compared by reference, changes nothing, so the
		// method returns before touching unknown fields or calling onChanged.
		if (other == ShimmerBLEGRPC$ObjectClusterByteArray.getDefaultInstance())
			return this;
		// A field is copied only when the other message holds a non-default value, so empty
		// strings, 0 and 0.0 never overwrite what is set; a builder with systemTime 100 keeps 100
		// against a timestamp of 0 but takes 250 from a timestamp of 250.
		if (!other.getIdentifier().isEmpty()) {
			uuid = other.identifier;
			onChanged();
		}
		if (!other.getLabel().isEmpty()) {
			bluetoothAddress = other.label;
			onChanged();
		}
		if (other.communicationType != 0) {
			setCommunicationTypeValue(other.getCommunicationType());
		}
		if (other.getTimestamp() != 0L) {
			
			setSystemTime(other.getTimestamp());
		}
		// Both 0.0 and -0.0 compare equal to 0D and are skipped; NaN is not equal to it and is
		// copied.
		if (other.getValue() != 0D) {
			setCalibratedTimeStamp(other.getValue());
		}
		// The payload is compared by reference with the shared ByteString.EMPTY instance, so only
		// that instance is skipped.
		if (other.getPayload() != ByteString.EMPTY) {
			setBinaryData(other.getPayload());
		}
		// The other message's unknown fields are merged whatever the known fields held, followed
		// by one more onChanged.
		this.mergeUnknownFields(other.unknownFields);
		onChanged();
		return this;
	}

	/**
	 * Always true, because the builder itself enforces no required fields.
	 */
	public final boolean isInitialized() {
		return true;
	}

	public final ShimmerBLEGRPC$ObjectClusterByteArray$Builder mergeFrom(
			CodedInputStream input,
			ExtensionRegistryLite extensionRegistry)
			throws IOException {
		ShimmerBLEGRPC$ObjectClusterByteArray parsedMessage = null;
		try {
			// parsePartialFrom reads the stream without requiring initialisation; its result is
			// merged in the finally block, whether parsing ends normally or fails.
			parsedMessage = (ShimmerBLEGRPC$ObjectClusterByteArray) ((Parser) ShimmerBLEGRPC$ObjectClusterByteArray.PARSER)
					.parsePartialFrom(input, extensionRegistry);
		} catch (InvalidProtocolBufferException e) {
			// keep whatever was parsed before the failure
			parsedMessage = (ShimmerBLEGRPC$ObjectClusterByteArray) e.getUnfinishedMessage();
			// The finally block merges the partial message before this exception leaves the
			// method, so a caller that catches it finds the builder already holding every field
			// read before the error.
			throw e.unwrapIOException();
		} finally {
			if (parsedMessage != null) {
				mergeFrom(parsedMessage);
			}
		}
		return this;
	}

	
	public final ShimmerBLEGRPC$ObjectClusterByteArray$Builder setUnknownFields(
			final UnknownFieldSet unknownFields) {
		return super.setUnknownFields(unknownFields);
	}

	
	public final ShimmerBLEGRPC$ObjectClusterByteArray$Builder mergeUnknownFields(
			final UnknownFieldSet unknownFields) {
		return super.mergeUnknownFields(unknownFields);
	}

	// @@protoc_insertion_point(builder_scope:shimmerBLEGRPC.ObjectClusterByteArray)
}
