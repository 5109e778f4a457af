/*
 * Drives the NeuroHome service from a trial client over loopback gRPC and captures every callback
 * the server sends to the program in toApp. Client calls (trial info, event marker, trial end) are
 * checked both by their replies and by the callback 1015 they produce. Server-side calls (trial
 * info, data clusters, trial states) are checked by what the client's streams receive. subscribe
 * opens either stream asynchronously and returns a queue it fills. The second test shows the
 * trial's sampling period setting throttling data clusters.
 */
package com.elvazo.managers.grpc.messages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.DataSet;
import com.elvazo.grpc.ShimmerGRPC.CommandStatus;
import com.elvazo.grpc.ShimmerGRPC.ObjectCluster2;
import com.elvazo.grpc.ShimmerGRPC.StreamRequest;
import com.elvazo.managers.grpc.neurohomeservice.NeuroHomeServiceGrpc;
import com.elvazo.managers.grpc.neurohomeservice.ShimmerNeuroHomeService.EndTrial;
import com.elvazo.managers.grpc.neurohomeservice.ShimmerNeuroHomeService.EventMarker;
import com.elvazo.managers.grpc.neurohomeservice.ShimmerNeuroHomeService.NeuroHomeState;
import com.elvazo.managers.grpc.neurohomeservice.ShimmerNeuroHomeService.NeuroTrialState;
import com.elvazo.managers.grpc.neurohomeservice.ShimmerNeuroHomeService.TrialInfo;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.stub.StreamObserver;

import java.net.ServerSocket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The NeuroHome service as a trial client drives it over loopback gRPC: trial info, event marker
 * and trial end reach the program as callback 1015, and the program's data sets and trial states
 * reach the client's streams.
 */
public class NeuroHomeServerTest {

	private NeuroHomeServer server;
	private ManagedChannel channel;
	/**
	 * Receives every callback the server sends, unfiltered, in arrival order.
	 */
	private final LinkedBlockingQueue<CallbackEnvelope> toApp = new LinkedBlockingQueue<CallbackEnvelope>();

	@BeforeEach
	void start() throws Exception {
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// Built before the handler registers on it and before the channel connects.
		server = new NeuroHomeServer(port);
		new CallbackHandler() {
			@Override
			protected void processMsgFromCallback(CallbackEnvelope msg) {
				toApp.add(msg);
			}
		}.setWaitForData(server);
		channel = ManagedChannelBuilder.forAddress("127.0.0.1", port).usePlaintext().build();
	}

	@AfterEach
	void stop() {
		channel.shutdownNow();
		// Shuts down the gRPC server held in the NeuroHomeServer's server field.
		server.server.shutdownNow();
	}

