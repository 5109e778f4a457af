/*
 * Averages every sample of each emitted window; with one step, every sample lands in bin 0, and
 * summarize caches the mean for getMean.
 */
package com.elvazo.algorithms.util;

import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;

public final class MeanWindowProcessor extends WindowedProcessor {
    
    private DescriptiveStatistics stats;
    /**
     * Stays NaN until the first window is summarized.
     */
    private double mean = Double.NaN;
    
    public MeanWindowProcessor(double wSize, double sRate, boolean usePrevPoint){
        super(wSize,1,sRate,true);
        
        // Setting this makes every sample after the first full window yield a mean.
        super.emitWindows = true;
    }
    
    @Override
    public final void reset(){
        // process calls this before any addSample in each window, so stats is never used before it
        // exists.
        stats = new DescriptiveStatistics();
    }
    
    @Override
    public final void addSample(double time,Object sample,int bin){
        double dVal = (double) sample;
        if(bin==0)
            this.stats.addValue(dVal);
    }
    
    @Override
    public final Object summarize(){
        mean = stats.getMean();
        return mean;
    }
    
    public final double getMean(){
        return mean;
    }
    
}
