package com.elvazo.algorithms.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Power at each requested frequency for samples with arbitrary timestamps. xraw and timeRaw must
 * be the same length and in matching order. The result follows the order of freqs.
 */
public final class SpectralPowerCalculator {
    
    private SignalStatistics stats = new SignalStatistics();
    
    public final List spectralPower(List xraw, List timeRaw, double[] freqs) {
        
        //allocate the output storage
        int nSamp = xraw.size();
        int nFreq = freqs.length;
        
        //detrend by the mean
        double mean = stats.mean(xraw);
        List x = new ArrayList(xraw.size());
        for(int i=0; i<nSamp; i++)
            x.add((double) xraw.get(i)-mean); //x==raw-mean 
        
        List pgm = new ArrayList(nFreq);
        
        //calculate the amplitude for each frequency
        for(int k=0; k<nFreq; k++){
            //this implementation corresponds to a lomb periodogram
            double omega = 2 * Math.PI * freqs[k]; //angular frequency 
            
            //first find tau (phase shift)
            double tau_cumsinx = 0D;
            double tau_cumcosx = 0D;
            
            // freqs are in cycles per unit of timeRaw; omega is the same value in radians.
            for (int i=0; i<nSamp; i++){
                tau_cumsinx += Math.sin(2 * omega * (double) timeRaw.get(i));
                tau_cumcosx += Math.cos(2 * omega * (double) timeRaw.get(i));
            }
            
            double tau = Math.atan2(tau_cumsinx,tau_cumcosx) / (2 * omega); 
            //compute the amplitude for frequncy k
            double cs = 0D;
            double rs = 0D;
            
            double dcs = 0D;
            double drs = 0D;
            
            for (int i=0; i<nSamp; i++){
                double arg_ = omega * ((double) timeRaw.get(i) - tau);  
                
                cs += (double) x.get(i) * Math.cos(arg_);
                rs += (double) x.get(i) * Math.sin(arg_);
                
                dcs += Math.cos(arg_) * Math.cos(arg_);
                drs += Math.sin(arg_) * Math.sin(arg_);
            }
            // Store the powerV
            double powerV = ((cs * cs) / dcs + (rs * rs) / drs) / 2.0D;
            // For frequency 0 every sine term is 0, so rs and drs are both 0 and the power is NaN.
            pgm.add(powerV);
        } //end for freqs
        return pgm;
    }
}
