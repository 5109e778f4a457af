package com.elvazo.connection;

/**
 * A change in the connection to a device, passed to the application's
 * {@code onConnectionEvent} callback.
 */
public class ConnectionEvent {
}
