package com.elvazo.model;

import java.io.Serializable;

/**
 * Plain holder for the activity results of a device's session: the step count, the active and the
 * sedentary share of the time in %, and the number of short, medium and long activity bouts. The
 * constructor stores every value as given, with no range or ordering checks.
 */
public final class ActivityResults implements Serializable {
	
    private String title;
    private int index;
    public int steps;
    public double active;
    public double sedentary;
    public int shortBouts;
    public int mediumBouts;
    public int longBouts;
    
    // default constructor
    public ActivityResults() {}
    
    // parameterized constructor
    public ActivityResults(String title, int index, int steps, double active, double sedentary, int shortBouts, int mediumBouts, int longBouts) {
    
    	this.title = title;
    	this.index = index;
    	this.steps = steps;
    	this.active = active;
    	this.sedentary = sedentary;
    	this.shortBouts = shortBouts;
    	this.mediumBouts = mediumBouts;
    	this.longBouts = longBouts;
    }
}
