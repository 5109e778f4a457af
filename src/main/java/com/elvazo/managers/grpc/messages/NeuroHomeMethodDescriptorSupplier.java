/*
 * Resolves one RPC's protobuf method descriptor by name within NeuroHomeService; each method
 * descriptor in NeuroHomeServiceGrpc gets its own instance.
 */
package com.elvazo.managers.grpc.messages;

import com.google.protobuf.Descriptors;

import io.grpc.protobuf.ProtoMethodDescriptorSupplier;

final class NeuroHomeMethodDescriptorSupplier
     extends NeuroHomeBaseDescriptorSupplier
     implements ProtoMethodDescriptorSupplier{
	private final String methodName;
	NeuroHomeMethodDescriptorSupplier(String methodName) {
		this.methodName = methodName;
	}
	/**
	 * Looks the name up on every call; a name absent from the service yields null.
	 */
	public final Descriptors.MethodDescriptor getMethodDescriptor() {return getServiceDescriptor().findMethodByName(this.methodName);}
}
