package com.elvazo.advance;

import com.google.common.primitives.Doubles;
import com.elvazo.driver.DataSet;

import java.util.ArrayList;
import java.util.List;

public final class SensorDataReader extends CsvDataReader{
	
	/**
	 * The header depth is fixed at four whatever linesPerSample is given, since each column's
	 * entries at indexes 1 to 3 are read below.
	 */
	public SensorDataReader(String filePath, String delimiter, int linesPerSample) {
		super(filePath, delimiter, 4);
	}
	
	public final DataSet [] readObjectClusters(){
		int sampleCount = 0;
		double [] sampleValues = super.readRow();
		DataSet [] objects = null;
		
		if(sampleValues != null){
			if( sampleValues.length == rows.size() ){
				String [] tempRow = null;
				objects = new DataSet [channelNames.size()];
				for(int c = 0; c < channelNames.size(); c++){
					DataSet oc = new DataSet((String)channelNames.get(c), (String)channelNames.get(c));
					List<String> sensorNames = new ArrayList<String>();
					List<String> calNames = new ArrayList<String>();
					List<String> rawNames = new ArrayList<String>();
					List<Double> calValues = new ArrayList<Double>();
					List<Double> rawValues = new ArrayList<Double>();
					// sampleCount runs across channels, so the counts must follow the column
					// order. Counts [2, 1] give the first set columns 0 and 1 and the second set
					// column 2.
					for(int i = 0; i < (Integer)channelCounts.get(c); i++){
						tempRow = (String [])this.rows.get(sampleCount);
						oc.addSample(tempRow[1], tempRow[2], tempRow[3], sampleValues[sampleCount]);
						if(!sensorNames.contains(tempRow[1])){
							sensorNames.add(tempRow[1]);
						}
						// A column whose second header entry is neither RAW nor CAL still reaches
						// addSample and sensorNames, but neither name/value pair.
						if(tempRow[2].equals("RAW")){
							rawNames.add(tempRow[3]);
							rawValues.add(sampleValues[sampleCount]);
						}
						if(tempRow[2].equals("CAL")){
							calNames.add(tempRow[3]);
							calValues.add(sampleValues[sampleCount]);
						}
						sampleCount++;
					}
					oc.sensorNames = new String[sensorNames.size()];
					oc.sensorNames = sensorNames.toArray(oc.sensorNames);
					// toArray reuses the array when it is big enough, so these name arrays are
					// sized to their own CAL or RAW lists and carry no trailing nulls.
					// Doubles.toArray always returns an array sized to its list.
					oc.calibratedNames = new String[calNames.size()];
					oc.calibratedNames = calNames.toArray(oc.calibratedNames);
					oc.uncalibratedNames = new String[rawNames.size()];
					oc.uncalibratedNames = rawNames.toArray(oc.uncalibratedNames);
					oc.calibratedData = new double[sensorNames.size()];
					oc.calibratedData = Doubles.toArray(calValues);
					oc.uncalibratedData = new double[sensorNames.size()];
					oc.uncalibratedData = Doubles.toArray(rawValues);
					objects[c] = oc;
				}
			}else{
				System.out.print("Not enough data");
			}
		}
		return objects;
	}

}
