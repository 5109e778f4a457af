/*
 * Immutable record of one event-marker message: its code, label, device id, marker id, start time
 * and end time. The constructor sets every field once and the getters only read them.
 * EventMarkerPanel fills it and sends it wrapped in a CallbackEnvelope.
 */
package com.elvazo.managers.plotPanelManager;

/**
 *
 * Data class that holds Event Marker data
 *
 */
public final class EventData {
    private String label;
    private int    deviceId, code;
    private long   markerId;
    private double startTime;
    private double endTime;

    /**
     *
     * Constructor
     *
     * @param code
     * @param label
     * @param deviceId
     * @param markerId
     * @param startTime
     * @param endTime
     */
    public EventData(int code, String label, int deviceId, long markerId,
            double startTime, double endTime){
        // The constructor takes the code before the label, which differs from the field order, so
        // callers must pass the arguments in that order.
        this.label = label;
        this.deviceId = deviceId;
        this.code = code;
        this.markerId = markerId;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public final String getLabel(){
        return label;
    }

    public final int getDeviceId(){
        return deviceId;
    }

    public final int getCode(){
        return code;
    }

    public final long getMarkerId(){
        return markerId;
    }

    public final double getStartTime(){
        return startTime;
    }

    public final double getEndTime(){
        return endTime;
    }
}
