/*
 * Holds the one boolean of a BoolMsg while it is being assembled, then copies it into a new
 * immutable BoolMsg on build or buildPartial. The field is changed by clear, by mergeBoolMsg and
 * by mergeFrom, which parses a coded stream into a temporary BoolMsg and merges that. setValue is
 * private, so there is no public setter. Each public override delegates to a private helper that
 * calls the GeneratedMessageV3.Builder base and narrows the return type. onChanged after each edit
 * and onBuilt after each build keep a parent builder informed.
 */
package com.elvazo.grpc;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.UnknownFieldSet;

public final class ShimmerGRPC$BoolMsg$Builder extends GeneratedMessageV3.Builder
		implements ShimmerGRPC$BoolMsgOrBuilder {
	/**
	 * Starts false, the proto3 default, and clear sets it back to false.
	 */
	private boolean value;

	/**
	 * Reflective field access goes through this shared table, which is bound to the message and
	 * builder classes on first use.
	 */
	protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
		return ShimmerGRPC.boolMsgAccessorTable.ensureFieldAccessorsInitialized(ShimmerGRPC$BoolMsg.class,
				ShimmerGRPC$BoolMsg$Builder.class);
	}

	/**
	 * A builder with no parent, as made by BoolMsg.toBuilderImpl.
	 */
	ShimmerGRPC$BoolMsg$Builder() {
		boolean useFieldBuilders = ShimmerGRPC$BoolMsg.alwaysUseFieldBuilders;
	}

	/**
	 * A nested builder: onChanged reports edits to the given parent.
	 */
	ShimmerGRPC$BoolMsg$Builder(GeneratedMessageV3.BuilderParent parent) {
		super(parent);
		boolean useFieldBuilders = ShimmerGRPC$BoolMsg.alwaysUseFieldBuilders;
	}

	/**
	 * Clears the base state, such as unknown fields, before the field itself.
	 */
	private ShimmerGRPC$BoolMsg$Builder resetBuilder() {
		super.clear();
		this.value = false;
		return this;
	}

	public final Descriptors.Descriptor getDescriptorForType() {
		return ShimmerGRPC.boolMsgDescriptor;
	}

	/**
	 * BoolMsg declares no required fields, so the check passes and build matches buildPartial.
	 */
	private ShimmerGRPC$BoolMsg buildChecked() {
		ShimmerGRPC$BoolMsg msg;
		if (!(msg = buildPartialMessage()).isInitialized()) {
			throw newUninitializedMessageException(msg);
		}
		return msg;
	}

	/**
	 * The builder-taking constructor lets the base copy the unknown fields, and the value is then
	 * written into the package-private field. onBuilt marks the builder clean so that later edits
	 * notify the parent again.
	 */
	private ShimmerGRPC$BoolMsg buildPartialMessage() {
		ShimmerGRPC$BoolMsg that;
		(that = new ShimmerGRPC$BoolMsg(this)).value = this.value;
		this.onBuilt();
		return that;
	}

	private ShimmerGRPC$BoolMsg$Builder setFieldValue(Descriptors.FieldDescriptor field, Object value) {
		return (ShimmerGRPC$BoolMsg$Builder) super.setField(field, value);
	}

	private ShimmerGRPC$BoolMsg$Builder clearFieldValue(Descriptors.FieldDescriptor field) {
		return (ShimmerGRPC$BoolMsg$Builder) super.clearField(field);
	}

	private ShimmerGRPC$BoolMsg$Builder clearOneofValue(Descriptors.OneofDescriptor oneof) {
		return (ShimmerGRPC$BoolMsg$Builder) super.clearOneof(oneof);
	}

	private ShimmerGRPC$BoolMsg$Builder setRepeatedFieldValue(Descriptors.FieldDescriptor field, int index,
			Object value) {
		return (ShimmerGRPC$BoolMsg$Builder) super.setRepeatedField(field, index, value);
	}

	private ShimmerGRPC$BoolMsg$Builder addRepeatedFieldValue(Descriptors.FieldDescriptor field, Object value) {
		return (ShimmerGRPC$BoolMsg$Builder) super.addRepeatedField(field, value);
	}

	/**
	 * A BoolMsg takes the direct path; any other message is merged field by field through the
	 * base's reflection.
	 */
	private ShimmerGRPC$BoolMsg$Builder mergeMessage(Message other) {
		if (other instanceof ShimmerGRPC$BoolMsg) {
			return mergeBoolMsg((ShimmerGRPC$BoolMsg) other);
		}
		super.mergeFrom(other);
		return this;
	}

	/**
	 * Merging the shared default instance changes nothing and fires no onChanged. Only true is
	 * copied, because false is the default. Example: a builder holding true merged with a message
	 * holding false still holds true.
	 */
	public final ShimmerGRPC$BoolMsg$Builder mergeBoolMsg(ShimmerGRPC$BoolMsg that) {
		if (that == ShimmerGRPC$BoolMsg.getDefaultInstance()) {
			return this;
		}
		if (that.getValue()) {
			setValue(that.getValue());
		}
		this.mergeUnknownFieldsImpl(that.unknownFields);
		this.onChanged();
		return this;
	}

	public final boolean isInitialized() {
		return true;
	}

	/**
	 * The stream is parsed into a temporary message and then merged. On a parse error, the finally
	 * block still merges the partly read message before the error is rethrown. unwrapIOException
	 * turns a wrapped IOException back into that exception, and sneakyRethrow lets it leave this
	 * method, which declares no checked exceptions.
	 */
	private ShimmerGRPC$BoolMsg$Builder mergeParsedStream(CodedInputStream input,
			ExtensionRegistryLite extensionRegistry) {
		try {
			ShimmerGRPC$BoolMsg msg = null;
			try {
				msg = (ShimmerGRPC$BoolMsg) ShimmerGRPC$BoolMsg.PARSER.parsePartialFrom(input, extensionRegistry);
			} catch (InvalidProtocolBufferException e) {
				InvalidProtocolBufferException invalidException = e;
				msg = (ShimmerGRPC$BoolMsg) e.getUnfinishedMessage();
				throw invalidException.unwrapIOException();
			} finally {
				if (msg != null) {
					mergeBoolMsg(msg);
				}
			}
			return this;
		} catch (Throwable undeclared) {
			throw sneakyRethrow(undeclared);
		}
	}

	/**
	 * onChanged notifies the parent builder, if there is one.
	 */
	private ShimmerGRPC$BoolMsg$Builder setValue(boolean v) {
		this.value = v;
		this.onChanged();
		return this;
	}

	private ShimmerGRPC$BoolMsg$Builder setUnknownFieldsImpl(UnknownFieldSet unknownFields) {
		return (ShimmerGRPC$BoolMsg$Builder) super.setUnknownFields(unknownFields);
	}

	private ShimmerGRPC$BoolMsg$Builder mergeUnknownFieldsImpl(UnknownFieldSet unknownFields) {
		return (ShimmerGRPC$BoolMsg$Builder) super.mergeUnknownFields(unknownFields);
	}

	/**
	 * These overrides only forward to the private helpers so that callers get this builder type
	 * back for chaining.
	 */
	@Override
	public final ShimmerGRPC$BoolMsg$Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
		return mergeUnknownFieldsImpl(unknownFields);
	}

	@Override
	public final ShimmerGRPC$BoolMsg$Builder setUnknownFields(UnknownFieldSet unknownFields) {
		return setUnknownFieldsImpl(unknownFields);
	}

	@Override
	public final ShimmerGRPC$BoolMsg$Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
		return addRepeatedFieldValue(field, value);
	}

	@Override
	public final ShimmerGRPC$BoolMsg$Builder setRepeatedField(Descriptors.FieldDescriptor field, int index,
			Object value) {
		return setRepeatedFieldValue(field, index, value);
	}

	@Override
	public final ShimmerGRPC$BoolMsg$Builder clearOneof(Descriptors.OneofDescriptor oneof) {
		return clearOneofValue(oneof);
	}

	@Override
	public final ShimmerGRPC$BoolMsg$Builder clearField(Descriptors.FieldDescriptor field) {
		return clearFieldValue(field);
	}

	@Override
	public final ShimmerGRPC$BoolMsg$Builder setField(Descriptors.FieldDescriptor field, Object value) {
		return setFieldValue(field, value);
	}

	@Override
	public final ShimmerGRPC$BoolMsg$Builder clear() {
		return resetBuilder();
	}

	/**
	 * The base clone does the copying; the cast gives the concrete type.
	 */
	@Override
	public final ShimmerGRPC$BoolMsg$Builder clone() {
		ShimmerGRPC$BoolMsg$Builder builder = this;
		return (ShimmerGRPC$BoolMsg$Builder) super.clone();
	}

	public final ShimmerGRPC$BoolMsg$Builder mergeFrom(CodedInputStream input,
			ExtensionRegistryLite extensionRegistry) {
		return mergeParsedStream(input, extensionRegistry);
	}

	@Override
	public final ShimmerGRPC$BoolMsg$Builder mergeFrom(Message other) {
		return mergeMessage(other);
	}

	public final ShimmerGRPC$BoolMsg buildPartial() {
		return buildPartialMessage();
	}

	public final ShimmerGRPC$BoolMsg build() {
		return buildChecked();
	}

	public final ShimmerGRPC$BoolMsg getDefaultInstanceForType() {
		return ShimmerGRPC$BoolMsg.getDefaultInstance();
	}

	// Rethrows a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable exception) throws T {
		// The cast to T is erased, so the throwable is thrown unchanged whatever its type. The
		// RuntimeException return type only lets callers write throw in front of the call.
		throw (T) exception;
	}
}
