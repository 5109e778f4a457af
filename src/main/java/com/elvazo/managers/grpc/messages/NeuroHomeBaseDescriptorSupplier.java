/*
 * Supplies gRPC with the protobuf file descriptor from NeuroHomeServiceProto and the
 * NeuroHomeService service descriptor found in it by name, shared by the file-level and
 * method-level suppliers.
 */
package com.elvazo.managers.grpc.messages;

import com.google.protobuf.Descriptors;

import io.grpc.protobuf.ProtoFileDescriptorSupplier;
import io.grpc.protobuf.ProtoServiceDescriptorSupplier;

abstract class NeuroHomeBaseDescriptorSupplier 
                        implements ProtoFileDescriptorSupplier, ProtoServiceDescriptorSupplier{
	
	public Descriptors.FileDescriptor getFileDescriptor() {
		return NeuroHomeServiceProto.getDescriptor();
	}

	public Descriptors.ServiceDescriptor getServiceDescriptor() {
		return getFileDescriptor().findServiceByName("NeuroHomeService");
	}
}
