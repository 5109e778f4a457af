/*
 * Re-times a device's stored timestamps over an inclusive index range by fitting a line from
 * device sample times to reference times and writing slope*t+intercept back. performSync reads a
 * thinned set of pairs and fits a first line. It picks the points whose residual is above a
 * threshold that starts at the residual standard deviation and moves in steps of 1 until about
 * minLimit points remain, then refits on those points alone. The range is then rewritten in
 * batches of chunkSize rows, and progress goes out as message 109 tagged with the session and
 * syncId.
 */
package com.elvazo.dataprocessing;

import com.almworks.sqlite4java.SQLiteException;
import com.elvazo.database.DatabaseHandler;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackMessage;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driverUtilities.DebugLogger;

import java.util.ArrayList;

import org.apache.commons.math.stat.descriptive.DescriptiveStatistics;
import org.apache.commons.math.stat.regression.SimpleRegression;

public class ShimmerBTSyncDataMinLinFit extends CallbackHandler {

	static {
		new DebugLogger("ShimmerSyncData", true);
	}
	/**
	 * This is both the number of rows read and written per batch and the rough target for how many
	 * pairs feed the fit.
	 */
	private int chunkSize = 100000;
	private String deviceId = "";
	private int syncId = 0;
	private int startIndex = 0;
	private int endIndex = 0;
	private int sampleCount = 0;
	private int samplesPerSecond = 15;
	private int maxSamples;
	
	private boolean enabled = true;

	private ArrayList sampleTimes = new ArrayList();
	private ArrayList referenceTimes = new ArrayList();
	
	
	private String label = "";
	
	private ArrayList pendingValues = new ArrayList();
	private DatabaseHandler dbHandler; 
	private boolean complete = true;
	private String sessionTag;
	
	public ShimmerBTSyncDataMinLinFit(String deviceId, int syncId, double fs, int startIndex, int endIndex, String sessionTag, DatabaseHandler dbHandler){
		this.deviceId = deviceId;
		this.syncId = syncId;
		this.sessionTag = sessionTag;
		this.dbHandler = dbHandler;
		this.maxSamples = (int) (fs * samplesPerSecond);
		this.startIndex = startIndex;
		this.endIndex = endIndex;
		// The count is inclusive, so startIndex 0 and endIndex 9 give 10.
		sampleCount = this.endIndex-this.startIndex+1;
	}
	
	
	public static void main(String[] args) {
		
	}
	/**
	 * progress is the fraction of rows written; lastProgress is the value at the last report, and
	 * batch reports send the difference between them.
	 */
	private double progress = 0;
	private double lastProgress = 0;


	

	/***
	 * Fits a linear mapping between the stored time stamps of the device and applies it to the stored time stamps in chunks.
	 * Returns 1 when done, 0 when a database error stopped it (chunks written before stay written).
	 */
	
