/*
 * Forwards each ShimmersInfo reply, unchanged, to the connect client's callback as message code
 * 11004, and ignores errors and completion.
 */
package com.elvazo.deviceEmulation;

import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.grpc.ShimmerGRPC;

import io.grpc.stub.StreamObserver;

final class ShimmersInfoObserver implements StreamObserver<ShimmerGRPC.ShimmersInfo> {
	
	private ShimmerClientGrpcEmulatorConnect emulatorConnect;

	ShimmersInfoObserver(ShimmerClientGrpcEmulatorConnect emulatorConnect){
		this.emulatorConnect = emulatorConnect;
	}

	public final void onError(Throwable arg0) {
		
	}

	public final void onCompleted() {
		
	}

	public final void onNext(ShimmerGRPC.ShimmersInfo shimmers) {
		emulatorConnect.sendCallBackMsg(new CallbackEnvelope(11004, shimmers));
	}
	

}
