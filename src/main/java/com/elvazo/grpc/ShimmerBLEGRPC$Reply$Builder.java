/*
 * Builds ShimmerBLEGRPC$Reply messages, whose only field handled here is text. Values arrive
 * through clear, through the mergeFrom overloads (from another message or from a CodedInputStream)
 * and through the reflective setters inherited from GeneratedMessageV3.Builder. buildPartial
 * copies text into a new Reply, and build adds a check that the result reports itself initialized.
 * The narrowing overrides only cast the superclass result so calls can chain on this builder type.
 */
package com.elvazo.grpc;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Descriptors.OneofDescriptor;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.GeneratedMessageV3.BuilderParent;
import com.google.protobuf.GeneratedMessageV3.FieldAccessorTable;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class ShimmerBLEGRPC$Reply$Builder extends GeneratedMessageV3.Builder<ShimmerBLEGRPC$Reply$Builder> implements ShimmerBLEGRPC$ReplyOrBuilder
{
   /**
    * Holds the text value; it starts as, and is reset to, the empty string, the proto3 default.
    */
   private Object text;
   
   ShimmerBLEGRPC$Reply$Builder()
   {
      this.text = "";
      
      boolean alwaysUseFieldBuilders = ShimmerBLEGRPC$Reply.alwaysUseFieldBuilders;
   }
   
   ShimmerBLEGRPC$Reply$Builder(BuilderParent parent)
   {
      // The parent variant lets a containing builder be notified of changes through onChanged.
      super(parent);
      this.text = "";
      
      boolean alwaysUseFieldBuilders = ShimmerBLEGRPC$Reply.alwaysUseFieldBuilders;
   }
   
   @Override
   public final ShimmerBLEGRPC$Reply$Builder clear()
   {
      super.clear();
      this.text = "";
      return this;
   }
   
   @Override
   public final ShimmerBLEGRPC$Reply$Builder clone()
   {
      return (ShimmerBLEGRPC$Reply$Builder)super.clone();
   }
   
   @Override
   public final Descriptors.Descriptor getDescriptorForType()
   {
      return ShimmerBLEGRPC.replyDescriptor;
   }
   
   @Override
   protected final FieldAccessorTable internalGetFieldAccessorTable()
   {
      return ShimmerBLEGRPC.replyFieldAccessorTable.ensureFieldAccessorsInitialized(ShimmerBLEGRPC$Reply.class, ShimmerBLEGRPC$Reply$Builder.class);
   }
   
   @Override
   public final ShimmerBLEGRPC$Reply getDefaultInstanceForType()
   {
      return ShimmerBLEGRPC$Reply.getDefaultInstance();
   }
   
   @Override
   public final ShimmerBLEGRPC$Reply build()
   {
      ShimmerBLEGRPC$Reply result = this.buildPartial();
      if(!result.isInitialized())
      {
         // Throws an UninitializedMessageException that carries the built result.
         throw newUninitializedMessageException(result);
      }
      return result;
   }
   
   @Override
   public final ShimmerBLEGRPC$Reply buildPartial()
   {
      // The Reply constructor receives this builder, and text is then copied across. onBuilt marks
      // the builder clean, so the next change notifies the parent again.
      ShimmerBLEGRPC$Reply result = new ShimmerBLEGRPC$Reply((ShimmerBLEGRPC$Reply$Builder)this);
      result.text = this.text;
      this.onBuilt();
      return result;
   }
   
   @Override
   public final ShimmerBLEGRPC$Reply$Builder mergeFrom(Message other)
   {
      // A Reply takes the typed path below; any other message falls back to the reflective merge
      // in the superclass.
      if(other instanceof ShimmerBLEGRPC$Reply)
      {
         return this.mergeFrom((ShimmerBLEGRPC$Reply)other);
      }
      super.mergeFrom(other);
      return this;
   }
   
   public final ShimmerBLEGRPC$Reply$Builder mergeFrom(ShimmerBLEGRPC$Reply other)
   {
      // Merging the default instance would change nothing, so it returns early.
      if(other == ShimmerBLEGRPC$Reply.getDefaultInstance())
      {
         return this;
      }
      // Proto3 merge rule: an empty text in other does not overwrite the current value.
      if(!other.getText().isEmpty())
      {
         this.text = other.text;
         this.onChanged();
      }
      // Unknown fields from other are added to this builder's own set.
      this.mergeUnknownFields(other.unknownFields);
      this.onChanged();
      return this;
   }
   
   @Override
   public final boolean isInitialized()
   {
      return true;
   }
   
   @Override
   public final ShimmerBLEGRPC$Reply$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException
   {
      ShimmerBLEGRPC$Reply parsedMessage = null;
      try
      {
         // parsePartialFrom skips the initialization check and leaves it to build.
         parsedMessage = (ShimmerBLEGRPC$Reply)ShimmerBLEGRPC$Reply.parser.parsePartialFrom(input, extensionRegistry);
      }
      catch(InvalidProtocolBufferException e)
      {
         // On a parse error, the fields read before the error are still recovered here.
         parsedMessage = (ShimmerBLEGRPC$Reply)e.getUnfinishedMessage();
         // unwrapIOException rethrows the underlying IOException when the error came from I/O
         // rather than from bad data.
         throw e.unwrapIOException();
      }
      finally
      {
         // Runs even when an exception is thrown, so partially read fields are merged before it
         // propagates.
         if(parsedMessage != null)
         {
            this.mergeFrom(parsedMessage);
         }
      }
      return this;
   }
   
   @Override
   public final ShimmerBLEGRPC$Reply$Builder setField(FieldDescriptor field, Object value)
   {
      return (ShimmerBLEGRPC$Reply$Builder)super.setField(field, value);
   }
   
   @Override
   public final ShimmerBLEGRPC$Reply$Builder clearField(FieldDescriptor field)
   {
      return (ShimmerBLEGRPC$Reply$Builder)super.clearField(field);
   }
   
   @Override
   public final ShimmerBLEGRPC$Reply$Builder clearOneof(OneofDescriptor oneof)
   {
      return (ShimmerBLEGRPC$Reply$Builder)super.clearOneof(oneof);
   }
   
   @Override
   public final ShimmerBLEGRPC$Reply$Builder setRepeatedField(FieldDescriptor field, int index, Object value)
   {
      return (ShimmerBLEGRPC$Reply$Builder)super.setRepeatedField(field, index, value);
   }
   
   @Override
   public final ShimmerBLEGRPC$Reply$Builder addRepeatedField(FieldDescriptor field, Object value)
   {
      return (ShimmerBLEGRPC$Reply$Builder)super.addRepeatedField(field, value);
   }
   
   @Override
   public final ShimmerBLEGRPC$Reply$Builder setUnknownFields(UnknownFieldSet unknownFields)
   {
      return (ShimmerBLEGRPC$Reply$Builder)super.setUnknownFields(unknownFields);
   }
   
   @Override
   public final ShimmerBLEGRPC$Reply$Builder mergeUnknownFields(UnknownFieldSet unknownFields)
   {
      return (ShimmerBLEGRPC$Reply$Builder)super.mergeUnknownFields(unknownFields);
   }
}
