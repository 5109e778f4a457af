package com.elvazo.managers.grpc.neurolynqservice.example;

import com.elvazo.managers.grpc.neurolynqservice.NeuroLynQClient;

/**
 * A skeleton that opens a client to the relay (system properties relay.host and relay.port,
 * default 127.0.0.1:50050) and then only sleeps in 100 ms steps.
 */
public class NeuroLynQClientExample {

	public static void main(String[] args){
		// We create a new client with target host and the port that you wish to create a channel with.
		NeuroLynQClient relayClient = new NeuroLynQClient(System.getProperty("relay.host", "127.0.0.1"), Integer.getInteger("relay.port", 50050));
		while(true) {
			try {
				//replace this line with code for calling the respective methods 
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
