/*
 * File-level schema supplier for the service descriptor; adds nothing to its base.
 */
package com.elvazo.managers.grpc.messages;

final class NeuroHomeFileDescriptorSupplier
     extends NeuroHomeBaseDescriptorSupplier{}
