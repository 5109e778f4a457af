package com.elvazo.bsl.bootstm32;

/**
 * The handler for pre-processing the packet before transmit and post-processing the packet after receiving response.
 *
 */
public interface CommandHandler {
	/**
	 * For pre-processing the command
	 * 
	 * @param cmd
	 * 			the command in the correct format that is ready to be transmitted
	 */
	public void process(BslCommand cmd);
	
	/**
	 * For processing the response
	 * 
	 * @return the result of the command, true if success
	 */
	public boolean checkResult();
}
