/*
 * Carries one window's state code and slope from SlopeWindowProcessor; the constructor starts
 * state at -1 and leaves slope at 0.0.
 */
package com.elvazo.algorithms.util;

public final class SlopeResult {
   
    private SlopeWindowProcessor enclosingInstance;
    
    private double sentinel;
	  
	/** result state */
	public double state;
	
	/** slope */
    public double slope;
    
    public SlopeResult(SlopeWindowProcessor encInstance,double ts, double st){
        this.enclosingInstance = encInstance;
        this.sentinel = -1;
        this.state = -1;
    }
    
}
