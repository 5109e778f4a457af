/*
 * Buffers timestamped samples and, once they span more than windowSize, hands the window to
 * subclass hooks: reset, then addSample for each buffered sample with a bin number, then
 * summarize, whose result process returns. The window is cut into stepCount bins by time. A sample
 * older than the oldest buffered one clears the buffer. With emitWindows set, every sample after
 * the first full window triggers a summary until such a clear.
 */
package com.elvazo.algorithms.util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class WindowedProcessor {
    
    private double windowSize;
    private int stepCount;
    
    private double sampleRate = Double.NaN;
    private ConcurrentLinkedQueue buffer = new ConcurrentLinkedQueue();
    private boolean keepSnapshot = true;
    private ConcurrentLinkedQueue snapshot;
    
    protected boolean emitWindows = false;
    private boolean inWindow = false;
    
    private long sampleCount = 0;
    
    public WindowedProcessor(double wSize, int stepCount, double sampleRate, boolean keepTS){
        this.windowSize = wSize;
        this.stepCount = stepCount;
        this.sampleRate = sampleRate;
        this.keepSnapshot = keepTS;
    }
    
    public abstract void reset();
    
    public abstract void addSample(double ts, Object sample, int bin);
    
    public abstract Object summarize();
    
    public Object process(double ts, Object sample){
        sampleCount++;
        //addSample
        TimedSample ts_sample = new TimedSample(this,ts, sample);
        buffer.add(ts_sample);
        //Gestionar la captura de la ventana
        
        if(((TimedSample) buffer.peek()).timestamp > ts){
            //out of order, so remove everything
            buffer = new ConcurrentLinkedQueue();
            if(emitWindows)
                inWindow = false;
            
            return null;
        }
        
        
        // Adding one sample period counts the newest sample's own duration: at 51.2 Hz and
        // windowSize 5, a buffer starting at 0 triggers once ts exceeds about 4.980.
        if((ts + (1/sampleRate)) - ((TimedSample) buffer.peek()).timestamp > windowSize || inWindow){
            if(emitWindows)
                inWindow = true;
            
            // Trims samples more than windowSize older than ts; the new sample is never removed,
            // so the loop stops before the queue empties.
            while (ts-((TimedSample) buffer.peek()).timestamp>windowSize) {
                buffer.remove();
            }
            
            if(keepSnapshot){
                // The trimmed window is copied before the bin loops drain buffer, so the next call
                // resumes from it.
                snapshot = new ConcurrentLinkedQueue(buffer); 
            }
            
            reset();
            
            List thisBin = new ArrayList();
            // Each bin spans windowSize/stepCount seconds from its first sample; with stepCount 1
            // the loop below does nothing and every sample goes to bin 0.
            double binAt = windowSize/stepCount;
            
            for(int l=0; l<stepCount-1; l++){
                thisBin = new ArrayList();
                
                TimedSample oldestElement = (TimedSample) buffer.remove();
                thisBin.add(oldestElement.timestamp);
                
                addSample(oldestElement.timestamp, oldestElement.value,l);
                
                // fill the bin with the samples within binAt of its first sample
                double binStart = (double) thisBin.get(0);
                // This stops at the first sample more than binAt after the bin's first sample.
                for(double diff = ((TimedSample) buffer.peek()).timestamp - binStart; diff<=binAt;
                        diff = ((TimedSample) buffer.peek()).timestamp - binStart){
                    TimedSample queuedUp = (TimedSample) buffer.remove();
                    thisBin.add(queuedUp.timestamp);
                    addSample(queuedUp.timestamp, queuedUp.value, l);
                }
            }
            
            //handle anything left over with the last bin
            while (!buffer.isEmpty()) {
                TimedSample oldestElement = (TimedSample) buffer.remove();
                addSample(oldestElement.timestamp, oldestElement.value,stepCount-1);
            }
            
            // Restoring the snapshot keeps the window sliding; without keepSnapshot the buffer is
            // left empty.
            if(keepSnapshot && !snapshot.isEmpty()){
                buffer = snapshot;
            }
            
            return summarize();
        }
        
        return null;
    }
    
    public final int getBufferSize(){
        return buffer.size();
    }
    
}
