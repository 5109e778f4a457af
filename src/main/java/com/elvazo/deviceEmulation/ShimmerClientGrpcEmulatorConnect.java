package com.elvazo.deviceEmulation;

import com.elvazo.consensysApi.Abstract.AbstractConsensysApi;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilities.DeviceType;
import com.elvazo.grpc.ShimmerGRPC;
import com.elvazo.grpc.ShimmerGRPC.EmulatedDevices;
import com.elvazo.grpc.ShimmerGRPC.EmulatedDevices.EmulatedDevice;
import com.elvazo.grpc.ShimmerServerGrpc;
import com.elvazo.managerPlatformHw.DeviceInfoInterface;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.stub.ClientCalls;

import java.util.ArrayList;
import java.util.List;

/**
 * Client for the emulator server. Replies arrive through EmulatedDevicesObserver and
 * ShimmersInfoObserver, which pass the results on as callback messages.
 */
public class ShimmerClientGrpcEmulatorConnect extends CallbackHandler {
	private final ManagedChannel channel;
	private final ShimmerServerGrpc.ShimmerServerStub stub;
	private ShimmerGRPC.StringMsg helloMessage = ShimmerGRPC.StringMsg.newBuilder().setValue("Hello Server Dummy Message").build();

	private EmulatedDeviceManager emulatorManager;
	DeviceInfoInterface deviceInfo = null;
	private DebugLogger logger = new DebugLogger(getClass().getSimpleName(),true);
	
	public ShimmerClientGrpcEmulatorConnect() {
		this("localhost", Integer.getInteger(AbstractConsensysApi.GRPC_PORT_PROPERTY, AbstractConsensysApi.DEFAULT_GRPC_PORT).intValue());
	}
	
	/**
	 * Only this constructor sets deviceInfo and emulatorManager. With the no-argument constructor
	 * both stay null, so device replies change nothing.
	 */
	public ShimmerClientGrpcEmulatorConnect(DeviceInfoInterface deviceInfo) {
		this();
		this.deviceInfo = deviceInfo;
		emulatorManager = new EmulatedDeviceManager(deviceInfo);
}
	
	/** Opens a plaintext channel to the emulator server. */
	private ShimmerClientGrpcEmulatorConnect(String host, int port) {
		channel = ManagedChannelBuilder.forAddress(host, port).usePlaintext().build();
		stub = ShimmerServerGrpc.newStub(channel);
	}
	
	/** Shuts down the channel to the emulator server. */
	public void shutdown() {
		channel.shutdown();
	}
	
	/**
	 * Both calls return at once. Their replies may arrive in either order, on gRPC threads.
	 */
	public final void requestEmulatedDevices() {
		ClientCalls.asyncUnaryCall(stub.getChannel().newCall(ShimmerServerGrpc.getListEmulatedDevicesMethod(),
				stub.getCallOptions()), helloMessage, new EmulatedDevicesObserver(this));
		
		ClientCalls.asyncUnaryCall(stub.getChannel().newCall(ShimmerServerGrpc.getListShimmersMethod(),
				stub.getCallOptions()), helloMessage, new ShimmersInfoObserver(this));
	}
	
	/** Removes local emulated devices that the server no longer lists or that are disabled.
	 * @param detailsList
	 * @param devices
	 * @return true if any device was removed */
	protected final boolean removeMissingDevices(List<EmulatedDeviceDetails> detailsList, EmulatedDevices devices) {
		boolean needToUpdate = false;
		List<EmulatedDeviceDetails> detailsToDelete = new ArrayList<>();
		// Each matched local detail also takes the server's enabled flag into its active field.
		for (EmulatedDeviceDetails detail : detailsList) {
			boolean found = false;
			for (EmulatedDevice device : devices.getDevices().values()) {
				if (matchesDevice(detail, device)) {
					detail.active = device.getActive();
					found = true;
					break;
				}
			}
			if (!found || !detail.active) {
				detailsToDelete.add(detail);
			}
		}
		
		// Deletions are applied only after the whole scan over detailsList has finished.
		if (detailsToDelete.size() > 0) {
			for (EmulatedDeviceDetails detail : detailsToDelete) {
				emulatorManager.removeDevice(detail);
				needToUpdate = true;
			}
		}
		return needToUpdate;
	}
	
	/** Creates local emulated devices for enabled server devices that are not known yet.
	 * @param dinfo
	 * @param detailsList
	 * @param devices
	 * @return true if any device was added */
	protected final boolean addNewDevices(EmulatedDeviceStore dinfo, List<EmulatedDeviceDetails> detailsList, EmulatedDevices devices) {
		boolean needToUpdate = false;
		List<EmulatedDevice> detailsToAdd = new ArrayList<>();
		// A server device counts as known only when a local detail matches it and it is enabled.
		// Disabled devices are skipped when creating below.
		for (EmulatedDevice device : devices.getDevices().values()) {
			boolean found = false;
			for (EmulatedDeviceDetails detail : detailsList) {
				if (matchesDevice(detail, device)) {
					found = device.getActive();
					break;
				}
			}
			if (!found) {
				detailsToAdd.add(device);
			}
		}
		
		if (detailsToAdd.size() > 0) {
			for (EmulatedDevice device : detailsToAdd) {
				if (emulatorManager!=null && device.getActive()) {
					// The server's type number is used as a DeviceType ordinal, and a value
					// outside the enum's range throws ArrayIndexOutOfBoundsException. Non-SPAN
					// types give null and are skipped.
					EmulatedDeviceDetails emuDevice = emulatorManager.createDevice(DeviceType.values()[device.getType()]);
					if (emuDevice!=null) {
						emuDevice.name = device.getDeviceName();
						emuDevice.active = device.getActive();
						// Port name i fills pair slot i, so the server must send no more names than the
						// device has slots, which is two for SPAN.
						for (int i=0; i < device.getPortsCount(); ++i) {
							String tag = device.getPorts(i);
							for (ComPortPair pair : dinfo.getMapOfVirtualComPortPairs().values()) {
								// A port name selects the pair whose second port has that portId.
								if (pair.ports[1].portId.equals(tag)) {
									emuDevice.setPair(i, pair);
								}
							}
						}
						needToUpdate = true;
					}
				}
			}
		}
		return needToUpdate;
	}
	
	private static boolean matchesDevice(EmulatedDeviceDetails detail, EmulatedDevice device) {
		// Identity is type plus name, so renaming a local device or reordering DeviceType makes it
		// look missing.
		return detail.type.ordinal() == device.getType()
				&& detail.name.equals(device.getDeviceName());
	}
	
	@Override
	protected void processMsgFromCallback(CallbackEnvelope ObjectCluster) {
		
	}

	/**
	 * @param args
	 */
	public static void main(String[] args) {
		ShimmerClientGrpcEmulatorConnect demo = new ShimmerClientGrpcEmulatorConnect();
		demo.requestEmulatedDevices();
		try {
			// The calls are asynchronous, and this wait gives their replies time to arrive before
			// main returns.
			Thread.sleep(20000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		demo.shutdown();
	}

}
