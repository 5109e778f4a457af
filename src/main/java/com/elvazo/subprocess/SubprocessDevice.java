/*
 * Keeps the latest DataSet for one device. processMsgFromCallback stores a payload only when the
 * message id is 2, the payload is a DataSet and its device id matches. getMessage returns that
 * stored value, which is null until the first match.
 */
package com.elvazo.subprocess;

import com.elvazo.algorithms.orientation.AlgorithmData;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.DataSet;

import java.util.HashMap;

public final class SubprocessDevice extends CallbackHandler implements ProcessEndpoint {
    // This class is meant to be installed as a Callback handler (or Observer) and keep the
    // latest message of one device
    private HashMap handlers;
    private String deviceId = "";
    /**
     * Set from outside the class; getAlgorithm returns it unchanged, or null if it was never set.
     */
    public AlgorithmData algorithm;
    public DataSet lastMessage;

    public SubprocessDevice() {
        this.lastMessage = null;
        this.handlers = new HashMap();
    }

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    protected final void processMsgFromCallback(CallbackEnvelope message) {
        int type = message.msgId;
        Object payload = message.payload;
        // A message with another id, payload type or device id leaves lastMessage unchanged.
        if (type == 2 && payload instanceof DataSet && this.deviceId.equals(((DataSet) payload).getDeviceId())) {
            this.lastMessage = (DataSet) payload;
        }

    }

    @Override
    public final AlgorithmData getAlgorithm() {
        return this.algorithm;
    }

    @Override
    public final DataSet getMessage() {
        return this.lastMessage;
    }
}