	public final int performSync(){
		try {
			int stepSize = 1;
			if (sampleCount<chunkSize){
				stepSize = 1;
			} else {
				// Integer division happens before rounding, so 250000/100000 gives 2 and every
				// second row is read.
				stepSize = Math.round(sampleCount/chunkSize);
			}
		
			ArrayList currentResultTmp = dbHandler.getSyncTimeStamps(deviceId,startIndex,endIndex,stepSize);
			
			
			
			SimpleRegression linearRegression = new SimpleRegression();
			ArrayList script = new ArrayList();
			
			ArrayList temp = new ArrayList();
			ArrayList mem = new ArrayList();
			
			// Index 1 holds device sample times (x) and index 0 holds reference times (y).
			ArrayList<Double> sampleTimesTmp = (ArrayList<Double>)currentResultTmp.get(1);
			ArrayList<Double> referenceTimesTmp = (ArrayList<Double>)currentResultTmp.get(0);
			
			
			
			for (int i=0;i<referenceTimesTmp.size();i++){
				linearRegression.addData(sampleTimesTmp.get(i),referenceTimesTmp.get(i));
			}
			
		
		
			double slope = linearRegression.getSlope();
			double intercept = linearRegression.getIntercept();
			
			
			System.out.println("slope: "+slope+" intercept:"+intercept);

			ArrayList errorFlaggedReference = new ArrayList();
			ArrayList errorFlaggedTmp = new ArrayList();
			
			// The target is 1% of the points, raised to at least 10 above 100 points or to at
			// least 3 otherwise; 500 points give 10 and 2000 give 20.
			double minLimit = referenceTimesTmp.size()*0.01;
			if (referenceTimesTmp.size()>100){
				if (minLimit<10){
					minLimit = 10;
				}
			} else {
				if (minLimit<3){
					minLimit = 3;
				}
			}
			
			// The residual is predicted minus reference. Only residuals above the threshold are
			// picked, so the selection is one-sided.
			DescriptiveStatistics stats = new DescriptiveStatistics();
			for (int i=0;i<referenceTimesTmp.size();i++){
				double y_ = (slope*sampleTimesTmp.get(i))+intercept;
				double error = y_-referenceTimesTmp.get(i);
				stats.addValue(error);
			}

			
			double sd = stats.getStandardDeviation();
			for (int i=0;i<referenceTimesTmp.size();i++){
				double y_ = (slope*sampleTimesTmp.get(i))+intercept;
				double error = y_-referenceTimesTmp.get(i);
				if (error>sd){
					errorFlaggedTmp.add(error);
					errorFlaggedReference.add(referenceTimesTmp.get(i));
					temp.add(sampleTimesTmp.get(i));
				} 
			}
			
			// With too many points picked, the threshold rises by 1 per pass until at most
			// minLimit remain. The last larger selection is saved as the fallback.
			if (errorFlaggedTmp.size()>minLimit){
				errorFlaggedTmp.clear();
				boolean tmpComplete = false;
				//increase the threshold until few enough points remain
				ArrayList errorFlaggedReferenceDec = new ArrayList();
				ArrayList tempDec = new ArrayList();
				while ((errorFlaggedTmp.size()==0||errorFlaggedTmp.size()>minLimit) && (tmpComplete==false)){
					errorFlaggedTmp.clear(); 
					errorFlaggedReference.clear(); 
					temp.clear(); 
					for (int i=0;i<referenceTimesTmp.size();i++){
						double y_ = (slope*sampleTimesTmp.get(i))+intercept;
						double error = y_-referenceTimesTmp.get(i);
						if (error>sd){
							errorFlaggedTmp.add(error);
							errorFlaggedReference.add(referenceTimesTmp.get(i));
							temp.add(sampleTimesTmp.get(i));
						} 
					}
					if (errorFlaggedTmp.size()>minLimit){
						errorFlaggedReferenceDec = new ArrayList(errorFlaggedReference);
						tempDec = new ArrayList(temp);
					} else {		
						SimpleRegression linearRegressionTmp = new SimpleRegression();
						for (int i=0; i<errorFlaggedReference.size();i++){
							linearRegressionTmp.addData((Double) temp.get(i),(Double)errorFlaggedReference.get(i));
						}
						
						double slopeTmp = linearRegressionTmp.getSlope();
						double interceptTmp = linearRegressionTmp.getIntercept();
						
						// The small selection is kept if it has at least 3 points and gives a
						// finite fit; otherwise the last selection above minLimit is restored.
						if (errorFlaggedReference.size()>=3 && !Double.isNaN(slopeTmp) && !Double.isNaN(interceptTmp)){
							
						} else {
							errorFlaggedReference = errorFlaggedReferenceDec;
							temp = tempDec;
						}
						tmpComplete = true;
					}
					sd=sd+1;
				}
			} else {
				errorFlaggedTmp.clear();
				// With too few points picked, the threshold drops by 1 per pass until minLimit is
				// reached or the threshold is no longer positive. If sd starts at or below 0, the
				// initial selection stands.
				while (errorFlaggedTmp.size()<minLimit && sd>0){
					errorFlaggedTmp.clear(); 
					errorFlaggedReference.clear(); 
					temp.clear(); 
					for (int i=0;i<referenceTimesTmp.size();i++){
						double y_ = (slope*sampleTimesTmp.get(i))+intercept;
						double error = y_-referenceTimesTmp.get(i);
						if (error>sd){
							errorFlaggedTmp.add(error);
							errorFlaggedReference.add(referenceTimesTmp.get(i));
							temp.add(sampleTimesTmp.get(i));
						} 
					}
					sd=sd-1;
				}
			}

			// The final line comes only from the selected points and replaces the first fit.
			linearRegression.clear();
			for (int i=0;i<errorFlaggedReference.size();i++){
				linearRegression.addData((Double) temp.get(i), (Double)errorFlaggedReference.get(i));
			}
			slope = linearRegression.getSlope();
			intercept = linearRegression.getIntercept();
			System.out.println(deviceId+":  slope: "+slope+" intercept:"+intercept);
			
			
			//start calibration
			ArrayList calibratedTime = new ArrayList();
			
			// Batch trace for startIndex 1000, sampleCount 250000: rows 1000–100999, then
			// 101000–200999, then the remainder from 201000 to endIndex.
			if (chunkSize<=sampleCount){
				
				int tmpEndIndex = chunkSize;
				int prevTmpEnd = startIndex;
				while (tmpEndIndex<=sampleCount){
					
					ArrayList timeData = dbHandler.getTimeStamps(deviceId,prevTmpEnd,startIndex+tmpEndIndex-1);
					double[] calibratedTimeData = new double[timeData.size()];
					for (int i=0; i<calibratedTimeData.length; i++){
						double calibratedTmp = slope*((Double)timeData.get(i))+intercept;
						calibratedTimeData[i] = calibratedTmp;
					}
					
					dbHandler.updateTimeStamps(deviceId, prevTmpEnd, calibratedTimeData);

					tmpEndIndex = tmpEndIndex + chunkSize;
					prevTmpEnd = chunkSize+prevTmpEnd;
					progress = (double)tmpEndIndex/(double)sampleCount;
					// A batch report is sent only after a gain of more than 10%; the final tail
					// write and the single-batch path send 1 instead.
					if (progress-lastProgress>0.10 || progress==1){
						double progressTmp = progress-lastProgress;
						lastProgress = progress;
						sendProgressMsg(progressTmp, sessionTag);
					
					}
					if (tmpEndIndex>sampleCount){
						
						timeData = dbHandler.getTimeStamps(deviceId,prevTmpEnd,endIndex);
						calibratedTimeData = new double[timeData.size()];
						for (int i=0; i<calibratedTimeData.length; i++){
							double calibratedTmp = slope*((Double)timeData.get(i))+intercept;
							calibratedTimeData[i] = calibratedTmp;
						}
						
						dbHandler.updateTimeStamps(deviceId, prevTmpEnd, calibratedTimeData);
						sendProgressMsg(1, sessionTag);
					}
				}
			} else {
				// Fewer rows than chunkSize are rewritten in one read and one update.
				ArrayList timeData = dbHandler.getTimeStamps(deviceId,startIndex,endIndex);
				double[] calibratedTimeData = new double[timeData.size()];
				for (int i=0; i<calibratedTimeData.length; i++){
					double calibratedTmp = slope*((Double)timeData.get(i))+intercept;
					calibratedTimeData[i] = calibratedTmp;
				}
				
				dbHandler.updateTimeStamps(deviceId, startIndex, calibratedTimeData);
				sendProgressMsg(1, sessionTag);
			}
		
		} catch (SQLiteException e1) {
			e1.printStackTrace();
			return 0;
		}
		return 1;
	}

	
	@Override
	protected void processMsgFromCallback(CallbackEnvelope msg) {
		
		
	}
	
	/**
	 * The session tag travels in the message field, and syncId lets the receiver tell concurrent
	 * syncs apart.
	 */
	private void sendProgressMsg(double progress, String sessionName){
		CallbackMessage msg = new CallbackMessage(109);
		msg.progress = progress;
		msg.message = sessionName;
		msg.syncId = syncId;
		sendCallBackMsg(msg.messageType,msg);
	}
	
	

}
