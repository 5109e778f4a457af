package com.elvazo.managers.grpc.neurolynqservice;

import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.grpc.NeuroLynQRelayGrpc;
import com.elvazo.grpc.ShimmerGRPC.ObjectCluster2;
import com.elvazo.grpc.ShimmerGRPC.StreamRequest;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.stub.StreamObserver;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Receives the data sets the NeuroLynQ relay passes on: it subscribes to the relay's
 * {@code GetDataStream} when made, and sends each data set that arrives as a
 * {@link ShimmerDevice#MSG_ID_DATA_PACKET} callback message (payload: the {@link DataSet}) to the
 * handlers waiting for its data. When the relay ends the subscription (or is not running yet), it
 * subscribes again after {@link #RESUBSCRIBE_DELAY_MS}, until {@link #close()}; while open, it
 * keeps its process running.
 */
public class NeuroLynQClient extends CallbackHandler {

	/** How long to wait before subscribing again after the relay ended the subscription, in ms. */
	public static final long RESUBSCRIBE_DELAY_MS = 1000;

	private static final DebugLogger LOGGER = new DebugLogger("NeuroLynQClient", true);

	private final ManagedChannel channel;
	/** Released by close(); until then a thread waiting on it keeps the process alive. */
	private final CountDownLatch open = new CountDownLatch(1);
	private final NeuroLynQRelayGrpc.NeuroLynQRelayStub stub;
	private volatile boolean closed = false;

	/** Subscribes to the data sets of every source the relay at host:port passes on. */
	public NeuroLynQClient(String host, int port) {
		channel = ManagedChannelBuilder.forAddress(host, port).usePlaintext().build();
		stub = NeuroLynQRelayGrpc.newStub(channel);
		keepProcessAlive(open, "NeuroLynQClient-open");
		subscribe();
	}

	/**
	 * Starts a (non-daemon) thread that waits until the latch is released: the gRPC threads are
	 * daemon threads, and an open client keeps its process running until it is closed.
	 */
	static void keepProcessAlive(final CountDownLatch latch, String name) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					latch.await();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}, name).start();
	}

	private void subscribe() {
		stub.getDataStream(StreamRequest.getDefaultInstance(), new StreamObserver<ObjectCluster2>() {
			@Override
			public void onNext(ObjectCluster2 cluster) {
				sendCallBackMsg(ShimmerDevice.MSG_ID_DATA_PACKET, DataSet.fromProto(cluster));
			}

			@Override
			public void onError(Throwable t) {
				LOGGER.log("Relay subscription ended: " + t.getMessage());
				resubscribe();
			}

			@Override
			public void onCompleted() {
				resubscribe();
			}
		});
	}

	private void resubscribe() {
		if (closed) {
			return;
		}
		Thread retry = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(RESUBSCRIBE_DELAY_MS);
				} catch (InterruptedException e) {
					return;
				}
				if (!closed) {
					subscribe();
				}
			}
		}, "NeuroLynQClient-resubscribe");
		retry.setDaemon(true);
		retry.start();
	}

	/** Ends the subscription and closes the connection. */
	public void close() {
		closed = true;
		open.countDown();
		channel.shutdownNow();
		try {
			channel.awaitTermination(5, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
