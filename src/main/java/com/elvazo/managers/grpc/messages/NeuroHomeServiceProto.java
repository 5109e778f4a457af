package com.elvazo.managers.grpc.messages;

import com.google.protobuf.Descriptors;
import com.elvazo.grpc.ShimmerGRPC;

public final class NeuroHomeServiceProto {
	
	public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor() {return descriptor;}
	
	private static Descriptors.FileDescriptor descriptor;
	
	static final Descriptors.Descriptor neuroHomeStateDescriptor;
	  static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable neuroHomeStateFieldAccessorTable;
	  static final Descriptors.Descriptor endTrialDescriptor;
	  static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable endTrialFieldAccessorTable;
	  static final Descriptors.Descriptor trialInfoDescriptor;
	  static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable trialInfoFieldAccessorTable;
	  static final Descriptors.Descriptor eventMarkerDescriptor;
	  static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable eventMarkerFieldAccessorTable;
	  static final Descriptors.Descriptor stimulusTriggerDescriptor;
	  static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable stimulusTriggerFieldAccessorTable;
	  
	  static {
		  String[] descriptorData = new String[]{"\n!src/NeuroHomeService_v1.7.0.proto\u0012\u0010neurohomeservice\u001a\u001bsrc/ShimmerGrpcAndOJC.proto\"S\n\u000eNeuroHomeState\u0012\u000f\n\u0007message\u0018\u0001 \u0001(\t\u00120\n\u0005state\u0018\u0002 \u0001(\u000e2!.neurohomeservice.NeuroTrialState\"\u001b\n\bEndTrial\u0012\u000f\n\u0007message\u0018\u0001 \u0001(\t\"\u00a8\u0005\n\tTrialInfo\u0012\u000f\n\u0007message\u0018\u0001 \u0001(\t\u0012\u000f\n\u0007trialID\u0018\u0002 \u0001(\t\u0012\u0015\n\rparticipantID\u0018\u0003 \u0001(\t\u0012\r\n\u0005s3Key\u0018\u0004 \u0001(\t\u0012\u0013\n\u000bs3SecretKey\u0018\u0005 \u0001(\t\u0012\u0010\n\bs3Region\u0018\u0006 \u0001(\t\u0012\u0019\n\u0011s3PathDestination\u0018\u0007 \u0001(\t\u0012\u001f\n\u0017neuroLynQServiceAddress\u0018\b \u0001(\t\u0012\u001c\n\u0014neuroLynQServicePort\u0018\t \u0001(\u0004\u00123\n\feventMarkers\u0018\n \u0003(\u000b2\u001d.neurohomeservice.EventMarker\u0012\u0019\n\u0011trialDurationInMS\u0018\u000b \u0001(\u0004\u0012#\n\u001benableDesktopScreenRecorder\u0018\f \u0001(\b\u0012\u0010\n\bs3Bucket\u0018\r \u0001(\t\u0012\u0010\n\bstimulus\u0018\u000e \u0001(\t\u0012*\n\"desktopScreenRecorderStartTimeInMS\u0018\u000f \u0001(\u0004\u0012$\n\u001cdesktopRecordingDurationInMS\u0018\u0010 \u0001(\u0004\u0012\u001c\n\u0014enableWebcamRecorder\u0018\u0011 \u0001(\b\u0012>\n\u0011responseAlgorithm\u0018\u0012 \u0001(\u000e2#.neurohomeservice.ResponseAlgorithm\u0012;\n3approximateDataSamplingPeriodFromClientToServerInMS\u0018\u0013 \u0001(\u0004\u0012\u001e\n\u0016batteryPercentageLimit\u0018\u0014 \u0001(\u0004\u0012,\n\blanguage\u0018\u0015 \u0001(\u000e2\u001a.neurohomeservice.Language\"\u00c2\u0001\n\u000bEventMarker\u0012\u0015\n\runixtimestart\u0018\u0001 \u0001(\u0004\u0012\u0010\n\bmarkerid\u0018\u0002 \u0001(\u0004\u0012\u0012\n\nmarkername\u0018\u0003 \u0001(\t\u0012<\n\nmarkertype\u0018\u0004 \u0001(\u000e2(.neurohomeservice.EventMarker.MarkerType\u0012\u0013\n\u000bunixtimeend\u0018\u0005 \u0001(\u0004\"#\n\nMarkerType\u0012\t\n\u0005Pulse\u0010\0\u0012\n\n\u0006Toggle\u0010\u0001\"#\n\u000fStimulusTrigger\u0012\u0010\n\bunixtime\u0018\u0001 \u0001(\u0004*s\n\u000fNeuroTrialState\u0012\u000b\n\u0007Unknown\u0010\0\u0012\u0013\n\u000fUserDeviceSetup\u0010\u0001\u0012\u0012\n\u000eBluetoothSetup\u0010\u0002\u0012\r\n\tRecording\u0010\u0003\u0012\r\n\tUploading\u0010\u0004\u0012\f\n\bTrialEnd\u0010\u0005*/\n\bLanguage\u0012\u000b\n\u0007English\u0010\0\u0012\u000b\n\u0007Spanish\u0010\u0001\u0012\t\n\u0005Malay\u0010\u0002*+\n\u0011ResponseAlgorithm\u0012\u0007\n\u0003GSR\u0010\0\u0012\r\n\tGSRandHRV\u0010\u00012\u00f5\u0003\n\u0010NeuroHomeService\u0012I\n\fSetTrialInfo\u0012\u001b.neurohomeservice.TrialInfo\u001a\u001a.shimmerGRPC.CommandStatus\"\0\u0012M\n\u000eSetEventMarker\u0012\u001d.neurohomeservice.EventMarker\u001a\u001a.shimmerGRPC.CommandStatus\"\0\u0012U\n\u0012SetStimulusTrigger\u0012!.neurohomeservice.StimulusTrigger\u001a\u001a.shimmerGRPC.CommandStatus\"\0\u0012L\n\rGetDataStream\u0012\u001a.shimmerGRPC.StreamRequest\u001a\u001b.shimmerGRPC.ObjectCluster2\"\u00000\u0001\u0012W\n\u0013GetTrialStateStream\u0012\u001a.shimmerGRPC.StreamRequest\u001a .neurohomeservice.NeuroHomeState\"\u00000\u0001\u0012I\n\rSetTrialEnded\u0012\u001a.neurohomeservice.EndTrial\u001a\u001a.shimmerGRPC.CommandStatus\"\0BM\n2com.shimmerresearch.managers.grpc.neurohomeserviceB\u0017ShimmerNeuroHomeServiceb\u0006proto3"};
		  
		  descriptor = com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData , new com.google.protobuf.Descriptors.FileDescriptor[] {ShimmerGRPC.getDescriptor()});
		  
		  
		  neuroHomeStateDescriptor = (Descriptors.Descriptor)descriptor.getMessageTypes().get(0);
		  neuroHomeStateFieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
					neuroHomeStateDescriptor,
					new String[]{"Message", "State",});
		  endTrialDescriptor = (Descriptors.Descriptor)descriptor.getMessageTypes().get(1);
		  endTrialFieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
					endTrialDescriptor,
					new String[]{"Message"});
		  trialInfoDescriptor = (Descriptors.Descriptor)descriptor.getMessageTypes().get(2);
		  trialInfoFieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
					trialInfoDescriptor,
					new String[]{"Message",
								 "TrialID",
								 "ParticipantID",
								 "S3Key",
								 "S3SecretKey",
								 "S3Region",
								 "S3PathDestination",
								 "NeuroLynQServiceAddress",
								 "NeuroLynQServicePort",
								 "EventMarkers",
								 "TrialDurationInMS",
								 "EnableDesktopScreenRecorder",
								 "S3Bucket",
								 "Stimulus",
								 "DesktopScreenRecorderStartTimeInMS",
								 "DesktopRecordingDurationInMS",
								 "EnableWebcamRecorder",
								 "ResponseAlgorithm",
								 "ApproximateDataSamplingPeriodFromClientToServerInMS",
								 "BatteryPercentageLimit",
								 "Language"});
		  eventMarkerDescriptor = (Descriptors.Descriptor)descriptor.getMessageTypes().get(3);
		  eventMarkerFieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
					eventMarkerDescriptor,
					new String[]{"Unixtimestart",
								 "Markerid",
								 "Markername",
								 "Markertype",
								 "Unixtimeend"});
		  stimulusTriggerDescriptor = (Descriptors.Descriptor)descriptor.getMessageTypes().get(4);
		  stimulusTriggerFieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
					stimulusTriggerDescriptor,
					new String[]{"Unixtime", });
		  
		  
		  ShimmerGRPC.getDescriptor();
	  }
		
}
