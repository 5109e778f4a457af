/*
 * Interface that both BoolMsg and its builder implement, adding nothing to MessageOrBuilder.
 */
package com.elvazo.grpc;

import com.google.protobuf.MessageOrBuilder;

public interface ShimmerGRPC$BoolMsgOrBuilder
		extends MessageOrBuilder {
}
