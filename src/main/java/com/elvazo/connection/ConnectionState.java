package com.elvazo.connection;

/**
 * State of the connection to a device.
 * <p>
 * The gRPC service sends a state as {@code BT_STATE.forNumber(state.ordinal())}, so the constants
 * are declared in the order of the {@code BT_STATE} values in {@code ShimmerGrpcAndOJC.proto};
 * the two must be changed together.
 */
public enum ConnectionState {
	DISCONNECTED,
	CONNECTING,
	CONNECTED,
	CONFIGURING,
	STREAMING,
	CONNECTION_LOST,
	CONNECTION_FAILED
}
