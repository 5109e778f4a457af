/*
 * Checks that each connection state's ordinal maps to the gRPC state with the same name, so both
 * enums must keep matching order.
 */
package com.elvazo.connection;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.elvazo.grpc.ShimmerGRPC;

import org.junit.jupiter.api.Test;

/**
 * The gRPC service reports a device's state as BT_STATE.forNumber(state.ordinal()).
 */
class ConnectionStateTest {

	@Test
	void everyStateIsSentAsTheGrpcStateOfTheSameName() {
		for (ConnectionState state : ConnectionState.values()) {
			assertEquals(state.name(), ShimmerGRPC.BT_STATE.forNumber(state.ordinal()).name());
		}
	}
}
