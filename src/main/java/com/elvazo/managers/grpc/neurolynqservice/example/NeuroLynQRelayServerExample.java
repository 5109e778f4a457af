/*
 * Starts a NeuroLynQ relay server on the port from the relay.port system property, or 50050 if it
 * is unset.
 */
package com.elvazo.managers.grpc.neurolynqservice.example;

import com.elvazo.managers.grpc.neurolynqservice.NeuroLynQRelayServer;

public class NeuroLynQRelayServerExample {
	
 private static NeuroLynQRelayServer relayServer;

  public static void main(String[] args){
    relayServer = new NeuroLynQRelayServer(Integer.getInteger("relay.port", 50050));
	relayServer.start();
  }
}
