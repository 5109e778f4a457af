/*
 * Generates one synthetic DataSet per call: a sum of sines over the stored angular frequencies,
 * two linear ramps, a constant and a millisecond timestamp. Each call advances an internal clock
 * by one sample period. The DataSet is also handed to DataSetGenerator's callback path before it
 * is returned. The no-argument constructor leaves the frequency list empty, so its SineWave signal
 * stays 0.
 */
package com.elvazo.algorithms.util;

import com.elvazo.algorithms.DataSetGenerator;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.ConfigParameter;
import com.elvazo.driver.DataSet;
import com.elvazo.driverUtilities.CalibrationMode;

import java.util.ArrayList;
import java.util.List;

public class SineWaveGeneratorSimple extends DataSetGenerator {

    /**
     * Holds angular frequencies in rad/s; the two-argument constructor adds 2*pi*10, about 62.83.
     */
    private List angularFrequencies = new ArrayList();
    private double sampleRate = 1024.0;
    /**
     * This is computed from the 1024 default at field initialization and recomputed by the
     * two-argument constructor.
     */
    private double sampleInterval = 1 / sampleRate;
    private double time = 0.01;

    public SineWaveGeneratorSimple(){

    }
    
    public SineWaveGeneratorSimple(double freq, double sampleRate) {
      // the frequency is fixed at 10 Hz
      this.angularFrequencies.add(2.0*Math.PI*10);
      this.sampleRate = sampleRate;
      this.sampleInterval = 1 / this.sampleRate;
    }
    
    public static void main(String[] args) {
    }

    @Override
    protected void processMsgFromCallback(CallbackEnvelope msg) {
        //not used
    }
    
    @Override
    public final DataSet generateDataSet() {
        //update time
        time += sampleInterval;
        
        /* Produce some data */
        double y = 0.0;
        
        // Each frequency contributes an amplitude of 0.1; at 10 Hz and time 0.05 s the argument is
        // pi, so the term is about 0.
        for(double angFreqs : (List<Double>) angularFrequencies){
          y += 0.1*Math.sin(angFreqs*time); //SineWave (Y)
        }
        
        
        //LSL Tester
        double yX = 10*time; 
        // Example at 51.2 Hz: the first call has time 0.01+0.01953=0.02953, so X is about 0.295
        // and Y about -0.148.
        double yY = -5*time;
        
        
        /* Create Data object */
        DataSet ds = new DataSet("Signal");
        ds.signalMap.put("SineWave", new ConfigParameter(CalibrationMode.CAL.toString(), "mV".toString(), y));
        ds.signalMap.put("SineWave_X", new ConfigParameter(CalibrationMode.CAL.toString(), "mV".toString(), yX));
        ds.signalMap.put("SineWave_Y", new ConfigParameter(CalibrationMode.CAL.toString(), "mV".toString(), yY));
        ds.signalMap.put("SineWave_Z", new ConfigParameter(CalibrationMode.CAL.toString(), "mV".toString(), 50.0));
        ds.signalMap.put("System_Timestamp_plot", new ConfigParameter(CalibrationMode.CAL.toString(), "ms", time*1000));
        
        //send data to consumer
        sendCallBackMsg(new CallbackEnvelope(0x3F6, ds));
        
        
        return ds;
    }
    
}
