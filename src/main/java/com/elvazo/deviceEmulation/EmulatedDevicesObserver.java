package com.elvazo.deviceEmulation;

import com.elvazo.driver.CallbackMessage2;
import com.elvazo.grpc.ShimmerGRPC;
import com.elvazo.managerPlatformHw.win.DeviceInfoWin;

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
		// Only a DeviceInfoWin holder is updated; with any other holder no message is sent.
		if (emulatorConnect.deviceInfo instanceof DeviceInfoWin) {
			DeviceInfoWin dinfo = (DeviceInfoWin) emulatorConnect.deviceInfo;
			List<EmulatedDeviceDetails> detailsList = dinfo.getListOfEmulatedDeviceDetails();
			// Removal runs before addition, both on the list fetched once. Both always run, and
			// the message goes out only if either changed something.
			result1 = emulatorConnect.removeMissingDevices(detailsList, devices);
			result2 = emulatorConnect.addNewDevices(dinfo, detailsList, devices);
		}
		if (result1 || result2) {
			emulatorConnect.sendCallBackMsg(new CallbackMessage2(11003));
		}
		
	}
	

}
