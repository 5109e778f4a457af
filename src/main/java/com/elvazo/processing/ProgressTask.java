package com.elvazo.processing;

import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilitiesClosed.ErrorDetails;
import com.elvazo.driverUtilitiesClosed.LogEntry;
import com.elvazo.platform.RollingAverage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tracks byte progress, percent complete and an estimate of the time remaining. copy relies on
 * Serializable to make a deep copy.
 */
public abstract class ProgressTask implements Serializable {
	
	//Name of task
	public String name = "";
	
	//percent complete of task
	protected double percent = 0;
	private Double previousPercent = 0.0;
	
	//number of byte transfers
	public double bytesTransferred = 0;
	private double previousBytes = 0;
	
	//total number of bytes to be transferred
	public double totalBytes = 0;
	
	private Long previousTime = 0L;
	private Long lastTime = 0L;
	
	
	public CopyOnWriteArrayList logEntries = new CopyOnWriteArrayList();
	public TaskStatus status;
	
	/**
	 * A window of 1 until resetRateTracker replaces it.
	 */
	private RollingAverage rateTracker = new RollingAverage(1);
	
	 private static DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");
	 private static DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");

	 public DebugLogger logger = new DebugLogger(getClass().getSimpleName(), true);
	 
	 protected final void resetRateTracker(int rateHistoryMinutes)
	 {
		 this.rateTracker = new RollingAverage(6);
 }

	 /**
	  * Adds the elapsed time per percentage point since the previous call, e.g. 2000 time units
	  * over a 4-point rise gives 500. When totalBytes is 0 the percent is not updated, and the
	  * division then yields infinity or NaN.
	  */
	 public final void updateProgress(long currentTime, double bytes)
	 {
		 //reset the old number of bytes to the old bytes just incase previous calls were made
		 previousBytes = bytesTransferred;
		 
		 //set the new bytes
		 bytesTransferred = bytes;
		 
		 if(totalBytes!=0)
		 {
			 //set the old percent to the the previous percentage
			 previousPercent = percent;
			 
			 //total bytes is known. set percent accordingly
			 percent = bytesTransferred/totalBytes*100;
		 
		 }
		 
		 //reset the old time to the current time just incase previous calls were made
		 previousTime=lastTime;	 
		 lastTime = currentTime;
		 
		 
		 double rate = (lastTime-previousTime)/(percent - previousPercent);
		 
		 
		 //add rate to the rolling average object
		 rateTracker.add(rate);
	 }
	 
	/**
	 * Empty until the tracker is full, before a second update with a positive time, when progress
	 * has reached 100, or when the estimate is not positive. Otherwise it is the points left times
	 * the average rate, e.g. 40 × 500 = 20000.
	 */
	public final String getTimeRemaining()
	{
		
		if(!rateTracker.isFull())
		{
			
			return "";
		}else
		{
			//remaining progression in percent
			double per2Go = 100.0 - percent;		
			
			
			//rate is not set or the time remaining cannot be estimated. 
			//Or the progression is complete. 
			//we set the remaining time to 0
			long remainingTime = 0;
			
			if(previousTime>0 && !(per2Go <= 0))
			{
				remainingTime = (long)(per2Go*rateTracker.average());
			}
			
			if(remainingTime>0)
				return DebugLogger.formatDuration(remainingTime);
			else
				return "";
		}
		
	}
	 
	 public final double getPercent()
	 {
		return this.percent; 
	 }
	 
	 public final String getPercentText()
	 {
		 return this.oneDecimalFormat.format(getPercent());
	 }
	 
	 public final String getPercentTextPrecise()
	 {
		 return this.twoDecimalFormat.format(getPercent());
	 }
	 
	 /**
	  * Bytes per second between the last two updates, with time taken in milliseconds, e.g. 5000
	  * bytes over 2000 gives 2500. Empty when the rate is NaN, infinite or not above 1.
	  */
	 public final String getSpeedText()
	 {
		 String byteCount = "";
		 
		 double time = lastTime-previousTime;
		 double bytes = bytesTransferred-previousBytes;
		 
		 
		 double rate = bytes/(time/1000);
		 if(!isUnshowableRate(rate) && rate > 1)
			 byteCount = DebugLogger.formatByteSize(rate)+ "ytes/sec";
		 
		 return byteCount;
	 }
	 
	 /**
	  * True when the rate cannot be shown, that is when it is NaN or infinite.
	  */
	 private boolean isUnshowableRate(double rate)
		{
			if(Double.isNaN(rate))
				return true;
			if(!Double.isFinite(rate))
				return true;
		
			
			return false;
		}

	 

	 
	 /**
	  * Deep copy through Java serialization, so every field must be serializable. Any failure
	  * prints the trace and returns null.
	  */
	 public ProgressTask copy()
	 {
		// Serialization of object
	      try {
	         ByteArrayOutputStream bos = new ByteArrayOutputStream();
	         ObjectOutput out = new ObjectOutputStream(bos);   
	         out.writeObject(this);
	         
	         ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
	         ObjectInput in = new ObjectInputStream(bis);
	         return (ProgressTask) in.readObject();
	      } catch (IOException i) {
	         i.printStackTrace();
	         return null;
	      } catch (ClassNotFoundException c) {
	         c.printStackTrace();
	         return null;
	      }
	 }

	/**
	 * True once the task has finished successfully.
	 */
	public final boolean isSuccessful() {
		return status == TaskStatus.SUCCESS;
	}

	public final void setPercent(double newPercent) {
		this.percent = newPercent;
		
	}
	
	public final void addLogEntry(LogEntry entry)
	{
		logEntries.add(entry);
	}
	
	/**
	 * Records an error of the task: it shows in the task's log with the module as action, the
	 * reason as error and the solution as further information, and the task counts as failed.
	 */
	public final void addErrorDetails(ErrorDetails details)
	{
		details.action = details.moduleName;
		details.lowLevelError = details.reason;
		details.furtherInfo = details.solution;
		addLogEntry(details);
		status = TaskStatus.FAIL;
	}
	
	public final void addLogMessage(String msg)
	{
		LogEntry entry = new LogEntry();
		entry.lowLevelError = msg;
		addLogEntry(entry);
				
	}
	
}
