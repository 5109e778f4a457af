package com.elvazo.managers.grpc.neurolynqservice;

import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.grpc.NeuroLynQRelayGrpc;
import com.elvazo.grpc.ShimmerGRPC.CommandStatus;
import com.elvazo.grpc.ShimmerGRPC.ObjectCluster2;
import com.elvazo.grpc.ShimmerGRPC.StreamRequest;

import io.grpc.Server;
import io.grpc.ServerBuilder;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.grpc.stub.ServerCallStreamObserver;
import io.grpc.stub.StreamObserver;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The NeuroLynQ relay: a gRPC server ({@code NeuroLynQRelay} in ShimmerGrpcAndOJC.proto) that
 * passes every data set its senders stream in ({@code SendDataStream}) on to each subscriber of
 * {@code GetDataStream}. A subscriber that names a source id receives only the data sets of that
 * device; one with an empty source id receives all.
 */
public class NeuroLynQRelayServer extends NeuroLynQRelayGrpc.NeuroLynQRelayImplBase {

	private static final DebugLogger LOGGER = new DebugLogger("NeuroLynQRelayServer", true);

	private final int port;
	private Server server;
	/** The subscribers, with the source id each asked for. */
	private final Map<StreamObserver<ObjectCluster2>, String> subscribers = new ConcurrentHashMap<StreamObserver<ObjectCluster2>, String>();

	public NeuroLynQRelayServer(int port) {
		this.port = port;
	}

	/**
	 * Starts listening on the port. The server keeps the process alive until {@link #stop()} is
	 * called or the process ends.
	 */
	public void start() {
		try {
			server = ServerBuilder.forPort(port).addService(this).build().start();
		} catch (IOException e) {
			throw new IllegalStateException("Relay server could not listen on port " + port, e);
		}
		LOGGER.log("Relay server started, listening on " + server.getPort());
		final Server started = server;
		Thread keeper = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					started.awaitTermination();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}, "NeuroLynQRelayServer-" + server.getPort());
		keeper.start();
		Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
			@Override
			public void run() {
				started.shutdownNow();
			}
		}));
	}

	/** The port the server listens on (the one asked for, or the one chosen for port 0). */
	public int getPort() {
		return server == null ? port : server.getPort();
	}

	/** Stops the server; subscribers' streams end. */
	public void stop() {
		if (server != null) {
			server.shutdownNow();
		}
	}

	@Override
	public StreamObserver<ObjectCluster2> sendDataStream(final StreamObserver<CommandStatus> responseObserver) {
		return new StreamObserver<ObjectCluster2>() {
			private long count = 0;

			@Override
			public void onNext(ObjectCluster2 cluster) {
				count++;
				relay(cluster);
			}

			@Override
			public void onError(Throwable t) {
				LOGGER.log("Sender stream ended: " + Status.fromThrowable(t));
			}

			@Override
			public void onCompleted() {
				responseObserver.onNext(CommandStatus.newBuilder().setMessage("Relayed " + count + " data sets").build());
				responseObserver.onCompleted();
			}
		};
	}

	@Override
	public void getDataStream(StreamRequest request, StreamObserver<ObjectCluster2> responseObserver) {
		final StreamObserver<ObjectCluster2> subscriber = responseObserver;
		subscribers.put(subscriber, request.getSourceId());
		if (responseObserver instanceof ServerCallStreamObserver) {
			((ServerCallStreamObserver<ObjectCluster2>) responseObserver).setOnCancelHandler(new Runnable() {
				@Override
				public void run() {
					subscribers.remove(subscriber);
				}
			});
		}
	}

	/** Passes the data set on to every subscriber that wants its source. */
	void relay(ObjectCluster2 cluster) {
		for (Map.Entry<StreamObserver<ObjectCluster2>, String> entry : subscribers.entrySet()) {
			String sourceId = entry.getValue();
			if (!sourceId.isEmpty() && !sourceId.equals(cluster.getDeviceId())) {
				continue;
			}
			StreamObserver<ObjectCluster2> subscriber = entry.getKey();
			try {
				synchronized (subscriber) {
					subscriber.onNext(cluster);
				}
			} catch (StatusRuntimeException e) {
				subscribers.remove(subscriber);
			} catch (IllegalStateException e) {
				// the call has already ended
				subscribers.remove(subscriber);
			}
		}
	}
}
