package com.elvazo.managers.grpc.neurolynqservice;

import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.grpc.NeuroLynQRelayGrpc;
import com.elvazo.grpc.ShimmerGRPC.CommandStatus;
import com.elvazo.grpc.ShimmerGRPC.ObjectCluster2;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.stub.StreamObserver;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Sends data sets to the NeuroLynQ relay: {@link #send(ObjectCluster2)} puts each one on a
 * {@code SendDataStream} call to the relay, which is opened on the first send and opened again
 * after the relay ended it (e.g. when the relay was not running yet). While open, it keeps its
 * process running.
 */
public class NeuroLynQDataClient {

	private static final DebugLogger LOGGER = new DebugLogger("NeuroLynQDataClient", true);

	private final ManagedChannel channel;
	/** Released by close(); until then a thread waiting on it keeps the process alive. */
	private final CountDownLatch open = new CountDownLatch(1);
	private final NeuroLynQRelayGrpc.NeuroLynQRelayStub stub;
	private StreamObserver<ObjectCluster2> stream;

	public NeuroLynQDataClient(String host, int port) {
		channel = ManagedChannelBuilder.forAddress(host, port).usePlaintext().build();
		stub = NeuroLynQRelayGrpc.newStub(channel);
		NeuroLynQClient.keepProcessAlive(open, "NeuroLynQDataClient-open");
	}

	/** Sends one data set to the relay. */
	public synchronized void send(ObjectCluster2 cluster) {
		if (stream == null) {
			ReplyObserver reply = new ReplyObserver();
			stream = stub.sendDataStream(reply);
			reply.owner = stream;
		}
		stream.onNext(cluster);
	}

	/** Ends the stream of data sets and closes the connection. */
	public synchronized void close() {
		open.countDown();
		if (stream != null) {
			stream.onCompleted();
			stream = null;
		}
		channel.shutdown();
		try {
			channel.awaitTermination(5, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private synchronized void streamEnded(ReplyObserver reply) {
		if (stream == reply.owner) {
			stream = null;
		}
	}

	/** Receives the relay's answer when a stream ends. */
	private final class ReplyObserver implements StreamObserver<CommandStatus> {

		/** The stream this observer answers; set under the client's lock before any answer is taken. */
		private StreamObserver<ObjectCluster2> owner;

		@Override
		public void onNext(CommandStatus status) {
			LOGGER.log(status.getMessage());
		}

		@Override
		public void onError(Throwable t) {
			LOGGER.log("Relay stream ended: " + t.getMessage());
			streamEnded(this);
		}

		@Override
		public void onCompleted() {
			streamEnded(this);
		}
	}
}
