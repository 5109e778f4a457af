/*
 * Produces one synthetic DataSet per call, with X and Y as linear ramps in time, Z fixed at 50 and
 * a millisecond timestamp signal. Each call advances an internal clock by one sample period and
 * also hands the DataSet to DataSetGenerator's callback path.
 */
package com.elvazo.algorithms.util;

import com.elvazo.algorithms.DataSetGenerator;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.ConfigParameter;
import com.elvazo.driver.DataSet;
import com.elvazo.driverUtilities.CalibrationMode;

public final class LslSineWaveGenerator extends DataSetGenerator{
    
	private double sampleRate = 1024.0;
    private double sampleInterval = 1 / sampleRate;
    /**
     * The clock starts at 0.01 s, so the first call already reports 0.01 plus one interval.
     */
    private double time = 0.01;
    
    public LslSineWaveGenerator(double sampleRate) {
        this.sampleRate = sampleRate;
        this.sampleInterval = 1 / this.sampleRate;
    }
    
    @Override
    public final DataSet generateDataSet() {
        //update time
        time += sampleInterval;
        
        /* Produce some data */
        //LSL Tester
        double yX = 5*time; 
        // Example at 51.2 Hz: the first call gives time 0.01+0.01953=0.02953, X about 0.148 and Y
        // about -0.148.
        double yY = -5*time;
        
        /* Create Data object */
        DataSet ds = new DataSet("Signal");
        ds.signalMap.put("LSL_SineWave_X", new ConfigParameter(CalibrationMode.CAL.toString(), "mV".toString(), yX));
        ds.signalMap.put("LSL_SineWave_Y", new ConfigParameter(CalibrationMode.CAL.toString(), "mV".toString(), yY));
        ds.signalMap.put("LSL_SineWave_Z", new ConfigParameter(CalibrationMode.CAL.toString(), "mV".toString(), 50.0));
        // LSLGeneratorTest's loop reads only the three channel labels, not this key.
        ds.signalMap.put("LSL_System_Timestamp_plot", new ConfigParameter(CalibrationMode.CAL.toString(), "ms", time*1000));
        
        //send data to consumer
        sendCallBackMsg(new CallbackEnvelope(0x3F6, ds));

        
        return ds;
    }
  
}
