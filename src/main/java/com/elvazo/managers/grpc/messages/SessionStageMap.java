/*
 * Resolves a wire number to a SessionStage through SessionStage.forNumber, so numbers outside 0 to
 * 5 give null.
 */
package com.elvazo.managers.grpc.messages;

import com.google.protobuf.Internal;

final class SessionStageMap implements Internal.EnumLiteMap {

    SessionStageMap() {
    }

    @Override // com.google.protobuf.Internal.EnumLiteMap
    public final Internal.EnumLite findValueByNumber(int i) {
        return SessionStage.forNumber(i);
    }
}
