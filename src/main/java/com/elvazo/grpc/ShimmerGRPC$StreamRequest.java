/*
 * Protobuf message with one string field, the source id, numbered 1. The stream-reading
 * constructor fills it from the wire. writeTo and getSerializedSize emit the id only when it is
 * non-empty, followed by any unknown fields, and equals and hashCode compare the same data. The id
 * is held as either a String or a ByteString, and each accessor replaces it with the form it
 * produced so later calls reuse that form. New builders start from the shared default instance,
 * whose id is empty.
 */
package com.elvazo.grpc;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.GeneratedMessageV3$BuilderParent;
import com.google.protobuf.GeneratedMessageV3$FieldAccessorTable;
import com.google.protobuf.GeneratedMessageV3$UnusedPrivateParameter;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Message$Builder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.UnknownFieldSet$Builder;

import java.io.IOException;

public final class ShimmerGRPC$StreamRequest extends GeneratedMessageV3 implements ShimmerGRPC$StreamRequestOrBuilder {
   /**
    * Field 1; it holds a String or a ByteString and is volatile so the form stored by one accessor
    * is visible to other threads.
    */
   volatile Object sourceId;
   /**
    * -1 means not yet computed and 1 means initialized.
    */
   private byte memoizedIsInitialized = -1;
   /**
    * Shared empty message; newBuilder and newBuilderForType both start from it.
    */
   private static final ShimmerGRPC$StreamRequest DEFAULT_INSTANCE = new ShimmerGRPC$StreamRequest();
   static final StreamRequestParser PARSER = new StreamRequestParser();

   ShimmerGRPC$StreamRequest(ShimmerGRPC$StreamRequest$Builder builder) {
      super(builder);
   }

   private ShimmerGRPC$StreamRequest() {
      // The empty string is the default value and is never written out.
      this.sourceId = "";
   }

   protected final Object newInstance(GeneratedMessageV3$UnusedPrivateParameter unused) {
      return new ShimmerGRPC$StreamRequest();
   }

