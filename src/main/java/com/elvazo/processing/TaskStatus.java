/*
 * Lists the states a task can be in, each with a display label.
 */
package com.elvazo.processing;

public enum TaskStatus {
	
	PENDING("Pending"),
	INPROGRESS("In Progress"),
	COPYING("Copying"),
	COPIED("Copied"),
	IMPORTING("Importing"),
	IMPORTED("Imported"),
	SYNCHRONIZING("Synchronizing"),
	SYNCHRONIZED("Synchronized"),
	DELETING("Deleting"),
	DELETED("Deleted"),
	/**
	 * isSuccessful checks for SUCCESS only.
	 */
	SUCCESS("Success"),
	/**
	 * Set by addErrorDetails; buildResult treats it as a corrupted session.
	 */
	FAIL("Fail"),
	FINISHED("Finished"),
	CANCELLING("Canceling"),
	CANCELLED("Cancelled"),
	FAIL_WITH_WARNING("Warning"),
	/**
	 * Shares the label "Fail" with FAIL, so labels alone cannot tell them apart.
	 */
	FAIL_OUTRIGHT("Fail");
	
	public String label;
	
	TaskStatus(String label)
	{
		this.label = label;
	}
}
