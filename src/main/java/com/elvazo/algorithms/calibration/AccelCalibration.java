/*
 * Derives accelerometer offsets, sensitivities and an alignment matrix from six static poses, one
 * per signed axis. A caller picks a pose with setOrientation and then blocks in
 * waitForCalibration, which opens a collection window. While that window is open, addSample,
 * called from the data thread, fills rolling statistics with uncalibrated X, Y and Z values. Once
 * windowSize samples are held, it stores their means as that pose's reading, rebuilds the positive
 * and negative matrices from all six stored readings, recomputes the results and completes the
 * task the waiting thread is blocked on. The shared lock guards the collecting flag and the
 * completion source across the two threads.
 */
package com.elvazo.algorithms.calibration;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.elvazo.driver.ConfigParameter;
import com.elvazo.driver.DataSet;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.core.ShimmerException;
import com.elvazo.sensors.accel.AccelSensor;

import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

import org.apache.commons.math.linear.LUDecompositionImpl;
import org.apache.commons.math.linear.MatrixUtils;
import org.apache.commons.math.linear.RealMatrix;
import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;

public class AccelCalibration extends CalibrationBase {
	
	/**
	 * Mean uncalibrated (x, y, z) reading for each pose; it stays {0, 0, 0} until that pose has
	 * been captured, and those zeros still enter every recomputation.
	 */
	private double[] posXReading;
	private double[] negXReading;
	private double[] posYReading;
	private double[] negYReading;
	private double[] posZReading;
	private double[] negZReading;
	
 	/**
 	 * Channel keys used to look up the three axes in each DataSet; the constructor replaces these
 	 * defaults.
 	 */
 	private String xChannelName = AccelSensor.ACCEL_X;
    private String yChannelName = AccelSensor.ACCEL_Y;
    private String zChannelName = AccelSensor.ACCEL_Z;
	
	/**
	 * Task source the waiting thread blocks on; it is replaced under the lock at the start of
	 * every wait, so each pose gets a fresh, uncompleted task.
	 */
	private TaskCompletionSource completionSource = new TaskCompletionSource();
	
	//used for averaging equation 
	private DescriptiveStatistics xStats;
	private DescriptiveStatistics yStats;
	private DescriptiveStatistics zStats;

	/**
	 * Number of samples averaged per pose, and also the capacity of each rolling statistics
	 * window.
	 */
	private int windowSize = 0;
	
    /**
     * Working matrices for the solve: columns 0, 1 and 2 of the positive and negative matrices
     * hold the X, Y and Z pose readings, and rows index the measured axis.
     */
    private RealMatrix positiveMatrix;
    private RealMatrix negativeMatrix;
    private RealMatrix sumMatrix;
    private RealMatrix diffMatrix;
    private RealMatrix normalizedMatrix;
    private RealMatrix transposedMatrix;
    private RealMatrix gramMatrix;
    private RealMatrix diagonalMatrix;
    private RealMatrix inverseMatrix;
    private RealMatrix alignmentMatrix;

    /**
     * Plain copy of sumMatrix with every entry halved; it is allocated once and overwritten on
     * each solve.
     */
    private double[][] halfSumMatrix;			

    private volatile boolean collecting;		//cannot be cached for thread safe operation
    private final Object lock = new Object();
    
	private AxisOrientation currentOrientation = AxisOrientation.PositiveX;
	
	
	//Constructor - initializes matrices for storing data
	public AccelCalibration(String current_ch_x, String current_ch_y, String current_ch_z, int windowSizeIn)
	{
        // Allocated here because initMatrices does not create it, so reset leaves this array in
        // place.
        halfSumMatrix = new double[3][3];
		
	    this.xChannelName = current_ch_x;
		this.yChannelName = current_ch_y;
	    this.zChannelName = current_ch_z;
		
	    // Must be set before initMatrices, which sizes the statistics windows from it.
	    windowSize = windowSizeIn;
	    
	    initMatrices();
	}
	
	/**
	 * Discards all six stored pose readings and any partial window, so a new calibration starts
	 * from zero readings; the completion source and the collecting flag are left as they are.
	 */
	public final void reset()
	{
		initMatrices();
	}
	
