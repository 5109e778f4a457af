/*
 * Replays a recorded CSV through two DeviceStatusAggregators in real time and writes what they
 * report to two CSV files. main picks input and output locations and links handler and
 * aggregators. processCsvFile keys both aggregators, starts their schedules, sleeps between rows
 * by the gap in the first column and sends each row as message 1000. Each aggregator reads its own
 * channel from the shared DataSets, and processMsgFromCallback writes each 1008 report to the peak
 * or trend file by its source name.
 */
package com.elvazo.algorithms.resultAggregator;

import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.SensorChannel;
import com.elvazo.driver.messages.GqMessage;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.sensors.SensorType;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Paths;
import java.sql.Timestamp;
import java.text.DecimalFormat;

public class ProcessUsingResultAggregator extends CallbackHandler implements Runnable{

	private static String inputFilePath = "C:\\Users\\User\\Desktop\\group-study\\data\\exported data\\data csv format\\skydiveordereddata.csv";
	private static String outputDirectory = "C:\\Users\\User\\Desktop\\group-study\\data\\exported data\\data csv format\\";			// Default output directory: ".//"
	private static File inputFile;
	private int skipCount = 1;
	private static String delimiter = ",";
	/**
	 * Both are built with windowMillis as their period, so each reports every 500 ms at the
	 * default value.
	 */
	private static DeviceStatusAggregator trendAggregator = new DeviceStatusAggregator(DeviceStatusAggregator.windowMillis);
	private static DeviceStatusAggregator peakAggregator = new DeviceStatusAggregator(DeviceStatusAggregator.windowMillis);
	private static BufferedWriter peakWriter;
	private static BufferedWriter trendWriter;
	
	// when true the aggregated results are written to CSV files in outputDirectory
	private boolean writeOutput = true;  
	
	private void processCsvFile(){
		System.out.println();
		inputFile = new File(inputFilePath);
		BufferedReader br = null;
		
		try {
			if (writeOutput){
				// Output files are created or overwritten under outputDirectory before any row is
				// read.
				FileWriter tileaggregateresults = new FileWriter(outputDirectory+"\\trendaggregateresults.csv");			// creates new text file
				trendWriter = new BufferedWriter(tileaggregateresults);
				
				FileWriter peakaggregateresults = new FileWriter(outputDirectory+"\\peakaggregateresults.csv");			// creates new text file
				peakWriter = new BufferedWriter(peakaggregateresults);
			}
			
			br = new BufferedReader(new FileReader(inputFile));
			// The first line is parsed only for its starting time in column 0 and is never
			// replayed, so it must be a numeric row.
			String processingline = br.readLine();							// reads and stores the first line
			String[] words = processingline.split(delimiter);	// separates the words in that line using the delimiter
			double lastTime = Double.parseDouble(words[0]);
			Timestamp timestamp = new Timestamp(System.currentTimeMillis());
			System.out.println(timestamp); 
			long threadStart = System.currentTimeMillis();
			
			// The timestamp key and CAL mode match the timestamp channel added to each row below,
			// which computeStats looks up.
			trendAggregator.setKeys(SensorChannel.TIMESTAMP_NAME, CalibrationMode.CAL.toString(), "GSR_Legacy_Trend", CalibrationMode.CAL.toString());
			trendAggregator.start();
			
			peakAggregator.setKeys(SensorChannel.TIMESTAMP_NAME, CalibrationMode.CAL.toString(), "GSR_Peak_Hold", CalibrationMode.CAL.toString());
			peakAggregator.start();
					
			// Per row, column 0 is the time used as ms, 4 the trend value, 8 the peak value, and 9
			// to 12 are character codes joined into the device id.
			while ((processingline = br.readLine()) != null){
				String[] elements=processingline.split(delimiter);
				
				String A =  Character.toString((char)(Integer.parseInt(elements[9])));
				String B =  Character.toString((char)(Integer.parseInt(elements[10])));
				String C =  Character.toString((char)(Integer.parseInt(elements[11])));
				String D =  Character.toString((char)(Integer.parseInt(elements[12])));
				String deviceKey = (A + B + C + D); // combines the four parts to a full deviceKey
				
				double thisTime = Double.parseDouble(elements[0]);
				// The gap is truncated to whole ms: 1000.0 then 1250.7 sleeps 250 ms; zero or
				// negative gaps do not sleep.
				long sleepMilis = (long)((thisTime-lastTime));
				DecimalFormat df = new DecimalFormat("#");
				df.setMaximumFractionDigits(8);
				
				if(sleepMilis>0){
					Thread.sleep(sleepMilis);
				}
				
				lastTime=thisTime;
				
				DataSet recievedData = new DataSet();
				recievedData.setDeviceId(deviceKey);
				// The timestamp is the replay wall clock, not the CSV time, so the aggregators'
				// age check sees each sample as fresh.
				double nowTimeMillis1 = System.currentTimeMillis();
				recievedData.addChannelData(SensorChannel.TIMESTAMP_NAME, CalibrationMode.CAL.toString(), "ms", nowTimeMillis1);
				
				recievedData.addChannelData("GSR_Legacy_Trend",  CalibrationMode.CAL.toString(), "no_units", Double.parseDouble(elements[4]));
				recievedData.addChannelData("GSR_Peak_Hold" , CalibrationMode.CAL.toString(), "no_units", Double.parseDouble(elements[8]));
				// Each row goes out as message 1000; aggregators accept any DataSet payload
				// whatever its id.
				this.sendCallBackMsg(1000, recievedData);
			}
			
			Timestamp finaltime = new Timestamp(System.currentTimeMillis());
			// stop cancels each schedule and sends 1009; a 250 ms pause then precedes the timing
			// output and file closing.
			trendAggregator.stop();
			peakAggregator.stop();
			Thread.sleep(250);
			System.out.println("");
			long totaltime = (System.currentTimeMillis()-threadStart);
			System.out.println(totaltime);
			if (writeOutput){
				peakWriter.close();
				trendWriter.close();
			}
		}
		catch (FileNotFoundException FNFE){
			FNFE.printStackTrace();
		}
		catch (IOException IOE){
			IOE.printStackTrace();
		}
		catch (InterruptedException IE){
			IE.printStackTrace();
		}
		finally {
			try {
				if (br != null) br.close();
			} catch (IOException IOE) {
				IOE.printStackTrace();
			}
			if (writeOutput){
				try {
					if (peakWriter != null) peakWriter.close();
				} catch (IOException IOE) {
					IOE.printStackTrace();
				}
				try {
					if (trendWriter != null) trendWriter.close();
				} catch (IOException IOE) {
					IOE.printStackTrace();
				}
			}
		}
	}