   public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
   }

   // Reads fields from the wire format until the end of input or an unparseable tag
   ShimmerGRPC$StreamRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      this();
      // A null registry is rejected before any input is read.
      if(extensionRegistry == null) {
         throw new NullPointerException();
      }
      boolean done = false;
      UnknownFieldSet$Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();

      try {
         while(!done) {
            int tag;
            switch(tag = input.readTag()) {
            case 0:
               done = true;
               break;
            // Tag 10 is (1 << 3) | 2, meaning field 1 length-delimited; a repeated occurrence
            // overwrites the earlier value.
            case 10:
               // Bytes that are not valid UTF-8 make this read throw.
               this.sourceId = input.readStringRequireUtf8();
               break;
            default:
               // Other fields go to the unknown-field set and are written back by writeTo; a false
               // return ends the loop.
               if(!this.parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                  done = true;
               }
            }
         }
      } catch (InvalidProtocolBufferException e) {
         // Attaching the partly read message lets a caller see what was parsed before the error.
         throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
         throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
      } finally {
         // This runs on both success and failure, so an unfinished message still carries the
         // unknown fields read so far.
         this.unknownFields = unknownFieldsBuilder.build();
         this.makeExtensionsImmutable();
      }

   }

   protected final GeneratedMessageV3$FieldAccessorTable internalGetFieldAccessorTable() {
      return ShimmerGRPC.streamRequestFieldAccessorTable.ensureFieldAccessorsInitialized(ShimmerGRPC$StreamRequest.class, ShimmerGRPC$StreamRequest$Builder.class);
   }

   /**
    * A ByteString id is decoded as UTF-8 once, and the String is cached in its place.
    */
   public final String getSourceId() {
      Object value = this.sourceId;
      if(value instanceof String) {
         return (String)value;
      } else {
         ByteString bytes = (ByteString)value;
         String string = bytes.toStringUtf8();
         this.sourceId = string;
         return string;
      }
   }

   /**
    * A String id is encoded once and the bytes are cached for later serialization.
    */
   private ByteString getSourceIdBytes() {
      Object value = this.sourceId;
      if(value instanceof String) {
         ByteString bytes = ByteString.copyFromUtf8((String)value);
         this.sourceId = bytes;
         return bytes;
      } else {
         return (ByteString)value;
      }
   }

   /**
    * No field is required, so the first call stores 1 and returns true.
    */
   public final boolean isInitialized() {
      byte initialized = this.memoizedIsInitialized;
      if(initialized == 1) {
         return true;
      } else if(initialized == 0) {
         return false;
      } else {
         this.memoizedIsInitialized = 1;
         return true;
      }
   }

   public final void writeTo(CodedOutputStream output) throws IOException {
      // Calling getSourceIdBytes first leaves bytes in this.sourceId, so writeString writes them
      // without encoding again.
      if(!this.getSourceIdBytes().isEmpty()) {
         GeneratedMessageV3.writeString(output, 1, this.sourceId);
      }

      this.unknownFields.writeTo(output);
   }

   public final int getSerializedSize() {
      // The cached value is -1 until first computed; the empty check below must match writeTo so
      // the size equals the bytes written.
      int size = this.memoizedSize;
      if(size != -1) {
         return size;
      } else {
         size = 0;
         if(!this.getSourceIdBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(1, this.sourceId);
         }

         size += this.unknownFields.getSerializedSize();
         this.memoizedSize = size;
         return size;
      }
   }

   @Override
   public final boolean equals(Object obj) {
      if(obj == this) {
         return true;
      } else if(!(obj instanceof ShimmerGRPC$StreamRequest)) {
         return super.equals(obj);
      } else {
         ShimmerGRPC$StreamRequest other = (ShimmerGRPC$StreamRequest)obj;
         // Ids are compared as Strings, so a byte-backed id and a string-backed id with the same
         // text are equal.
         if(!this.getSourceId().equals(other.getSourceId())) {
            return false;
         } else if(!this.unknownFields.equals(other.unknownFields)) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public final int hashCode() {
      // 0 marks no cached hash, so a hash that works out to 0 is recomputed on each call.
      if(this.memoizedHashCode != 0) {
         return this.memoizedHashCode;
      } else {
         // The descriptor's hash seeds the value, then field number 1 is mixed as hash * 37 + 1
         // and the id as hash * 53 + its hash; unknown fields come last with 29.
         int hash = 779 + ShimmerGRPC.streamRequestDescriptor.hashCode();
         hash = hash * 37 + 1;
         hash = hash * 53 + this.getSourceId().hashCode();
         hash = hash * 29 + this.unknownFields.hashCode();
         this.memoizedHashCode = hash;
         return hash;
      }
   }

   public static ShimmerGRPC$StreamRequest$Builder newBuilder() {
      return DEFAULT_INSTANCE.builderFromThis();
   }

   private ShimmerGRPC$StreamRequest$Builder builderFromThis() {
      // The default instance needs no merge since its id is already empty; any other message is
      // copied into the new builder.
      return this == DEFAULT_INSTANCE?new ShimmerGRPC$StreamRequest$Builder():(new ShimmerGRPC$StreamRequest$Builder()).mergeFrom(this);
   }

   public static ShimmerGRPC$StreamRequest getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public final Parser getParserForType() {
      return PARSER;
   }

   protected final Message$Builder newBuilderForType(GeneratedMessageV3$BuilderParent parent) {
      return new ShimmerGRPC$StreamRequest$Builder(parent);
   }

   public final Message$Builder toBuilder() {
      return this.builderFromThis();
   }

   public final Message$Builder newBuilderForType() {
      return DEFAULT_INSTANCE.builderFromThis();
   }

   @Override
   public final Message getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
   }
}
