/*
 * Lets protobuf resolve a GsrMode by wire number through GsrMode.fromNumber, which gives null for
 * anything other than 0 and 1.
 */
package com.elvazo.managers.grpc.messages;

import com.google.protobuf.Internal;

final class GsrModeMap implements Internal.EnumLiteMap {

    GsrModeMap() {
    }

    @Override // com.google.protobuf.Internal.EnumLiteMap
    public final Internal.EnumLite findValueByNumber(int i) {
        return GsrMode.fromNumber(i);
    }
}
