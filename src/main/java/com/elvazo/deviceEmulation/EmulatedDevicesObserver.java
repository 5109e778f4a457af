/*
 * Receives the server's list of emulated devices for a ShimmerClientGrpcEmulatorConnect and brings
 * its local store in line. It first removes local devices that are missing or inactive on the
 * server, then adds active server devices not yet known. Errors and completion are ignored.
 */
package com.elvazo.deviceEmulation;

import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.grpc.ShimmerGRPC;

import io.grpc.stub.StreamObserver;

import java.util.List;

final class EmulatedDevicesObserver implements StreamObserver<ShimmerGRPC.EmulatedDevices> {
	
	private ShimmerClientGrpcEmulatorConnect emulatorConnect;

	EmulatedDevicesObserver(ShimmerClientGrpcEmulatorConnect emulatorConnect){
		this.emulatorConnect = emulatorConnect;
	}

	public final void onError(Throwable arg0) {
		
	}

	public final void onCompleted() {
		
	}

	public final void onNext(ShimmerGRPC.EmulatedDevices devices) {
		boolean result1 = false, result2 = false;
		// Only a client given a device info is updated; without one no message is sent.
		if (emulatorConnect.deviceInfo != null) {
			EmulatedDeviceStore dinfo = EmulatedDeviceStore.of(emulatorConnect.deviceInfo);
			List<EmulatedDeviceDetails> detailsList = dinfo.getListOfEmulatedDeviceDetails();
			result1 = emulatorConnect.removeMissingDevices(detailsList, devices);
			result2 = emulatorConnect.addNewDevices(dinfo, detailsList, devices);
		}
		// Both steps run before this check, so an addition still happens after a removal, and
		// message code 11003 goes out if either one changed the store.
		if (result1 || result2) {
			emulatorConnect.sendCallBackMsg(new CallbackEnvelope(11003));
		}
		
	}
	

}
