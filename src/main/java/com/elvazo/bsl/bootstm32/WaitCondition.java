package com.elvazo.bsl.bootstm32;

/**
 * The condition checker for some of the commands that is required
 * to wait before the actual transmission.
 *
 */
public interface WaitCondition {
	
	/**
	 * The condition to wait
	 * 
	 * @return true if the condition is met
	 */
	public boolean isMet();
	
}
