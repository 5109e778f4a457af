package com.elvazo.advance;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a CSV whose first linesPerSample lines are headers with one entry per column; each later
 * line is one row of numbers.
 */
public class CsvDataReader{
		
	private BufferedReader reader;
	private String delimiter;
	private int linesPerSample;
	
	/**
	 * One String[linesPerSample] per column, where slot k holds that column's entry from header
	 * line k.
	 */
	public List rows = new ArrayList();
	/**
	 * Runs of equal names on the first header line, with matching run lengths in channelCounts.
	 * "A,A,B" gives [A,B] and [2,1]. A name only merges with the run just before it, so "A,B,A"
	 * gives three runs.
	 */
	public List channelNames = new ArrayList();
	public List channelCounts = new ArrayList();
	
	/**
	 * This function will read in a row of values from the CSV file. The row will be stored in an array
	 * of type double.
	 * 
	 * @return the parsed values, or null at the end of the file, when the column count does not match or on a read error
	 */
	public final double[] readRow(){

		double [] sampleArray = null;
		String line = null;
		if (reader == null) {
			return null;
		}
		try {
			line = reader.readLine();
			if(line != null){
				String [] sampleStr = line.split(delimiter);
				// A row is parsed only if it has one value per header column, or if there are no
				// header lines. Otherwise null is returned, just as at end of file.
				if (sampleStr.length == rows.size() || linesPerSample == 0){	
					sampleArray = new double[sampleStr.length];
					int i = 0;
					for(String s:sampleStr){
						// A non-numeric field throws NumberFormatException out of this method;
						// only IOException is caught.
						sampleArray[i] = Double.parseDouble(s);	
						i++;
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return sampleArray;
	}
		
	
	public CsvDataReader(String filePath, String delimiter, int linesPerSample){
		this(filePath, delimiter, linesPerSample, 0);
	}
	
	private CsvDataReader(String filePath, String delimiter, int linesPerSample, int offset){
	
		this.linesPerSample = linesPerSample;
		File inputFile = new File(filePath);
		this.delimiter = delimiter;
		String line;
		try {
			reader = new BufferedReader(new FileReader(filePath));
			
				try {
					int cc = 1;
					// Consumes the header lines, so the first readRow call returns the first data
					// line.
					for(int k = 0; k < this.linesPerSample; k++){
						line = reader.readLine();
						if (line == null) {
							break;
						}
						String[] values = line.split(delimiter);
						for(int i = 0; i < values.length; i++){
							if(k == 0){
								String [] temp = new String[this.linesPerSample];
								temp[k] = values[i];
								rows.add(temp);
								if(channelNames.size() == 0){
									//add a new row
									channelNames.add(values[0]);
								}else{
									String tempChName = (String) channelNames.get(channelNames.size()-1);
									//add a new row if the channel name changes
									if (!tempChName.equals(values[i])){
										channelNames.add(values[i]);
										channelCounts.add(cc);
										cc = 1;
									}else{
										cc++;
									}
								}
								if(i == values.length-1){
									channelCounts.add(cc);
								}
							}else{
								// Later header lines fill slot k of the entry made for column i by
								// the first line.
								String [] temp = (String []) rows.get(i);
								temp[k] = values[i];
								rows.set(i, temp);
							}
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
}