	@Test
	void aTrialClientSetsTheTrialMarksAnEventEndsItAndReceivesDataAndStates() throws Exception {
		NeuroHomeServiceGrpc.NeuroHomeServiceBlockingStub client = NeuroHomeServiceGrpc.newBlockingStub(channel);
		TrialInfo trial = TrialInfo.newBuilder().setMessage("trial A").setTrialID("T1").setParticipantID("P7").build();
		// The reply is "Server Received: " followed by the trial's message.
		assertEquals("Server Received: trial A", client.setTrialInfo(trial).getMessage());
		CallbackEnvelope msg = toApp.poll(5, TimeUnit.SECONDS);
		assertEquals(1015, msg.msgId);
		// For trial info and event markers, the callback payload is the request message itself.
		assertEquals(trial, msg.payload);

		EventMarker marker = EventMarker.newBuilder().setMarkerid(3).setMarkername("stimulus on")
				.setMarkertype(EventMarker.MarkerType.Toggle).build();
		client.setEventMarker(marker);
		msg = toApp.poll(5, TimeUnit.SECONDS);
		assertEquals(1015, msg.msgId);
		assertEquals(marker, msg.payload);

		LinkedBlockingQueue<ObjectCluster2> data = subscribe(channel, true);
		LinkedBlockingQueue<NeuroHomeState> states = subscribe(channel, false);
		// Gives both asynchronous subscriptions time to reach the server before anything is sent.
		Thread.sleep(300);
		// This trial sets no sampling period, and the data cluster below is still delivered.
		server.setTrialInfo(trial);
		DataSet dataSet = new DataSet("0001", "Shimmer_0001");
		dataSet.addSample("GSR_Skin_Conductance", "CAL", "uS", 1.5);
		server.sendDataCluster(dataSet);
		ObjectCluster2 cluster = data.poll(5, TimeUnit.SECONDS);
		// The cluster received must equal the data set's own protobuf form.
		assertEquals(dataSet.toProto(), cluster);
		NeuroHomeState state = NeuroHomeState.newBuilder().setState(NeuroTrialState.Recording).setMessage("rec").build();
		server.sendTrialState(state);
		assertEquals(state, states.poll(5, TimeUnit.SECONDS));

		CommandStatus ended = client.setTrialEnded(EndTrial.newBuilder().setMessage("done").build());
		assertEquals("Server Received: done", ended.getMessage());
		msg = toApp.poll(5, TimeUnit.SECONDS);
		assertEquals(1015, msg.msgId);
		// Unlike the trial info and marker, the trial end arrives wrapped: callback 1015 carries a
		// CallbackEnvelope with id 1018 whose payload is the EndTrial.
		CallbackEnvelope inner = (CallbackEnvelope) msg.payload;
		assertEquals(1018, inner.msgId);
		assertEquals("done", ((EndTrial) inner.payload).getMessage());
	}

	@Test
	void dataIsStreamedBeforeAnyTrialInfoAndThrottledByTheTrialsSamplingPeriod() throws Exception {
		LinkedBlockingQueue<ObjectCluster2> data = subscribe(channel, true);
		Thread.sleep(300);
		DataSet dataSet = new DataSet("0002", "Shimmer_0002");
		server.sendDataCluster(dataSet);
		// Before any trial info has been set, a data set is delivered.
		assertNotNull(data.poll(5, TimeUnit.SECONDS));

		// A 60000 ms period means at most one data set per minute reaches the subscriber.
		server.setTrialInfo(TrialInfo.newBuilder().setApproximateDataSamplingPeriodFromClientToServerInMS(60000).build());
		server.sendDataCluster(dataSet);
		assertNotNull(data.poll(5, TimeUnit.SECONDS), "the first data set of a period goes out");
		server.sendDataCluster(dataSet);
		// Waits 500 ms and expects nothing, since the second send falls inside the same 60-second
		// period.
		assertNull(data.poll(500, TimeUnit.MILLISECONDS), "a second one within the period is dropped");
	}

	/** Subscribes to the service's data stream (else its trial-state stream); returns what arrives. */
	@SuppressWarnings("unchecked")
	public static <T> LinkedBlockingQueue<T> subscribe(ManagedChannel channel, boolean dataStream) {
		// Each received value is added in order; the queue is returned before anything arrives.
		final LinkedBlockingQueue<T> queue = new LinkedBlockingQueue<T>();
		StreamObserver<T> observer = new StreamObserver<T>() {
			@Override
			public void onNext(T value) {
				queue.add(value);
			}

			// Errors and completion are ignored, so a closed stream shows up only as polls that
			// time out.
			@Override
			public void onError(Throwable t) {
			}

			@Override
			public void onCompleted() {
			}
		};
		NeuroHomeServiceGrpc.NeuroHomeServiceStub stub = NeuroHomeServiceGrpc.newStub(channel);
		if (dataStream) {
			// The unchecked casts are sound only because the caller's T matches the stream chosen:
			// ObjectCluster2 for data, NeuroHomeState for trial states.
			stub.getDataStream(StreamRequest.newBuilder().setSourceId("test").build(), (StreamObserver<ObjectCluster2>) observer);
		} else {
			stub.getTrialStateStream(StreamRequest.getDefaultInstance(), (StreamObserver<NeuroHomeState>) observer);
		}
		return queue;
	}
}
