/*
 * Mutable builder that accumulates the fields of a SensorConfig and copies them into a new
 * instance on build. State comes from another SensorConfig through mergeFromRecord, or from a wire
 * stream through mergeFrom, which parses with SensorConfig.PARSER and then merges. The typed
 * setters are private, so changes arrive through merging, the reflective setters or clear. Each
 * change calls onChanged so that any parent builder is notified.
 */
package com.elvazo.managers.grpc.messages;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

/**
 * Builder for {@link SensorConfig} messages.
 */
public final class OptionsBuilder extends GeneratedMessageV3.Builder<OptionsBuilder> implements OptionsOrBuilder
{
	public final Descriptors.Descriptor getDescriptorForType() {return NeuroHomeServiceProto.eventMarkerDescriptor;}

	protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable()
	{
		return NeuroHomeServiceProto.eventMarkerFieldAccessorTable.ensureFieldAccessorsInitialized(SensorConfig.class, OptionsBuilder.class);
	}

	 OptionsBuilder()
	{
		maybeForceBuilderInitialization();
	}

	 /**
	  * A parent passed here is notified through onChanged whenever this builder is modified.
	  */
	 OptionsBuilder(GeneratedMessageV3.BuilderParent parent)
	{
		super(parent);
		maybeForceBuilderInitialization();
	}

	private void maybeForceBuilderInitialization() 
	{
		// This message has no nested field builders to create
		if (SensorConfig.alwaysUseFieldBuilders) 
		{
		}
	}

	/**
	 * The base clear drops unknown fields; each builder field then goes back to its proto3
	 * default.
	 */
	private OptionsBuilder resetBuilder() 
	{
		super.clear();
		startTime = 0L;
		endTime = 0L;
		this.label = "";
		mode = 0;
		duration = 0L;
		return this;
	}

	@Override
	public OptionsBuilder clear()
	{
		return resetBuilder();
	}

	public SensorConfig getDefaultInstanceForType()
	{
		return SensorConfig.getDefaultInstance();
	}

	/**
	 * Throws only if the built message reports itself uninitialized; buildPartial skips that
	 * check.
	 */
	public SensorConfig build()
	{
		SensorConfig result = buildPartialInternal();
		if (!result.isInitialized())
		{
			throw newUninitializedMessageException(result);
		}
		return result;
	}

	public SensorConfig buildPartial()
	{
		SensorConfig result = buildPartialInternal();
		return result;
	}

	/**
	 * Maps builder names onto message fields: startTime to primaryValue, endTime to secondaryValue
	 * and duration to tertiaryValue. The label is copied in whichever form it is held, String or
	 * ByteString.
	 */
	private SensorConfig buildPartialInternal()
	{
		SensorConfig result = new SensorConfig(this);
		result.primaryValue = startTime;
		result.secondaryValue = endTime;
		result.label = label;
		result.mode = mode;
		result.tertiaryValue = duration;
		onBuilt();
		return result;
	}

	@Override
	public OptionsBuilder clone()
	{
		return (OptionsBuilder) super.clone();
	}

	@Override
	public OptionsBuilder setField(Descriptors.FieldDescriptor field, Object value)
	{
		return (OptionsBuilder) super.setField(field, value);
	}

	@Override
	public OptionsBuilder clearField(Descriptors.FieldDescriptor field)
	{
		return (OptionsBuilder) super.clearField(field);
	}

	@Override
	public OptionsBuilder clearOneof(Descriptors.OneofDescriptor oneof)
	{
		return (OptionsBuilder) super.clearOneof(oneof);
	}

	@Override
	public OptionsBuilder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value)
	{
		return (OptionsBuilder) super.setRepeatedField(field, index, value);
	}

	@Override
	public OptionsBuilder addRepeatedField(Descriptors.FieldDescriptor field, Object value)
	{
		return (OptionsBuilder) super.addRepeatedField(field, value);
	}

	/**
	 * Only SensorConfig takes the typed path; other messages are merged field by field by the base
	 * class through reflection.
	 */
	public OptionsBuilder mergeFrom(Message other)
	{
		if (other instanceof SensorConfig)
		{
			return mergeFromRecord((SensorConfig) other);
		}
		else
		{
			super.mergeFrom(other);
			return this;
		}
	}

	/**
	 * A field is copied only when the source holds a non-default value, so merging never resets a
	 * field to zero or empty. Example: merging startTime 5 and endTime 0 into a builder with
	 * endTime 9 gives startTime 5 and endTime 9.
	 */
	public OptionsBuilder mergeFromRecord(SensorConfig other)
	{
		// Identity check: the shared default instance has nothing to contribute.
		if (other == SensorConfig.getDefaultInstance()) return this;
		if (other.getPrimaryValue() != 0L) setStartTime(other.getPrimaryValue());
		if (other.getSecondaryValue() != 0L) setEndTime(other.getSecondaryValue());
		if (!other.getLabel().isEmpty()) {
			// Takes the source's stored form directly, with no String or ByteString conversion.
			label = other.label;
			onChanged();
		}
		if (other.mode != 0) {
			setModeValue(other.getModeValue());
		}
		if (other.getTertiaryValue() != 0L) setDuration(other.getTertiaryValue());
		this.mergeUnknownFields(other.getUnknownFields());
		onChanged();
		return this;
	}

	public final boolean isInitialized()
	{
		return true;
	}

	public OptionsBuilder mergeFrom(CodedInputStream input,
			ExtensionRegistryLite extensionRegistry)
			throws IOException
	{
		SensorConfig parsedMessage = null;
		try
		{
			parsedMessage = SensorConfig.PARSER.parsePartialFrom(input, extensionRegistry);
		}
		catch (InvalidProtocolBufferException e)
		{
			// The finally block merges this partial message before the exception leaves. If the
			// failure came from the stream, unwrapIOException gives back the original IOException.
			parsedMessage = (SensorConfig) e.getUnfinishedMessage();
			throw e.unwrapIOException();
		}
		finally
		{
			// Null only when parsing threw without attaching a partial message.
			if (parsedMessage != null)
			{
				mergeFromRecord(parsedMessage);
			}
		}
		return this;
	}

	private long startTime ;

	/**
	 * @param value The startTime to set.
	 * @return This builder for chaining.
	 */
	private OptionsBuilder setStartTime(long value)
	{

		startTime = value;
		onChanged();
		return this;
	}

	private long endTime ;

	/**
	 * @param value The endTime to set.
	 * @return This builder for chaining.
	 */
	private OptionsBuilder setEndTime(long value)
	{

		endTime = value;
		onChanged();
		return this;
	}

	/**
	 * String or ByteString, the same forms as the message's label field.
	 */
	private Object label = "";

	/**
	 * Raw enum number, so numbers with no matching constant are kept.
	 */
	private int mode = 0;

	/**
	 * @param value The enum numeric value on the wire for mode to set.
	 * @return This builder for chaining.
	 */
	private OptionsBuilder setModeValue(int value) {
		mode = value;
		onChanged();
		return this;
	}

	private long duration ;

	/**
	 * @param value The duration to set.
	 * @return This builder for chaining.
	 */
	private OptionsBuilder setDuration(long value) {

		duration = value;
		onChanged();
		return this;
	}

	@Override
	public OptionsBuilder setUnknownFields(final UnknownFieldSet unknownFields) 
	{
		return super.setUnknownFields(unknownFields);
	}

	@Override
	public OptionsBuilder mergeUnknownFields(final UnknownFieldSet unknownFields)
	{
		return super.mergeUnknownFields(unknownFields);
	}
}
