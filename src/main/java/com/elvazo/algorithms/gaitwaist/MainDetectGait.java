/*
 * Detects gait periods in a tab-separated sensor file by reading it in chunks of up to 500000 rows
 * after two header lines. Each chunk gets an elapsed-time vector in seconds and is passed to
 * GaitDetector along with its X, Y and Z acceleration. The chunk's gait start and end times,
 * samples and periods are then merged into whole-recording lists. Later chunks are shifted by the
 * summed duration of earlier chunks and by 500000 samples per earlier chunk. Per chunk it appends
 * three CSV files: raw axes with time, filtered axes with variance, and window values with
 * activity states. At the end, activity states are counted as sedentary (zero) or active and
 * converted to seconds, minutes and fractions, which are printed with the merged gait lists.
 */
package com.elvazo.algorithms.gaitwaist;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainDetectGait {
	public static void main(String[] args) throws IOException {
		// Band edges given to GaitDetector along with 102.4 and 200.
		double[] cutoff = new double[]{0.5d, 20.0d};
		AccelChunk chunk = new AccelChunk();
		List gaitStatus = new ArrayList();
		List starts = new ArrayList();
		List ends = new ArrayList();
		List startSamples = new ArrayList();
		List endSamples = new ArrayList();
		List gaitPeriods = new ArrayList();
		// Running sum of each processed chunk's elapsed span in seconds; it offsets the gait times
		// of later chunks.
		double previousChunkEnd = 0;
		
		//Instantiate object that identifies gait period
		GaitDetector gaitDetect = new GaitDetector(102.4, cutoff, 200); 
		
		int samplePeriod = 0;
		int row;
		String path = args.length > 1 ? args[1] : "C:\\Users\\jdoe\\Desktop\\GaitAlgortihm\\detect gait\\"; //Path of folder where the file wants to be saved
		String nameRead = "readedFile";
		String nameFiltered = "filteredData";
		String nameResults = "Results";
		String extension = ".csv"; //File extension
		String str = "\t";
		String strHeader = "\"sep=" + str + "\"";
		
		//Data file directory
		String sensorFile  = args.length > 0 ? args[0] : "C:\\Users\\jdoe\\Documents\\MATLAB\\data\\2015_04_30_FT1_1_Session6_Waist_Calibrated.csv";
		String line = "";
		// Tab-separated input; columns 0, 2, 9, 10 and 11 are parsed from each row.
		String csvsep = "\t";
		int totalRows = 0;
		int counter = 0;
		int i = 1;
		BufferedReader br = new BufferedReader(new FileReader(sensorFile)); //Open the buffer
		try {
		// Both header lines are discarded, so every remaining line must parse as numbers.
		br.readLine(); //Ignore headers
		br.readLine(); 
		while (line != null){
			chunk = new AccelChunk(); //Instantiate an AccelChunk object
			while (counter < 500000 && (line = br.readLine()) != null){ //Insert every element of a row to a corresponding AccelChunk object attribute
				String[] lineSplit = line.split(csvsep);
				chunk.sampleCounter.add(Double.parseDouble(lineSplit[0])); //Counter 
				chunk.timestamps.add(Double.parseDouble(lineSplit[2])); //Timestamp
				chunk.accelX.add(Double.parseDouble(lineSplit[9]));
				chunk.accelY.add(Double.parseDouble(lineSplit[10]));
				chunk.accelZ.add(Double.parseDouble(lineSplit[11]));
				counter++;
				totalRows++;
			}
			if (chunk.sampleCounter.isEmpty() && i > 1){
				break;
			}
			
			//Build the elapsed time (s) of every row into the chunk.time vector
			ArrayList samplingPeriod = new ArrayList(chunk.sampleCounter.size());
			List timeStamp = chunk.timestamps;
			samplingPeriod.add(0.0);
			double sample = 0.0;
			int j;
			for (j=1; j< chunk.sampleCounter.size(); j++){//Row
				sample = (Double) samplingPeriod.get(j-1) + ((Double) timeStamp.get(j) - (Double) timeStamp.get(j-1));
				samplingPeriod.add(sample);
			}
			
			for (j=0;j<samplingPeriod.size(); j++){
				samplingPeriod.set(j, (Double) samplingPeriod.get(j)/1000.0);
			}
			chunk.time = samplingPeriod; 
			
			counter = 0;
			System.out.println("Chunk = " + i);
			System.out.println("Rows = " + totalRows);
			
			//Detect Gait Period ---------------------
			gaitDetect.detectGait(chunk.accelX, chunk.accelY, chunk.accelZ, chunk.time);
			gaitStatus.addAll(gaitDetect.activityStates);
			samplePeriod = gaitDetect.samplePeriod;
			// The first chunk's results are copied unchanged; later chunks are shifted onto the
			// whole-recording timeline.
			if (i==1){
				starts.addAll(gaitDetect.startTimes);
				ends.addAll(gaitDetect.endTimes);
				startSamples.addAll(gaitDetect.startSamples);
				endSamples.addAll(gaitDetect.endSamples);
				gaitPeriods.addAll(gaitDetect.gaitPeriods);
				// Elapsed time of the chunk's last row, which is its span from first to last
				// timestamp.
				previousChunkEnd = chunk.time.get(chunk.time.size()-1);
			}
			else{
				List chunkStarts = gaitDetect.startTimes;
				List chunkEnds = gaitDetect.endTimes;
				for (j=0; j< chunkStarts.size(); j++){
					// Starts and ends are indexed together; if chunk 1 spans 300.0 s, a start of
					// 12.5 s in chunk 2 is stored as 312.5.
					starts.add((Double) chunkStarts.get(j)+previousChunkEnd);
					ends.add((Double) chunkEnds.get(j)+previousChunkEnd);
				}
				int shift = chunk.time.size();
				// Assumes every earlier chunk held exactly 500000 rows, so sample 40 of chunk 3
				// becomes 1000040.
				shift = (500000*(i-1));
				List chunkStartSamples = gaitDetect.startSamples;
				List chunkEndSamples = gaitDetect.endSamples;
				for (j=0;j<chunkStartSamples.size(); j++){
					startSamples.add((Integer) chunkStartSamples.get(j)+shift);
					endSamples.add((Integer) chunkEndSamples.get(j)+shift);
				}
				gaitPeriods.addAll(gaitDetect.gaitPeriods);
				// Adds this chunk's span so the next chunk's times are offset past it.
				previousChunkEnd += chunk.time.get(chunk.time.size()-1);
			}
			//----------------------------------------
			
			//Obtain filtered data
			double[] filteredX = gaitDetect.filteredX;
			double[] filteredY = gaitDetect.filteredY;
			double[] filteredZ = gaitDetect.filteredZ;
			List variance = gaitDetect.variance;
			
			String fileNameR = path+"\\"+nameRead+"_"+i+extension;
			String fileNameF = path+"\\"+nameFiltered+"_"+i+extension;
			String fileNameRS = path+"\\"+nameResults+"_"+i+extension;
			// Incremented after the names are built, so the files carry the number of the chunk
			// just processed.
			i++;
			
			//Create a file with the information that was readed ------------------------------------
			File fileR = new File(fileNameR);
			BufferedWriter bw = new BufferedWriter(new FileWriter(fileR, true)); 
			bw.write(strHeader);
			bw.newLine();
			for (row=0; row<chunk.accelY.size();row++){
				String bnStr = "";
				bnStr += chunk.accelX.get(row)+str;
				bnStr += chunk.accelY.get(row)+str;
				bnStr += chunk.accelZ.get(row)+str;
				bnStr += chunk.time.get(row)+str;
				bw.write(bnStr);
				bw.newLine();
			}
			bw.close(); //Close buffer to save file
			//---------------------------------------------------------------------------------------
			
			//Create a file with the filtered data ---------------------------------------------------
			File fileF = new File(fileNameF);
			bw = new BufferedWriter(new FileWriter(fileF, true));
			bw.write(strHeader);
			bw.newLine();
			// Rows follow filteredX's length; the Y, Z and variance values are read at the same
			// index.
			for (row=0; row<filteredX.length; row++){
				String bnStr = "";
				bnStr += filteredX[row]+str;
				bnStr += filteredY[row]+str;
				bnStr += filteredZ[row]+str;
				bnStr += variance.get(row)+str;
				bw.write(bnStr);
				bw.newLine();
			}
			bw.close(); //Close buffer to save file
			//---------------------------------------------------------------------------------------
			
			//Create a file with the gait results ---------------------------------------------------- 
			List verySmallPeaks = gaitDetect.windowValues;
			List threshold = gaitDetect.activityStates;
			File fileRS = new File(fileNameRS);
			bw = new BufferedWriter(new FileWriter(fileRS, true));
			bw.write(strHeader);
			bw.newLine();
			for (row=0; row<verySmallPeaks.size();row++){
				String bnStr = "";
				bnStr += verySmallPeaks.get(row)+str;
				bnStr += threshold.get(row)+str;
				bw.write(bnStr);
				bw.newLine();
			}
			bw.close(); //Close buffer to save file
			//---------------------------------------------------------------------------------------
		}
		} finally {
			// Closes the reader even when parsing or detection throws.
			br.close();
		}
		//Display the amount of time in an active state and sedentary state
		int activeTime = 0;
		int sedentaryTime = 0;
		for (row=0; row<gaitStatus.size(); row++){
			// State 0 counts as sedentary; any other value counts as active.
			if ((Integer) gaitStatus.get(row)==0){
				sedentaryTime++;
			}
			else{
				activeTime++;
			}
		}
		
		// samplePeriod is an int from the last chunk processed, so each product is an integer
		// count multiplied by it.
		double activeTimeS = activeTime*samplePeriod;
		double sedentaryTimeS = sedentaryTime*samplePeriod;
		int totalTimeS = gaitStatus.size()*samplePeriod;
		double activeTimeMin = activeTimeS / 60.0;
		double sedentaryTimeMin = sedentaryTimeS / 60.0;
		double totalTimeMin = totalTimeS / 60.0;
		// These are fractions between 0 and 1, not percentages; 30 active out of 90 states with
		// samplePeriod 2 gives 60 s of 180 s, which is 0.333.
		double activeTimePercent = activeTimeS / totalTimeS;
		double sedentaryTimePercent = sedentaryTimeS / totalTimeS;
		
		System.out.println("Active time (s) = " + activeTimeS);
		System.out.println("Sedentary time (s) = " + sedentaryTimeS);
		System.out.println("Total time (s) = " + totalTimeS);
		System.out.println("Active time (min) = " + activeTimeMin);
		System.out.println("Sedentary time (min) = " + sedentaryTimeMin);
		System.out.println("Total time (min) = " + totalTimeMin);
		System.out.println("Percent active time (s) = " + activeTimePercent);
		System.out.println("Percent sedentary time (s) = " + sedentaryTimePercent);
		System.out.println();
		System.out.println();
		
		// The merged lists are printed in chunk order.
		System.out.println("Gait period start times (s): ");
		for (row = 0; row<starts.size(); row++){
			System.out.println(starts.get(row));
		}
		System.out.println();
		System.out.println("Gait period end times (s): ");
		for (row = 0; row<ends.size(); row++){
			System.out.println(ends.get(row));
		}
		System.out.println();
		System.out.println("Gait period start samples: ");
		for (row = 0; row<startSamples.size(); row++){
			System.out.println(startSamples.get(row));
		}
		System.out.println();
		System.out.println("Gait period end samples: ");
		for (row = 0; row<endSamples.size(); row++){
			System.out.println(endSamples.get(row));
		}
		System.out.println();
		System.out.println("Gait period time (s): ");
		for (row = 0; row<gaitPeriods.size(); row++){
			System.out.println(gaitPeriods.get(row));
		}
	}
}
