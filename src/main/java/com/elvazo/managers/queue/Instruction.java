package com.elvazo.managers.queue;

import com.elvazo.comms.wiredProtocol.AccessType;
import com.elvazo.comms.wiredProtocol.ComponentProperties;
import com.elvazo.comms.wiredProtocol.ComponentProperty;
import com.elvazo.driver.commands.AmCommand;
import com.elvazo.driver.commands.AmCommandSpec;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.spanComms.SpanResponse;

/**
 * Instruction is a queued command, either an AM command
 * or an access to a component property.
 */

public final class Instruction {
  /**
   * Defaults apply to whichever fields a constructor leaves unset, e.g. the component constructors
   * keep command UNKNOWN.
   */
  public int destination = 0xFFFF;
  public int maxPayloadSize = 34;
  public AmCommand command = AmCommand.UNKNOWN;
  public byte[] payload = null;
  public AmCommandSpec amCommandSpec = null;

  public SpanResponse response = null;
  public ComponentProperty component = ComponentProperties.BYTE_TRANSFER;
  public AccessType accessType;

  public double timeStamp;

  public int retryCount;

  public Instruction(int destination, AmCommand command, byte[] payload) {
    this.destination = destination;
    this.command = command;
    this.payload = payload;
    // Null when the command has no spec. getTimeout then falls back to 2000.
    amCommandSpec = AmCommandSpec.byCommand.get(command);
  }

  public Instruction(int destination, AmCommand command, byte[] payload, AccessType accessType) {
    this(destination, command, payload);
    this.accessType = accessType;
  }

  /**
   * Leaves command UNKNOWN, payload null and component BYTE_TRANSFER until the public constructors
   * set them.
   */
  private Instruction(AccessType accessType, int destination) {
    this.accessType = accessType;
    this.destination = destination;
  }

  public Instruction(ComponentProperty component, AccessType accessType, int destination) {
    this(accessType, destination);
    this.component = component;
  }

  public Instruction(ComponentProperty component, AccessType accessType, int maxPayloadSize, byte[] payload) {
    // Destination is always 0 for this form.
    this(component, accessType, 0);
    this.maxPayloadSize = maxPayloadSize;
    this.payload = payload;
  }

  public final String describe() {
    StringBuilder desc = new StringBuilder();

    // The branch depends only on whether a response is attached, not on the kind of instruction.
    if (response != null) {
      desc.append("\tAmCommand = " + this.command + (((this.payload == null) ? "" : ("\twith " + DebugLogger.bytesToString(this.payload)))));
    } else {
      desc.append("\tCommand = " + ((this.accessType == null) ? "null" : this.accessType.toString()) + "\tComponent:" + ((this.component == null) ? "null" : this.component.componentType.toString()) + "\tProperty:" + ((this.component == null) ? "null" : this.component.propertyType.toString()) + ((this.payload == null) ? "" : "\tPayload:" + DebugLogger.bytesToString(this.payload)) + ((this.command == AmCommand.UNKNOWN) ? "" : "\tAmCommand = " + this.command));
    }
    return desc.toString();
  }

  /**
   * BYTE_TRANSFER requests get a 3-byte header of destination high byte, destination low byte and
   * command code. For example, 0xFFFF with payload {0x00} gives {0xFF, 0xFF, code, 0x00}. Other
   * components, and responses (whose payload is the whole radio message), return the payload array
   * itself. A null payload returns null with no header.
   */
  public final byte[] getPayloadBytes() {
    int newLength = 3;
    byte[] newMessage;
    int index = 0;
    if (payload == null) {
      return null;
    } else if (component == ComponentProperties.BYTE_TRANSFER && (accessType == null || !accessType.isResponse())) {
      //assume byte transfer
      newMessage = new byte[payload.length + 3];
      newMessage[index++] = (byte) (this.destination >> 8);
      newMessage[index++] = (byte) this.destination;
      // Only the low 8 bits of the command code are kept.
      newMessage[index++] = (byte) command.getCode();
      System.arraycopy(payload, 0, newMessage, newLength, payload.length);
      return newMessage;
    } else
      return payload;
  }

  public final int getTimeout() {
    if (amCommandSpec != null) {
      return amCommandSpec.timeout;
    } else {
      return 2000;
    }
  }
}
