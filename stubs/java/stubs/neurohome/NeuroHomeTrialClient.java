package stubs.neurohome;

import com.elvazo.grpc.ShimmerGRPC.CommandStatus;
import com.elvazo.grpc.ShimmerGRPC.ObjectCluster2;
import com.elvazo.grpc.ShimmerGRPC.StreamRequest;
import com.elvazo.managers.grpc.neurohomeservice.NeuroHomeServiceGrpc;
import com.elvazo.managers.grpc.neurohomeservice.ShimmerNeuroHomeService.EndTrial;
import com.elvazo.managers.grpc.neurohomeservice.ShimmerNeuroHomeService.EventMarker;
import com.elvazo.managers.grpc.neurohomeservice.ShimmerNeuroHomeService.NeuroHomeState;
import com.elvazo.managers.grpc.neurohomeservice.ShimmerNeuroHomeService.TrialInfo;
import com.elvazo.settings.SettingEntry;
import com.elvazo.settings.SettingsXml;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.stub.StreamObserver;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for the trial application that drives the program's NeuroHome service (the
 * {@code NeuroHomeService} of NeuroHomeService.proto): it subscribes to the data and trial-state
 * streams and prints what arrives, sends a trial info (with the upload settings of a trial settings
 * file, when one is given), an event marker every few seconds and, at the end, the end of the trial.
 * <p>
 * Run: {@code java -cp ... stubs.neurohome.NeuroHomeTrialClient [host [port [seconds [file.nlq]]]]}
 * (default 127.0.0.1, 50050, 30 seconds of trial, no upload settings).
 */
public final class NeuroHomeTrialClient {

	private NeuroHomeTrialClient() {
	}

	public static void main(String[] args) throws Exception {
		String host = args.length > 0 ? args[0] : "127.0.0.1";
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 50050;
		int seconds = args.length > 2 ? Integer.parseInt(args[2]) : 30;
		ManagedChannel channel = ManagedChannelBuilder.forAddress(host, port).usePlaintext().build();
		NeuroHomeServiceGrpc.NeuroHomeServiceStub async = NeuroHomeServiceGrpc.newStub(channel);
		NeuroHomeServiceGrpc.NeuroHomeServiceBlockingStub client = NeuroHomeServiceGrpc.newBlockingStub(channel);

		async.getDataStream(StreamRequest.newBuilder().setSourceId("trial client").build(), new Printer<ObjectCluster2>("data"));
		async.getTrialStateStream(StreamRequest.getDefaultInstance(), new Printer<NeuroHomeState>("state"));

		long start = System.currentTimeMillis();
		TrialInfo.Builder builder = TrialInfo.newBuilder().setMessage("Trial from the stand-in client").setTrialID("T" + start)
				.setParticipantID("P1").setTrialDurationInMS(seconds * 1000L)
				.setApproximateDataSamplingPeriodFromClientToServerInMS(200);
		if (args.length > 3) {
			// the S3 key, secret, region and bucket of a file the settings dialog's trial form saved
			Map<String, SettingEntry> file = SettingsXml.readXmlFile(args[3]);
			builder.setS3Key(file.get("s3AccessKeyID").value).setS3SecretKey(file.get("s3SecretAccessKey").value)
					.setS3Region(file.get("s3Region").value).setS3Bucket(file.get("s3Bucket").value);
		}
		TrialInfo trial = builder.build();
		print(client.setTrialInfo(trial));
		for (int marker = 1; System.currentTimeMillis() - start < seconds * 1000L; marker++) {
			long now = System.currentTimeMillis();
			print(client.setEventMarker(EventMarker.newBuilder().setMarkerid(marker).setMarkername("marker " + marker)
					.setMarkertype(EventMarker.MarkerType.Pulse).setUnixtimestart(now).setUnixtimeend(now).build()));
			Thread.sleep(5000);
		}
		print(client.setTrialEnded(EndTrial.newBuilder().setMessage("Trial ended by the stand-in client").build()));
		channel.shutdownNow();
		channel.awaitTermination(5, TimeUnit.SECONDS);
	}

	private static void print(CommandStatus status) {
		System.out.println("reply: " + status.getMessage());
	}

	/** Prints each message of a stream. */
	private static final class Printer<T> implements StreamObserver<T> {
		private final String name;

		Printer(String name) {
			this.name = name;
		}

		@Override
		public void onNext(T value) {
			System.out.println(name + ": " + String.valueOf(value).replace('\n', ' '));
		}

		@Override
		public void onError(Throwable t) {
			System.out.println(name + " stream ended: " + t.getMessage());
		}

		@Override
		public void onCompleted() {
			System.out.println(name + " stream completed");
		}
	}
}
