/*
 * Callback that receives a status message and a flag marking it as an error.
 */
package com.elvazo.gui;

public interface StateChangeListener {

	public abstract void notifyChange(String message, boolean isError);
}
