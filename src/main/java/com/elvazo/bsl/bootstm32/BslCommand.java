package com.elvazo.bsl.bootstm32;

/**
 * The construct of a UART BSL packet and the handling
 *
 */
public final class BslCommand {
	
	/** The command code */
	private byte code;
	
	/** The description of the command */
	private String name;
	
	/** Completion status */
	private boolean done;
	
	/** The handler class for the command */
	private CommandHandler handler;
	
	/**
	 * Default constructor
	 * 
	 * @param code
	 *			the command id
	 * @param name
	 * 			the description of the command
	 * @param handler
	 * 			the pre-execution and the result handler for the command
	 */
	public BslCommand (int code, String name, CommandHandler handler) {
		this.code = (byte) code;
		this.name = name;
		this.done = false;
		this.handler = handler;
	}
	
	// Getters and setters
	
	/**
	 * @return the command name
	 */
	public final String getName() {
		return name;
	}
	
	/**
	 * @return the command code
	 */
	public final byte getCode() {
		return code;
	}
	
	/**
	 * Mark the command done.
	 */
	public final void markDone() {
		done = true;
	}
	
	/**
	 * @return the completion status
	 */
	public final boolean isDone() {
		return done;
	}
	
	/**
	 * Execute the command and check the result.
	 *
	 * @return
	 * 			the success / failure of the command
	 */
	public final boolean execute() {
		handler.process(this);
		return handler.checkResult();
	}
	
}
