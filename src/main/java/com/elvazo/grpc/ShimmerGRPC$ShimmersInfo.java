/*
 * Protobuf message holding a flag, a name and a map from string keys to
 * ShimmerGRPC$ShimmersInfo$ShimmerInfo values. The stream-reading constructor fills these fields
 * tag by tag. writeTo and getSerializedSize emit them in field order 1, 2, 3, skipping default
 * values, and equals and hashCode cover the same fields plus any unknown ones. The name is kept as
 * either a String or a ByteString, and each accessor stores the form it produced so later calls
 * reuse it. Builders are derived from the shared default instance, and PARSER is the parser handed
 * out for this type.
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
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntry;
import com.google.protobuf.MapField;
import com.google.protobuf.Message;
import com.google.protobuf.Message$Builder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.UnknownFieldSet$Builder;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

public final class ShimmerGRPC$ShimmersInfo extends GeneratedMessageV3 implements ShimmerGRPC$ShimmersInfoOrBuilder {
   /**
    * Field 1; false is the default and is left off the wire.
    */
   boolean enabled;
   /**
    * Field 2; it holds a String or a ByteString and is volatile so a form converted by one
    * accessor is visible to other threads.
    */
   volatile Object name;
   /**
    * Field 3; it stays null until parsing meets a map entry, which is why readers go through
    * internalGetShimmers.
    */
   MapField shimmers;
   /**
    * -1 means not yet computed and 1 means initialized.
    */
   private byte memoizedIsInitialized = -1;
   /**
    * Shared empty message with enabled false, an empty name and no map; newBuilder starts from it.
    */
   private static final ShimmerGRPC$ShimmersInfo DEFAULT_INSTANCE = new ShimmerGRPC$ShimmersInfo();
   static final ShimmersInfoParser PARSER = new ShimmersInfoParser();

   ShimmerGRPC$ShimmersInfo(ShimmerGRPC$ShimmersInfo$Builder builder) {
      super(builder);
   }

   private ShimmerGRPC$ShimmersInfo() {
      this.name = "";
   }

   protected final Object newInstance(GeneratedMessageV3$UnusedPrivateParameter unused) {
      return new ShimmerGRPC$ShimmersInfo();
   }

   public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
   }

   // Reads fields from the wire format until the end of input or an unparseable tag
   ShimmerGRPC$ShimmersInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      this();
      // A null registry is rejected before any input is read.
      if(extensionRegistry == null) {
         throw new NullPointerException();
      }
      boolean done = false;
      // Records whether this.shimmers was created during this parse, so later entries reuse the
      // same map.
      boolean shimmersCreated = false;
      UnknownFieldSet$Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();

      try {
         while(!done) {
            int tag;
            MapEntry entry;
            // Each tag is (field number << 3) | wire type: 8 is field 1 as a varint, 18 is field 2
            // length-delimited, 26 is field 3 length-delimited, and 0 marks the end of input.
            switch(tag = input.readTag()) {
            case 0:
               done = true;
               break;
            case 8:
               this.enabled = input.readBool();
               break;
            case 18:
               // A repeated field 2 overwrites the earlier value, and bytes that are not valid
               // UTF-8 make this read throw.
               this.name = input.readStringRequireUtf8();
               break;
            case 26:
               // the map is created on its first entry
               if(!shimmersCreated) {
                  this.shimmers = MapField.newMapField(ShimmersInfoMapDefaults.defaultEntry);
                  shimmersCreated = true;
               }

               // Each map pair arrives as its own small entry message; a duplicate key replaces
               // the earlier value in the put below.
               entry = (MapEntry)input.readMessage(ShimmersInfoMapDefaults.defaultEntry.getParserForType(), extensionRegistry);
               this.shimmers.getMutableMap().put((String)entry.getKey(), (ShimmerGRPC$ShimmersInfo$ShimmerInfo)entry.getValue());
               break;
            default:
               // Unrecognised fields are kept in the unknown-field set so writeTo can write them
               // back, and a false return ends the loop.
               if(!this.parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                  done = true;
               }
            }
         }
      } catch (InvalidProtocolBufferException e) {
         // Attaching the partly filled message lets a caller see what was read before the failure.
         throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
         throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
      } finally {
         // This runs on success and on failure, so even an unfinished message carries the unknown
         // fields read so far.
         this.unknownFields = unknownFieldsBuilder.build();
         this.makeExtensionsImmutable();
      }

   }

   /**
    * Only field 3 is a map here; any other number throws.
    */
   protected final MapField internalGetMapField(int number) {
      switch(number) {
      case 3:
         return this.internalGetShimmers();
      default:
         throw new RuntimeException("Invalid map field number: " + number);
      }
   }

   protected final GeneratedMessageV3$FieldAccessorTable internalGetFieldAccessorTable() {
      // The reflection accessors held in ShimmerGRPC are set up on first use and then reused.
      return ShimmerGRPC.shimmersInfoFieldAccessorTable.ensureFieldAccessorsInitialized(ShimmerGRPC$ShimmersInfo.class, ShimmerGRPC$ShimmersInfo$Builder.class);
   }

   public final boolean isEnabled() {
      return this.enabled;
   }

   /**
    * A ByteString name is decoded as UTF-8 once, and the resulting String replaces it.
    */
   public final String getName() {
      Object value = this.name;
      if(value instanceof String) {
         return (String)value;
      } else {
         ByteString bytes = (ByteString)value;
         String string = bytes.toStringUtf8();
         this.name = string;
         return string;
      }
   }

   /**
    * A String name is encoded once and the bytes replace it; writeTo and getSerializedSize call
    * this, so after serialization the field holds bytes.
    */
   private ByteString getNameBytes() {
      Object value = this.name;
      if(value instanceof String) {
         ByteString bytes = ByteString.copyFromUtf8((String)value);
         this.name = bytes;
         return bytes;
      } else {
         return (ByteString)value;
      }
   }

   final MapField internalGetShimmers() {
      // An absent map reads as an empty one, so callers never get null.
      return this.shimmers == null?MapField.emptyMapField(ShimmersInfoMapDefaults.defaultEntry):this.shimmers;
   }

   public final Map getShimmersMap() {
      return this.internalGetShimmers().getMap();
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
      if(this.enabled) {
         output.writeBool(1, this.enabled);
      }

      // An empty name is the default and is not written; the getNameBytes call also leaves cached
      // bytes in this.name for writeString.
      if(!this.getNameBytes().isEmpty()) {
         GeneratedMessageV3.writeString(output, 2, this.name);
      }

      // Each map pair is written as a separate field-3 entry message.
      GeneratedMessageV3.serializeStringMapTo(output, this.internalGetShimmers(), ShimmersInfoMapDefaults.defaultEntry, 3);
      // Unknown fields go last, after all known fields.
      this.unknownFields.writeTo(output);
   }

   public final int getSerializedSize() {
      // -1 means not yet computed; the empty checks below must match writeTo, or the size would
      // not equal the bytes written.
      int size = this.memoizedSize;
      if(size != -1) {
         return size;
      } else {
         size = 0;
         if(this.enabled) {
            size += CodedOutputStream.computeBoolSize(1, this.enabled);
         }

         if(!this.getNameBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(2, this.name);
         }

         for(Map.Entry entry : (Set<Map.Entry>)(Set)this.internalGetShimmers().getMap().entrySet()) {
            // A real entry message is built for each pair just to measure it, so the cost grows
            // with the map size.
            size += CodedOutputStream.computeMessageSize(3, ShimmersInfoMapDefaults.defaultEntry.newBuilderForType().setKey((String)entry.getKey()).setValue((ShimmerGRPC$ShimmersInfo$ShimmerInfo)entry.getValue()).build());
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
      } else if(!(obj instanceof ShimmerGRPC$ShimmersInfo)) {
         // Objects of other types are left to the superclass comparison.
         return super.equals(obj);
      } else {
         ShimmerGRPC$ShimmersInfo other = (ShimmerGRPC$ShimmersInfo)obj;
         if(this.isEnabled() != other.isEnabled()) {
            return false;
         } else if(!this.getName().equals(other.getName())) {
            return false;
         } else if(!this.internalGetShimmers().equals(other.internalGetShimmers())) {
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
      // 0 marks no cached hash, so a hash that works out to 0 is recomputed on every call.
      if(this.memoizedHashCode != 0) {
         return this.memoizedHashCode;
      } else {
         // The hash is seeded with the descriptor, then each field mixes in its number times 37
         // and its value times 53; unknown fields use 29.
         int hash = 779 + ShimmerGRPC.shimmersInfoDescriptor.hashCode();
         hash = hash * 37 + 1;
         hash = hash * 53 + Internal.hashBoolean(this.isEnabled());
         hash = hash * 37 + 2;
         hash = hash * 53 + this.getName().hashCode();
         // The map is mixed in only when non-empty, so a null map and an empty parsed map hash
         // alike.
         if(!this.internalGetShimmers().getMap().isEmpty()) {
            hash = hash * 37 + 3;
            hash = hash * 53 + this.internalGetShimmers().hashCode();
         }

         hash = hash * 29 + this.unknownFields.hashCode();
         this.memoizedHashCode = hash;
         return hash;
      }
   }

   public static ShimmerGRPC$ShimmersInfo$Builder newBuilder() {
      return DEFAULT_INSTANCE.builderFromThis();
   }

   private ShimmerGRPC$ShimmersInfo$Builder builderFromThis() {
      // The default instance needs no merge because all its fields are defaults; any other message
      // is copied into a fresh builder.
      return this == DEFAULT_INSTANCE?new ShimmerGRPC$ShimmersInfo$Builder():(new ShimmerGRPC$ShimmersInfo$Builder()).mergeFrom(this);
   }

   public static ShimmerGRPC$ShimmersInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public final Parser getParserForType() {
      return PARSER;
   }

   protected final Message$Builder newBuilderForType(
      GeneratedMessageV3$BuilderParent parent) {
      return new ShimmerGRPC$ShimmersInfo$Builder(parent);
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
