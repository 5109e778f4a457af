/*
 * Pairs a timestamp with a sample value for WindowedProcessor's buffer, where process reads both
 * fields directly when it splits a window into bins.
 */
package com.elvazo.algorithms.util;

public final class TimedSample {
    
    private WindowedProcessor enclosingInstance;
    
    public double timestamp;
    public Object value;
    
    public TimedSample(WindowedProcessor encInstance, double ts, Object v){
        this.enclosingInstance = encInstance;
        this.timestamp = ts;
        this.value = v;
    }
    
}
