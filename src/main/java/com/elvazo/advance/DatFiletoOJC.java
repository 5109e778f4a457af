/*
 * Prints, for each data row of a CSV recording, the calibrated ECG RA-LL value and unit of the
 * first channel, or an empty line when that channel lacks it.
 */
package com.elvazo.advance;

import com.elvazo.driver.ConfigParameter;
import com.elvazo.driver.DataSet;

import java.util.Collection;

/**
 * Reads data from a CSV file and prints the calibrated ECG RA-LL value of each sample.
 */
public class DatFiletoOJC{
	
	public static void main(String [] args){
		SensorDataReader r = new SensorDataReader(args.length > 0 ? args[0] : "C:\\Users\\jdoe\\git\\SensorAdvanceAPI\\SensorAlgorithms\\src\\test\\resources\\Data\\SimulatorECGData\\SensorDataECG256Hz_82BPM.csv", ",", 4);
		
		DataSet [] d = r.readObjectClusters();
		
		// A null result ends the loop; it comes at end of file or for a row whose column count
		// doesn't match the header.
		while(d != null){
			DataSet oc = d[0];

			Collection<ConfigParameter> formats = oc.getValues("ECG RA-LL");
			ConfigParameter f = DataSet.findParameter(formats, "CAL");
			if(f != null){
				System.out.print(oc.getName() + " ECG RA-LL: " + f.value + " " + f.unit);
			}
			System.out.print("\n");
			d = r.readObjectClusters();
		}


	}

}
