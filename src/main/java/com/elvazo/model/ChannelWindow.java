package com.elvazo.model;

import java.io.Serializable;

/**
 * Plain holder for one channel's time and sample window; the constructor stores every value as
 * given, with no range or ordering checks.
 */
public final class ChannelWindow implements Serializable {
	
    private String title;
    private int index;
    public int channel;
    public double startTime;
    public double endTime;
    public int firstSample;
    public int lastSample;
    public int totalSamples;
    
    // default constructor
    public ChannelWindow() {}
    
    // parameterized constructor
    public ChannelWindow(String title, int index, int channel, double startTime, double endTime, int firstSample, int lastSample, int totalSamples) {
    
    	this.title = title;
    	this.index = index;
    	this.channel = channel;
    	this.startTime = startTime;
    	this.endTime = endTime;
    	this.firstSample = firstSample;
    	this.lastSample = lastSample;
    	this.totalSamples = totalSamples;
    }
}