	/**
	 * Input is args[0], else the CSV at the classpath root, else the built-in path; output goes to
	 * args[1], else .//.
	 */
	public static void main(String[] args) {
		ProcessUsingResultAggregator startCsvProcess = new ProcessUsingResultAggregator();
		URL resource = startCsvProcess.getClass().getResource("/skydiveordereddata.csv");		// if looking for folder in jar file use "/" before folder name
		
		try {
			File res;
			res = resource != null ? Paths.get(resource.toURI()).toFile() : null;
			inputFilePath = args.length > 0 ? args[0] : res != null ? res.getAbsolutePath() : inputFilePath;
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		
		outputDirectory = args.length > 1 ? args[1] : ".//";
		// Both aggregators are linked to this handler, both ways, before any row is replayed.
		startCsvProcess.setWaitForData(peakAggregator);
		startCsvProcess.setWaitForData(trendAggregator);		
		peakAggregator.setWaitForData(startCsvProcess);
		trendAggregator.setWaitForData(startCsvProcess);
		startCsvProcess.processCsvFile();
	}

	@Override
	protected void processMsgFromCallback(CallbackEnvelope message) {
		// Only 1008 reports are written; the source name is Aggregator_ plus the channel, so
		// GSR_Peak_Hold goes to the peak file and GSR_Legacy_Trend to the trend file.
		if (message.msgId == 1008){
			if (((DataSet)message.payload).getSourceName().contains("Peak")){
				try {				
					double timeStamp = ((DataSet)message.payload).getChannelValue(SensorType.TIMESTAMP);
					// The value written is the count of devices reading 1, not the percentage,
					// after the timestamp in Double.toString form.
					double value = ((DataSet)message.payload).getChannelValue(DeviceStatusAggregator.trueDevices);
					
					String writer = Double.toString(timeStamp);
					writer += "," + Double.toString(value);						
					
					if (writeOutput){
						peakWriter.write(writer);				//Save the stream to the file
						peakWriter.newLine();					//Create a new line
					}
				} catch (IOException IOE) {
					IOE.printStackTrace();
				}
			}
			else if (((DataSet)message.payload).getSourceName().contains("Trend")){
				try {				
					double timeStamp = ((DataSet)message.payload).getChannelValue(SensorType.TIMESTAMP);
					double value = ((DataSet)message.payload).getChannelValue(DeviceStatusAggregator.trueDevices);
					
					String writer = Double.toString(timeStamp);
					writer += "," + Double.toString(value);						
					
					if (writeOutput){
						trendWriter.write(writer);				//Save the stream to the file
						trendWriter.newLine();					//Create a new line
					}
				} catch (IOException IOE) {
					IOE.printStackTrace();
				}			
			}
		}
	}
		
	@Override
	public void run() {
		this.processCsvFile();		
	}

}
