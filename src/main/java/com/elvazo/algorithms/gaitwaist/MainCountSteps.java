/*
 * Counts steps in a comma-separated sensor file by reading it in chunks of up to 500000 rows and
 * using only the Y-axis column. Each chunk's Y values are band-pass filtered through the
 * SignalFilter held by a StepCounter, and Peakdet counts the peaks of the filtered signal. The
 * per-chunk count is added to a running total. main sets the StepCounter's package-private fields
 * directly instead of calling methods on it. For each chunk it appends three tab-separated CSV
 * files: the raw Y values, the filtered values, and each peak's value with its position.
 */
package com.elvazo.algorithms.gaitwaist;

import com.elvazo.algorithms.util.Peakdet;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainCountSteps {
	public static void main(String[] args) throws IOException {
		
		// Lower and upper band edges, passed to SignalFilter as BAND_PASS cutoffs together with a
		// sample frequency of 256.
		double[] cutoff = new double[]{0.2d, 1.3d};
		AccelChunk chunk = new AccelChunk();
		StepCounter stepCount = null;
		
		try {
			//Instantiate a StepCounter object
			stepCount = new StepCounter(256, cutoff);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		int row;
		// The second command-line argument overrides the output folder; every output name appends
		// a backslash and a chunk-numbered file name to it.
		String path = args.length > 1 ? args[1] : "C:\\Users\\jdoe\\Desktop\\GaitAlgortihm\\tmp\\"; //Path of folder where the file wants to be saved
		String nameRead = "readedFile";
		String nameFiltered = "filteredData";
		String nameMaxima = "Max";
		String extension = ".csv"; //File extension
		String str = "\t";
		// First line of every output file: a quoted "sep=" line followed by a tab, which
		// spreadsheet tools read as the column delimiter.
		String strHeader = "\"sep=" + str + "\"";
		
		//Data file directory
		String sensorFile  = args.length > 0 ? args[0] : "C:\\Users\\jdoe\\Desktop\\GaitAlgortihm\\Data\\108_21_L3.csv";
		String line = "";
		String csvsep = ",";
		int totalSteps = 0;
		int totalRows = 0;
		int counter = 0;
		int chunkNum = 1;
		BufferedReader br = new BufferedReader(new FileReader(sensorFile)); //Open the buffer
		// line starts as "" so the outer loop runs at least once; it becomes null once readLine
		// reaches end of file.
		while (line != null){
			chunk = new AccelChunk(); //Instantiate an AccelChunk object
			// counter is tested before readLine, so when a chunk is full no line is consumed and
			// lost; the next chunk starts with that line.
			while (counter < 500000 && (line = br.readLine()) != null){ //Insert every element of a row to a corresponding AccelChunk object attribute
				// Columns 0, 1, 5, 6 and 7 are parsed; a row with fewer than eight fields or a
				// non-numeric field throws and ends the program.
				String[] lineSplit = line.split(csvsep); 
				chunk.sampleCounter.add(Double.parseDouble(lineSplit[0]));
				chunk.timestamps.add(Double.parseDouble(lineSplit[1]));
				chunk.accelX.add(Double.parseDouble(lineSplit[5]));
				chunk.accelY.add(Double.parseDouble(lineSplit[6]));
				chunk.accelZ.add(Double.parseDouble(lineSplit[7]));
				counter++;
				totalRows++;
			}
			// This pass read nothing when the row count is an exact multiple of 500000, for
			// example 1000000 rows giving an empty third pass, so no empty files are written; the
			// first chunk is processed even when the file is empty.
			if (chunk.sampleCounter.isEmpty() && chunkNum > 1){
				break;
			}
			counter = 0;
			System.out.println("Chunk = " + chunkNum);
			System.out.println("Rows = " + totalRows);
			
			//Count Steps ---------------------
			int stepsBefore = totalSteps;
			List accel = chunk.accelY; 
			// Reset per chunk before it is overwritten with this chunk's peak count.
			stepCount.stepCount = -1;
			double[] in = new double[accel.size()];
			for (int k = 0; k < accel.size(); k++){
				in[k] = (Double) accel.get(k);
			}
			
			//Filter the data
			double[] filtered = stepCount.filter.filterData(in);
			stepCount.filteredData = new ArrayList(filtered.length);
			for (int k = 0; k < filtered.length; k++){
				stepCount.filteredData.add(filtered[k]);
			}
			
			//Count peaks
			stepCount.peakDetector = new Peakdet(stepCount.filteredData, 0.2);
			stepCount.peakDetector.findPeaks();
			stepCount.stepCount = stepCount.peakDetector.countPeaks();
			totalSteps = stepsBefore + stepCount.stepCount;
			System.out.println("Steps = " + totalSteps);
			//---------------------------------
			
			String fileNameR = path+"\\"+nameRead+"_"+chunkNum+extension;
			String fileNameG = path+"\\"+nameFiltered+"_"+chunkNum+extension;
			String fileNameM = path+"\\"+nameMaxima+"_"+chunkNum+extension;
			chunkNum++; 
			
			//Create a file with the information that was readed ------------------------------------
			File fileR = new File(fileNameR);
			BufferedWriter bw = new BufferedWriter(new FileWriter(fileR, true)); 
			bw.write(strHeader);
			bw.newLine();
			for (row=0; row<chunk.accelY.size();row++){
				String bnStr = "";
				// One value per line, followed by a tab.
				bnStr += chunk.accelY.get(row)+str;
				bw.write(bnStr);
				bw.newLine();
			}
			bw.close(); //Close buffer to save file
			//---------------------------------------------------------------------------------------
			
			//Create a file with the filtered data ---------------------------------------------------
			File fileG = new File(fileNameG);
			bw = new BufferedWriter(new FileWriter(fileG, true));
			bw.write(strHeader);
			bw.newLine();
			List filteredVector = stepCount.filteredData;
			for (row=0; row<filteredVector.size(); row++){
				String bnStr = "";
				bnStr += filteredVector.get(row)+str;
				bw.write(bnStr);
				bw.newLine();
			}
			bw.close(); //Close buffer to save file
			//---------------------------------------------------------------------------------------
			
			//Create a file with the maxima info ---------------------------------------------------- 
			File fileM = new File(fileNameM);
			bw = new BufferedWriter(new FileWriter(fileM, true));
			bw.write(strHeader);
			bw.newLine();
			Peakdet obj = stepCount.peakDetector;
			List peaks = obj.getMaxValues();
			List positions = obj.getMaxPositions();
		
			// Peak values and positions are indexed together, giving one row per peak: the value,
			// then its position.
			for (row=0; row<peaks.size();row++){
				String bnStr = "";
				bnStr += peaks.get(row)+str;
				bnStr += positions.get(row)+str;
				bw.write(bnStr);
				bw.newLine();
			}
			bw.close(); //Close buffer to save file
			//---------------------------------------------------------------------------------------
		}
		br.close(); //Close the input buffer
		// Total over all chunks, equal to the last per-chunk figure printed.
		System.out.println("Steps = " + totalSteps);
	}
}
