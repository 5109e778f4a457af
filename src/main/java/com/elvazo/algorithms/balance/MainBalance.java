/*
 * Reads a tab-separated accelerometer recording and processes it in chunks of up to 500000 rows;
 * the input path comes from the first argument and the output folder from the second, each with a
 * default. For each chunk it rebuilds the time axis in seconds from the chunk's first sample and
 * builds a BalanceMetrics. One pass over the samples then fills in the per-sample speed, the x and
 * y speed components, the total distance and the path length, and from those sums it derives mean
 * speed, mean frequency and the AP and ML displacement. The raw accel rows and the speed pairs are
 * appended to per-chunk CSV files, and the metrics and elapsed milliseconds are printed.
 */
package com.elvazo.algorithms.balance;

import com.elvazo.algorithms.gaitwaist.AccelChunk;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainBalance {
	
	public static void main(String args[]) throws IOException {
		AccelChunk chunk = new AccelChunk();
		String acqFolder = args.length > 1 ? args[1] : "C:\\Users\\jdoe\\Desktop\\BalanceAlgorithm\\";
		String acqFileName = "balanceFile";
		String acqFileNameData = "readData";
		String acqFileExtension = ".csv";
		String sampSeparator = "\t";
		String delimiter = "\t";
		// Written as the first line of every output file; it declares the tab as the column
		// separator for spreadsheet readers.
		String header = "\"sep="  + delimiter + "\"";
		
		String filePath = args.length > 0 ? args[0] : "C:\\Users\\jdoe\\Documents\\MATLAB\\balanceData\\desk_test_03.dat";
		// The reader is closed in the finally block, even when parsing throws.
		BufferedReader br = new BufferedReader(new FileReader(filePath));
		
		String line = "";
		String splitBy = "\t";
		int numberRowAct = 0;
		//Ignore headers
		br.readLine();
		br.readLine();
		br.readLine();
		br.readLine();
		int chunkNumber = 1;
		// totalRows is never reset, so the printed "Rows" is a running total across chunks, while
		// numberRowAct counts rows per chunk.
		int totalRows = 0; 
		// The loop ends once a read returns null; the chunk that reached end of file is still
		// processed unless it holds no rows.
		try {
		// line starts as an empty string rather than null so that the first pass enters the loop.
		while (line != null) {		
			AccelChunk balanceAccelChunk = new AccelChunk();
			// the row count is checked first so no line is read and dropped at a chunk boundary
			while (numberRowAct < 500000 && (line = br.readLine()) != null) {

				// Column 0 is the timestamp and columns 1 to 3 are accel x, y and z; extra columns
				// are ignored, while a short row or non-numeric text throws and ends the run.
				String[] balanceAccel = line.split(splitBy);

				balanceAccelChunk.timestamps.add(Double.parseDouble(balanceAccel[0]));
				balanceAccelChunk.accelX.add(Double.parseDouble(balanceAccel[1]));
				balanceAccelChunk.accelY.add(Double.parseDouble(balanceAccel[2]));
				balanceAccelChunk.accelZ.add(Double.parseDouble(balanceAccel[3]));
				
				numberRowAct ++;
				totalRows ++;
			}
			// An empty chunk appears when the file ends exactly on a 500000-row boundary;
			// BalanceMetrics would fail on it, because it reads the last element of the time list.
			if (numberRowAct == 0) {
				break;
			}
			List<Double> timestampVals = new ArrayList<Double>(balanceAccelChunk.timestamps.size());
			List<Double> timestamps = balanceAccelChunk.timestamps;
			//Calculate the TimeStamp offset
			timestampVals.add((double) 0);
			// A running sum of successive differences gives t_i - t_0; timestamps 1000, 1010, 1030
			// become 0, 10 and 30, then 0, 0.01 and 0.03 after the division by 1000.
			for(int i = 1; i < balanceAccelChunk.timestamps.size(); i++) {
				timestampVals.add(timestampVals.get(i-1) + (timestamps.get(i) - timestamps.get(i-1)));
				
			}
			//TimeStamp convert to seconds
			for(int i = 0; i < timestampVals.size(); i++) {			
				timestampVals.set(i, timestampVals.get(i)/1000);
				
			}
			
			balanceAccelChunk.timeSequence = timestampVals;
			numberRowAct = 0; 
			System.out.println("Chunk = " + chunkNumber);
			System.out.println("Rows = " + totalRows);
			// duration is set from the last time value, so it is the chunk's span in seconds; 1.2
			// is passed as the leg length.
			BalanceMetrics bm = new BalanceMetrics(balanceAccelChunk.accelX, balanceAccelChunk.accelY, balanceAccelChunk.accelZ, balanceAccelChunk.timeSequence,1.2);
			BalanceMetrics bm2 = new BalanceMetrics(balanceAccelChunk.accelX, balanceAccelChunk.accelY, balanceAccelChunk.accelZ, balanceAccelChunk.timeSequence,1.2);
			
			
			// Only the metric loop and the four ratios after it fall inside the timed span.
			long initTime = System.currentTimeMillis();
			
			double meandy = 0;
			double meandx = 0;
			for (int i = 0; i < bm.accelX.size(); i++) {
				// If all three axes are zero, abs is 0 and the divisions below produce NaN or
				// infinity.
				double abs = Math.sqrt(Math.pow((double)bm.accelZ.get(i), 2) + Math.pow((double)bm.accelX.get(i), 2) + Math.pow((double)bm.accelY.get(i), 2));
				bm.accelMagnitude.add(abs);
				//Speed magnitude from the leg length and the tilt of the accel vector
				double speed = -1*bm.legLength/(-1*(double) bm.accelY.get(i) / abs);
				// The speed expression reduces to legLength * abs / accelY; for accel (0.98, 9.8,
				// 0), abs is about 9.849 and speed is about 1.206, and a zero accelY gives
				// infinity.
				bm.speeds.add(speed);
				//Speed x = speed * accel x /accel magnitud
				double dx = speed * ((double) bm.accelX.get(i) / abs);
				// Scaling by accelX/abs leaves legLength * accelX / accelY; in the example, 1.2 *
				// 0.98 / 9.8 = 0.12.
				bm.speedX.add(dx);
				//Speed y = speed * accel z /accel magnitud
				double dy = speed * ((double)bm.accelZ.get(i) / abs);
				bm.speedY.add(dy);
				//Total Distance
				double dTotal = 0.0;
				// Sample 0 has no predecessor; later samples read the previous point back from the
				// lists that were just appended.
				if (i != 0) {
					dTotal = Math.sqrt(Math.pow((dy - (double) bm.speedY.get(i - 1)), 2)
							+ Math.pow((dx - (double) bm.speedX.get(i - 1)), 2));
								
					bm.totalDistance += dTotal;
				}
				//Path Length
				double distance = 0.0;
				// Path length adds each point's distance from the origin, while total distance
				// adds the step between neighbouring points.
				distance = Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));

				bm.pathLength += distance;
				meandy += Math.abs(dy);
				meandx += Math.abs(dx);
			}
			//Mean Speed = Total Distance/Duration
			bm.meanSpeed = bm.totalDistance/bm.duration;
						
			//Mean Frequency = Total Distance / 2*Pi*Path Length
			bm.meanFrequency = bm.totalDistance / (2 * Math.PI * bm.pathLength);
			
			//Anterior-Posterior Displacement = 1 / N * Sum (|SpeedY|)
			bm.apDisplacement = 1 / (double) bm.accelX.size() * meandy;
			
			//Medial-Lateral Displacement = 1 / N * Sum (|SpeedX|)
			bm.mlDisplacement = 1 / (double) bm.accelX.size() * meandx;
			
			long finalTime = System.currentTimeMillis();
			
			// A single-row chunk has a duration of 0, so meanSpeed above becomes NaN.
			List<Double> speedY = bm.speedY;
			List<Double> speedX = bm.speedX;
			
			// Builds names such as balanceFile_1.csv, joined to the folder with a backslash.
			String acqFullFolderName = acqFolder + "\\" + acqFileName + "_" + chunkNumber + acqFileExtension;
			String acqFullFileNameData = acqFolder + "\\" + acqFileNameData + "_" + chunkNumber + acqFileExtension;
			chunkNumber++;
			
	        //Save Accel data
			String sampData = "";
			File fileExport2 = new File(acqFullFileNameData); 
			// Append mode means a rerun adds another header and its rows after the existing
			// content instead of replacing it.
			BufferedWriter bf2 = new BufferedWriter(new FileWriter(fileExport2, true));
			bf2.write(header);
			bf2.newLine();
			for(int i = 0; i < balanceAccelChunk.accelY.size() ; i++){
	        	// Every row ends with a separator after its last value.
	        	sampData = "" + balanceAccelChunk.accelX.get(i) + (sampSeparator);
	        	sampData = sampData + balanceAccelChunk.accelY.get(i) + sampSeparator;
	        	sampData = sampData + balanceAccelChunk.accelZ.get(i) + sampSeparator;
	               
	        	bf2.write(sampData);
	        	bf2.newLine();
	        }
	        bf2.close();	
			
	        //Save speeds
			String sampData2 = "";
			File fileExport = new File(acqFullFolderName); 
			BufferedWriter bf = new BufferedWriter(new FileWriter(fileExport, true));
			bf.write(header);
			bf.newLine();
			// Speed rows hold speedY first, then speedX.
			for(int i = 0; i < speedY.size() ; i++){
	        	sampData2 = "" + speedY.get(i) + (sampSeparator);
	        	sampData2 = sampData2 + speedX.get(i) + sampSeparator;
	               
	        	bf.write(sampData2);
	        	bf.newLine();
	        }
	        bf.close();	
	        
	        System.out.println("Mean Speed = " + bm.meanSpeed);
			System.out.println("Mean Frequency = " + bm.meanFrequency);
			System.out.println("AP Displacement = " + bm.apDisplacement);
			System.out.println("ML Displacement = " + bm.mlDisplacement);
			System.out.println("Total distance = " + bm.totalDistance);
			
			
			System.out.println("Mean Speed Efficient = " + bm2.meanSpeed);
			System.out.println("Mean Frequency Efficient = " + bm2.meanFrequency);
			System.out.println("AP Displacement Efficient = " + bm2.apDisplacement);
			System.out.println("ML Displacement Efficient = " + bm2.mlDisplacement);
			System.out.println("Total distance Efficient = " + bm2.totalDistance);
			System.out.println("Mili Balance = " + (finalTime - initTime));
		}
		} finally {
			br.close();
		}
	}

}
