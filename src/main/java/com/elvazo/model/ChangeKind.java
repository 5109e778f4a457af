/*
 * Four kinds of pending change, with NONE meaning no change.
 */
package com.elvazo.model;

public enum ChangeKind {
	
	INSERT, 
	MODIFY, 
	DELETE, 
	NONE
}
