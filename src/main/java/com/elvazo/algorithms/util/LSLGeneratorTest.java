/*
 * Runs an endless test loop that loads the LSL native library where needed and opens one
 * three-channel LSL outlet whose channel labels match the generator's signal names. It then
 * repeatedly pulls a DataSet from an LslSineWaveGenerator and pushes the three calibrated values
 * as one float sample. The channelNames array drives both the stream description and the per-tick
 * lookup, so its order is the channel order on the stream. Pacing comes from a sleep of one sample
 * period after each push.
 */
package com.elvazo.algorithms.util;

import com.elvazo.algorithms.DataSetGenerator;
import com.elvazo.driver.DataSet;
import com.elvazo.driverUtilities.CalibrationMode;

import edu.ucsd.sccn.LSL;

import java.util.ArrayList;
import java.util.List;

public class LSLGeneratorTest {

    /**
     * 51.2 Hz goes both to the generator, which advances its clock by 1/51.2 s per call, and to
     * the StreamInfo as the nominal rate.
     */
    private static double sampleRate = 51.2;
    
    private static String[] channelNames = {
            "LSL_SineWave_X",
            "LSL_SineWave_Y",
            "LSL_SineWave_Z"
        };

    private static List outlets = new ArrayList();

    public LSLGeneratorTest() {
        super();
    }

    public static void main(String[] args) {
        DataSetGenerator generator = new LslSineWaveGenerator(sampleRate);
        DataSet ds = null;

        try {
            LslLibraryLoader.loadNativeLibrary();
            System.out.println("Creating StreamInfos ...");
            
            String showAes = "SendData_Device_1";
            String type = "SineWave";
            // create a new StreamInfo object which
            // properly describes our stream
            int numberOfChannels = channelNames.length;
            // The 1 is LSL's channel-format code for float32, which matches the float[] pushed
            // below.
            LSL.StreamInfo info = new LSL.StreamInfo(showAes, type, numberOfChannels, sampleRate, 1,  "test");
            // add some description fields
            LSL.XMLElement chans = info.desc().append_child("channels");
            for (String c : channelNames) {
              chans.append_child("channel")
                .append_child_value("label", c);
            }
            System.out.println("Creating outlet for Sensor " + type + "...");
            // make a new stream outlet
            outlets.add(new LSL.StreamOutlet(info));

        } catch (Exception e) {
            e.printStackTrace();
            System.err.println("Error initializing LSL Outlets: " + e.getMessage());
            return;
        }
        
        
        // Run ...
        while(true){
        	ds = generator.generateDataSet();
        	
        	float[] dataSamples = new float[channelNames.length];
        	double[] calibratedSampleValue = new double[channelNames.length];
        	String signalFormat = CalibrationMode.CAL.toString();
            
        	long systemtimestamp = System.currentTimeMillis()/1000;
        	
            if (outlets!=null) {
                for (int i=0; i<channelNames.length; i++) {
                	// Values are looked up by the same labels written into the stream description,
                	// so the pushed array lines up with those channels.
                	calibratedSampleValue[i] = ds.getSignalValue(channelNames[i], signalFormat);
                }
                
                for (int i=0; i<channelNames.length; i++) {
                	// The values are narrowed to float because the outlet carries float32 samples,
                	// which keep only about seven significant digits.
                	dataSamples[i] = (float) calibratedSampleValue[i];
                }
            	
            	// Index 0 is the single multi-channel outlet. If setup failed, main has already
            	// returned before this loop.
            	LSL.StreamOutlet sensorOutlet = (LSL.StreamOutlet) outlets.get(0);
            	sensorOutlet.push_sample(dataSamples);
            	
            }// end if outlet not null
            
            try {
                // 1/51.2*1000 is 19.53 ms, truncated to 19, so the sleep alone would give slightly
                // above 51.2 Hz before generation and push time are added.
                Thread.sleep((int) (1/sampleRate *1000.0));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            
        }// end while loop 
        
    }

}
