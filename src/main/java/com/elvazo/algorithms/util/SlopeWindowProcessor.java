package com.elvazo.algorithms.util;

import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;
import org.apache.commons.math3.stat.regression.SimpleRegression;

/**
 * Classifies the trend of a window of 5.0 time units from a least-squares line over (time, value).
 * States: 2 is a steep rise, 1 a mild rise, 3 a fall with the last sample more than the noise
 * threshold above the line, 0 anything else.
 */
public final class SlopeWindowProcessor extends WindowedProcessor {
    
    private SimpleRegression regression = new SimpleRegression();
    private SlopeResult result;
    
    private double upperSlopeFactor = 0.02;
    private double midSlopeFactor = 0D;
    private double lowSlopeFactor = 0D;
    private double noiseFactor = 0.01;
    
    private double upperSlopeThreshold = upperSlopeFactor;
    private double midSlopeThreshold = midSlopeFactor;
    private double lowSlopeThreshold = lowSlopeFactor;
    private double noiseThreshold = noiseFactor;
    
    private DescriptiveStatistics valueStats = new DescriptiveStatistics();
    private double slopeTolerance = 0.0025;
    
    private double lastTime;
    private double lastValue;
    
    private double minSamples = 11;
    
    public SlopeWindowProcessor(double wSize, double sRate, boolean kTS, double minPoints){
        super(5.0,1,sRate,true);
        this.slopeTolerance = 0.0025;
        
        this.result = new SlopeResult(this,-1,-1D);
        // After the first full window, every call produces a result.
        this.emitWindows = true;
    }
    
    @Override
    public final void reset(){
        this.regression = new SimpleRegression();
        this.valueStats = new DescriptiveStatistics();
    }
    
    @Override
    public final void addSample(double time, Object value, int bin){
        //add this sample to regression calculation
        double dVal = (double) value;
        
        // Only bin 0 is used; with a step count of 1, every sample lands there.
        if(bin==0){
            this.regression.addData(time, dVal);
        
            try{
                this.valueStats.addValue(dVal);
            }catch(OutOfMemoryError oome){
                //error because DescriptiveStatistics has grown too large
                System.err.println(getClass().getSimpleName()+"\t"+"OutOfMemoryError -> \t"+"WindowSize="+valueStats.getWindowSize()+"\tNumAvailPoints="+valueStats.getN());
                throw oome;
            }
        }
    }
    
    @Override
    public final Object process(double ts, Object sample){
        // Stored before super.process, because summarize runs inside that call and needs the
        // newest sample.
        this.lastTime = ts;
        this.lastValue = (double) sample;
        return super.process(ts,sample);
    }
    
    @Override
    public final Object summarize(){
        
        //extract information and reset
        if(this.valueStats.getN() >= this.minSamples){
            double sl = this.regression.getSlope();
            double intercept = this.regression.getIntercept();
            SlopeResult sRet = new SlopeResult(this,-1D,-1D);
            
            // Example: a mean of 100 gives an upper threshold of 2.0 and a noise threshold of 1.0.
            // The mid and low factors are 0, so those thresholds are 0 for any mean. The
            // magnitude of the mean is used, so the thresholds are never negative.
            double mean = Math.abs(this.valueStats.getMean());
            //thresholds scale with the mean of the window
            this.upperSlopeThreshold = this.upperSlopeFactor*mean;
            this.midSlopeThreshold = this.midSlopeFactor*mean;
            this.lowSlopeThreshold = this.lowSlopeFactor*mean;
            this.noiseThreshold = this.noiseFactor*mean;
            
            double x = this.lastTime;
            double y = this.lastValue;
            
            //distance of the last sample above the regression line
            double prediction = intercept + x*sl;
            double difference = y-prediction;
            
            // A sample below the line counts as 0, so only a rise above the line can pass the
            // noise check.
            if(difference<0) difference = 0;
            
            double state = 0D;
            // Order matters: steep is checked before mild. A slope of exactly 0 with a positive
            // mean ends in state 0.
            if(sl > this.upperSlopeThreshold){
                state = 2D;
            }else if(sl > this.midSlopeThreshold){
                state = 1D;
            }else if(sl < this.lowSlopeThreshold){
                if(difference > this.noiseThreshold){
                    state = 3D; //above noise threshold
                }
            }
            
            sRet.state = state;
            sRet.slope = sl;

            this.result = sRet;
            return sRet;
        }
        return null;
    }
    
}
