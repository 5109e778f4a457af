package com.elvazo.comms;

/**
 * Receives the text messages a device sends about its connection and about a test running over
 * it. A listener overrides the method for the messages it shows; a status update is a message
 * too, so a listener of plain messages sees both.
 */
public interface ConnectionListener {

	/**
	 * A message about the connection; a listener that shows only status updates ignores it.
	 */
	default void onMessage(String message) {
	}

	/**
	 * A status update of a test or operation running over the connection; passed on as a plain
	 * message unless the listener handles status updates itself.
	 */
	default void statusUpdate(String message) {
		onMessage(message);
	}
}
