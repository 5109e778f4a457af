package com.elvazo.managers.queue;

import com.elvazo.driverUtilities.DeviceState;
import com.elvazo.spanComms.SpanCommsException;

/**
 * Control surface of a device whose commands travel as Instructions through a queue. It covers
 * start and stop, configuration, register writes and queue edits.
 */
public interface QueuedDevice {

  void start();

  void stop();

  boolean isConnected();

  boolean isStreaming();

  /**
   * @param doLog Whether or not to log
   * @param doStream Whether or not to stream
   */
  void configure(boolean doLog, boolean doStream);

  DeviceState getState();

  /**
   * @return The device name
   */
  String getDeviceName();

  /**
   * Set data enabled
   *
   * @param streaming Set to true for enabled, false for disabled
   */
  void setDataEnabled(boolean streaming);

  void reset();

  /**
   * @param baseFrequency the frequency bottom of range
   * @param maxFrequency the frequency top of range
   * @param frequencyStep the step size
   * @param sampleCount the number of samples for each range
   */
  void setSamplingParams(int baseFrequency, int maxFrequency, int frequencyStep, int sampleCount);


  /**
   * Write register to device, address and byte contents
   *
   * @param address the register address
   * @param contents the register contents
   */
  void writeRegister(int address, byte[] contents);

  /**
   * Flush read buffer if there are no instructions to send
   *
   * @throws SpanCommsException on a comms failure
   */
  void flush() throws SpanCommsException;

  /**
   * Adds an instruction to the send queue. cancel and replace act on instructions that are still
   * queued, and report success as a boolean.
   */
  void enqueue(Instruction command);

  /**
   * Attempt to cancel instruction from queue
   *
   * @param command the command to cancel
   * @return true if cancelled successfully
   */
  boolean cancel(Instruction command);

  /**
   * Replace an instruction in the queue
   *
   * @param currentCommand the old instruction
   * @param newCommand the new instruction
   * @return true if replaced successfully
   */
  boolean replace(Instruction currentCommand, Instruction newCommand);

  long getTimestamp();
}
