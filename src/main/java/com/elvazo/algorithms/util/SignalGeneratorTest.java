/*
 * Streams four generated signals over LSL, with one single-channel outlet for each name in
 * signalNames, fed in an endless loop from a SineWaveGeneratorSimple. Each pass pulls one DataSet,
 * reads each signal's calibrated value and pushes it to that signal's outlet unless the value is
 * NaN or exactly zero. The loop has no sleep, so samples are produced as fast as the generator and
 * outlets allow, regardless of the nominal 51.2 Hz in each stream description.
 */
package com.elvazo.algorithms.util;

import com.elvazo.algorithms.DataSetGenerator;
import com.elvazo.driver.DataSet;
import com.elvazo.driverUtilities.CalibrationMode;

import edu.ucsd.sccn.LSL;

import java.util.ArrayList;
import java.util.List;

public class SignalGeneratorTest {
    
    private static String[] signalNames = {
            "SineWave_X", 
            "SineWave_Y", 
            "SineWave_Z",
            "System_Timestamp_plot"
    };
    
    private static List outlets = new ArrayList();
    
    private static double sampleRate = 51.2;
    
    public SignalGeneratorTest() {
        super();
    }
    
    public static void main(String[] args) {
        String name = null;
        // The generator's single sine component is 10 Hz whatever this argument is.
        DataSetGenerator generator = new SineWaveGeneratorSimple(10.0,sampleRate);
        DataSet ds = null;
        
        try {
        	LslLibraryLoader.loadNativeLibrary();
        
            System.out.println("Creating StreamInfos ...");
            // Outlets are added in signalNames order, so outlets.get(i) belongs to signalNames[i];
            // keep the two in step. If setup throws partway, main returns before the loop runs.
            for (String sensorName : signalNames) {
	                name = sensorName;
	                String showAes = "SendData_Device_"+name;
	                String varType = name;
	                // Each stream has one channel and is named and typed after its signal, with
	                // format code 1 for float32.
	                LSL.StreamInfo info = new LSL.StreamInfo(showAes, varType, 1,  sampleRate, 1,  "test");
	                System.out.println("Creating outlet for Sensor " + name + "...");
	                outlets.add(new LSL.StreamOutlet(info));
            } // end for loop
        } catch (Exception e) {
            e.printStackTrace();
            System.err.println("Error initializing LSL Outlets: " + e.getMessage());
            return;
        }
        
        // Run ...
        while(true){
            ds = generator.generateDataSet();
            float[] dataSamples = new float[1]; 
            if(outlets!= null){
                for (int i=0; i<signalNames.length; i++) {
                    String sensorName = signalNames[i];
                    double calibratedSampleValue = ds.getSignalValue(sensorName, CalibrationMode.CAL.toString());
                    // NaN values and values of exactly zero are never pushed, so an outlet's
                    // sample count can fall behind the loop count.
                    if (!Double.isNaN(calibratedSampleValue)) {
                        dataSamples[0] = (float) calibratedSampleValue;
                        if(dataSamples[0] != 0){
                            // Prints the name and value with no separator for every pushed sample.
                            System.out.println(signalNames[i] + dataSamples[0]);
                            ((LSL.StreamOutlet) outlets.get(i)).push_sample(dataSamples);
                        }
                    }
                } // end for loop
            } // end if stmt (outlets)
        } // end infinite while loop
    }
}
