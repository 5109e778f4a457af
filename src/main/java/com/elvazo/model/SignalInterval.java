package com.elvazo.model;

import java.io.Serializable;

/**
 * A channel interval with start and end values plus a timestamp. The four-argument constructor
 * leaves shape null.
 */
public final class SignalInterval implements Serializable {

    private int channel;
    private long timestamp;
    private double start;
    private double end;
    private SignalMode shape;

    public SignalInterval(int channel, long timestamp, double start, double end) {
    	
        this.channel = channel;
        this.timestamp = timestamp;
        this.start = start;
        this.end = end;
    }

    public SignalInterval(int channel, long timestamp, double start, double end, SignalMode shape) {
    	
        this(channel, timestamp, start, end);
        this.shape = shape;
        
    }
    
    // return the channel associated with this interval.
    public final int getChannel() { 
    	return this.channel; }

    // return this interval’s timestamp.
    public final long getTimestamp() { 
    	return this.timestamp; }

    // return the start time of the interval.
    public final double getStart() { 
    	return this.start; }

    // return the end time of the interval.
    public final double getEnd() {
    	return this.end; }

    // compute the duration of the interval.
    public final double getDuration() { 
    	// No ordering between start and end is enforced, so the duration can be negative.
    	return this.end - this.start; }

    // return the signal mode of this interval.
    public final SignalMode getShape() { 
    	return this.shape; }

    // check if the interval represents a pulse.
    public final boolean isPulse() { 
    	// With a null shape, both isPulse and isToggle return false.
    	return this.shape == SignalMode.PULSE; }

    // check if the interval represents a toggle.
    public final boolean isToggle() { 
    	return this.shape == SignalMode.TOGGLE; }
    
}