	private void initMatrices(){
		xStats = new DescriptiveStatistics(windowSize);
		yStats = new DescriptiveStatistics(windowSize);
		zStats = new DescriptiveStatistics(windowSize);

        positiveMatrix = MatrixUtils.createRealMatrix(3, 3);
        negativeMatrix = MatrixUtils.createRealMatrix(3, 3);
        sumMatrix = MatrixUtils.createRealMatrix(3, 3);
        diffMatrix = MatrixUtils.createRealMatrix(3, 3);
        normalizedMatrix = MatrixUtils.createRealMatrix(3, 3);
        diagonalMatrix = MatrixUtils.createRealMatrix(3, 3);
        inverseMatrix = MatrixUtils.createRealMatrix(3, 3);
        alignmentMatrix = MatrixUtils.createRealMatrix(3, 3);
        
        posXReading = new double[] {0, 0, 0};
        negXReading = new double[] {0, 0, 0};
        posYReading = new double[] {0, 0, 0};
        negYReading = new double[] {0, 0, 0};
        posZReading = new double[] {0, 0, 0};
        negZReading = new double[] {0, 0, 0};
	}
	
	//Waits for the completion task to complete and then returns
	public final void waitForCalibration() throws ShimmerException {
		// Clearing happens before collecting is set, so each window starts empty; the 5000 ms wait
		// must cover windowSize samples at the incoming data rate, or the call throws.
		xStats.clear();
		yStats.clear();
		zStats.clear();
		
		Task completionTask;
		// Source and flag are swapped together under the lock, so addSample never sees collecting
		// true alongside a task that is already completed.
		synchronized(lock){
			completionSource = new TaskCompletionSource();
			collecting = true;
			completionTask = completionSource.getTask();
		}
		
		boolean res;
		try {
			// Returns false on timeout, which is reported as a failed calibration.
			res = completionTask.waitForCompletion(5000, TimeUnit.MILLISECONDS);
			if(!res){
				throw new ShimmerException("Calibration Failed");
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
			throw new ShimmerException("InterruptedException");
		}finally{
			// Runs on success, timeout and interrupt alike, so no later samples are collected for
			// this pose.
			synchronized(lock){
				collecting = false;
			}
		}
	}
	
	/**
	 * The pose is read only when a window completes, so a change made mid-window files that
	 * window's mean under the new pose.
	 */
	public final void setOrientation(AxisOrientation axisOrientationIn){
		currentOrientation = axisOrientationIn;
	}
	
	/**
	 * Each call while collecting either adds one sample per axis or, when the window is already
	 * full, runs the solve; the sample passed in on that solving call is not added.
	 */
	public final void addSample(DataSet dataSet){
		
		synchronized(lock){
			if(collecting){
				
			// Fill phase: getByFormat picks the UNCAL entry of each channel, so calibration works
			// on raw values.
			if(xStats.getN() <  windowSize){
				double accelerometerDataX = 0;
		        Collection channel = dataSet.getChannelData(xChannelName);
		        ConfigParameter xChannel = DataSet.getByFormat(channel, CalibrationMode.UNCAL.toString());
		       accelerometerDataX = xChannel.value;

		        xStats.addValue(accelerometerDataX);
		        
		       
		        double accelerometerDataY = 0;
		        Collection channelY = dataSet.getChannelData(yChannelName);
		        ConfigParameter yChannel = DataSet.getByFormat(channelY, CalibrationMode.UNCAL.toString());
		       accelerometerDataY = yChannel.value;

		       yStats.addValue(accelerometerDataY);		      
		        
		       
		        double accelerometerDataZ = 0;
		        Collection zChannel = dataSet.getChannelData(zChannelName);
		        ConfigParameter zChannelParam = DataSet.getByFormat(zChannel, CalibrationMode.UNCAL.toString());
		       accelerometerDataZ = zChannelParam.value;
		        
		        zStats.addValue(accelerometerDataZ);		      
			}
			else
			{
				// Window is full: the three means become the reading for the current pose only,
				// and the other five keep their stored values.
				double[] meanReadings = new double[] {xStats.getMean(), yStats.getMean(), zStats.getMean()};

	            switch (currentOrientation){
		        case PositiveX:
		        	System.out.println("X+");
		        	posXReading = Arrays.copyOf(meanReadings, meanReadings.length);
		            break;
		        case NegativeX:
		        	System.out.println("X-");
		            negXReading= Arrays.copyOf(meanReadings, meanReadings.length);
		            break;
		        case PositiveY:
		        	System.out.println("Y+");
			       posYReading = Arrays.copyOf(meanReadings, meanReadings.length);
		            break;
		        case NegativeY:
		        	System.out.println("Y-");
		            negYReading = Arrays.copyOf(meanReadings, meanReadings.length);
		            break;
		        case PositiveZ:
		        	System.out.println("Z+");
		        	posZReading = Arrays.copyOf(meanReadings, meanReadings.length);
		            break;
		        case NegativeZ:
		        	System.out.println("Z-");
		            negZReading = Arrays.copyOf(meanReadings, meanReadings.length);
		            break;
	            }
	            
	            //*****************************Positive Pairs
		        print(posXReading);
		        print(posYReading);
		        print(posZReading);
		        
		        positiveMatrix.setColumn(0, posXReading);
		        positiveMatrix.setColumn(1, posYReading);
		        positiveMatrix.setColumn(2, posZReading);
		        //****************************Negative Pairs

		        print(negXReading);
		        print(negYReading);
		        print(negZReading);

		        
		        negativeMatrix.setColumn(0, negXReading);
		        negativeMatrix.setColumn(1, negYReading);
		        negativeMatrix.setColumn(2, negZReading);
	            System.out.println("calibrate accel");
	            
	            //get sum matrix
	            sumMatrix =  positiveMatrix.add(negativeMatrix);
	            
	            //get half of the sum (each entry)
	            for(int row = 0; row < 3; row++){
	            	for (int col = 0; col < 3; col++){
	            		halfSumMatrix[row][col] = sumMatrix.getData()[row][col] / 2;
	            	}
            		// Offset for axis row is the average of its three half-sums, the midpoint
            		// between opposite poses; for example, half-sums 2000, 2010 and 2020 give
            		// offsets[row] = 2010.
            		offsets[row] = (int) Math.round((halfSumMatrix[row][0] + halfSumMatrix[row][1] + halfSumMatrix[row][2]) / 3);
	            }
	            
	            //difference matrix
	            diffMatrix = positiveMatrix.subtract(negativeMatrix);
	            
	            // create a normalized matrix
	            for(int row = 0; row < 3; row++){
	            	for (int col = 0; col < 3; col++){
	            		diffMatrix.getEntry(row, col);
	            		// Each difference is divided by 19.6; for example, X+ and X- reading 3960
	            		// and 2000 on the X axis give 1960 / 19.6 = 100.
	            		normalizedMatrix.setEntry(row, col, diffMatrix.getEntry(row, col) / 19.6);
	            	}
	            }
	            
	            //multiply normalized matrix by transpose of normalized
	            //matrix to get diagonal entries
	            transposedMatrix = normalizedMatrix.transpose();
	            // Diagonal entry (i, i) of this product is the sum of squares of row i, so its
	            // square root is the length of that axis's normalized row.
	            gramMatrix = normalizedMatrix.multiply(transposedMatrix);
	            
	            //Preset the operation status for the matrix operation (to check if there was an operation).
	            boolean noAlignMatrix = true;

	            //take square root of each diagonal entry
	            for (int col = 0; col < 3; col++){
	            	diagonalMatrix.setEntry(col, col, Math.sqrt(gramMatrix.getEntry(col, col)));
	            	
	            	// Sensitivity is that row length rounded to a whole number; for example, a
	            	// normalized row (100, 0, 0) gives 10000 on the diagonal and sensitivity 100.
	            	sensitivity[col][col] = Math.round(Math.sqrt(gramMatrix.getEntry(col, col)));
	            	
            		// A zero length clears the flag checked below, which skips the inverse because
            		// a zero on the diagonal has no inverse; alignment then keeps its previous
            		// values.
            		if (Math.sqrt(gramMatrix.getEntry(col, col)) == 0)
            		{
            			noAlignMatrix = false;
            		}
	            }
	            if (noAlignMatrix == true)
	            {
		            //Get the inverse matrix of the diagonal matrix to be used in the multiple
	            	inverseMatrix = new LUDecompositionImpl(diagonalMatrix).getSolver().getInverse();
	            	
		            
		            // Scaling each normalized row by the inverse of its length gives unit rows;
		            // for example, (100, 0, 0) becomes (1, 0, 0).
		            alignmentMatrix = inverseMatrix.multiply(normalizedMatrix);
		            
	            	
	            	for (int col = 0; col < 3; col++){
	            		for (int inner = 0; inner < 3; inner++){
	            			
	            			// Rounded to two decimals: 0.876 becomes 88 / 100.0 = 0.88.
	            			alignment[col][inner] = Math.round((alignmentMatrix.getEntry(col, inner) * 100)) / 100.0;
	            			
	            		}
		            }
	            }

	            print(getOffsets());
	            print(getSensitivity());
	            print(getAlignment());
		        System.out.println();
	                        
	            //Notify the waiting thread that the calibration is complete.
	            if (completionSource != null && !completionSource.getTask().isCompleted())
	            {
	                // Wakes waitForCalibration with a result; trySetResult does not throw if the
	                // task was already settled.
	                completionSource.trySetResult(true);
	            }
	            // Stops further samples for this pose even before the waiting thread's finally
	            // block runs.
	            collecting = false;
			}
			}
		}

	}

	public static void main(String[] args) {
		

	}



}
