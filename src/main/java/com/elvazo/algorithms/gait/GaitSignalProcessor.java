/*
 * Takes one accelerometer and gyroscope sample per addSample call. It appends the values to
 * per-axis and timestamp buffers, registers those buffers in two lookup maps, computes the
 * Euclidean magnitude of each vector and then empties the buffers. GaitAlgorithm.process calls
 * addSample once per complete sample and reads both magnitudes straight after, so only the latest
 * sample counts. The constructor builds a band-pass and a low-pass SignalFilter, sized from the
 * sampling rate.
 */
package com.elvazo.algorithms.gait;

import com.elvazo.algorithms.SignalFilter;
import com.elvazo.driverUtilities.FftResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.vecmath.Vector3d;

/**
 * Holds the latest sample and its vector magnitudes.
 */
public final class GaitSignalProcessor
{
  private FftResult filter = new FftResult();
  
  private int lpfPoles = 0;
  private int sampleCount = 0;
  private int bpfPoles = 0;
  private int detectCount = 0;
  private int gaitDetectPoles = 0;
  private int stepCount = 0;
  private int peakCount = 0;
  private int lastPeakIndex = 0;
  private int filterOrder = 2;
  private double samplingRate = 1.0D;
  private double gaitThreshold = 0.5D;
  private double minValue = 0.0D;
  private double cadenceLimit = 60.0D;
  /**
   * Both magnitudes start at 1.0, so the getters return 1.0 until the first addSample.
   */
  private double accelMagnitude = 1.0D;
  private double gyroMagnitude = 1.0D;
  private double accelOffset = 0.0D;
  private double gyroOffset = 0.0D;
  private double accelPeak = 0.0D;
  private double gyroPeak = 0.0D;
  private double stepThreshold = 0.15D;
  private double peakMax = Double.NEGATIVE_INFINITY;
  private double peakMin = Double.POSITIVE_INFINITY;
  private double accelEnergy = 0.0D;
  private double gyroEnergy = 0.0D;
  private double timeSum = 0.0D;
  private double lastTimeStamp;
  private double gaitPhase = 0.0D;
  private double stepLength = 0.0D;
  private double strideTime = 0.0D;
  private double swingTime = 0.0D;
  private double stanceTime = 0.0D;
  private double cadence = 0.0D;
  private double velocity = 0.0D;
  private double distance = 0.0D;
  private double lastAccel = 0.0D;
  private double lastGyro = 0.0D;
  private double lastStep = 0.0D;
  private double stepSum = 0.0D;
  private double stepAverage = 0.0D;
  private boolean gaitActive = false;
  private boolean accelEnabled = true;
  private boolean gyroEnabled = true;
  private boolean magnitudesEnabled = true;
  
  private Vector3d accelVector;
  
  private Vector3d gyroVector;
  /**
   * These buffers belong to each processor instance.
   */
  private HashMap<GaitSignal, List> signalBuffers;
  private HashMap<String, List> featureBuffers;
  private List accelXBuffer;
  private List accelYBuffer;
  private List accelZBuffer;
  private List gyroXBuffer;
  private List gyroYBuffer;
  private List gyroZBuffer;
  private List fullAccelXBuffer;
  private List fullAccelYBuffer;
  private List fullAccelZBuffer;
  private List fullGyroXBuffer;
  private List fullGyroYBuffer;
  private List fullGyroZBuffer;
  private List timeStampBuffer;
  private List lastTimeBuffer;
  private List stepTimes;
  private List stepLengths;
  private List strideTimes;
  private List cadences;
  private List gaitPhases;
  private List gaitStates;
  private List accelXFiltered;
  private List accelYFiltered;
  private List accelZFiltered;
  private List gyroXFiltered;
  private List gyroYFiltered;
  private List gyroZFiltered;
  private List accelXPeaks;
  private List accelYPeaks;
  private List accelZPeaks;
  private List gyroXPeaks;
  private List gyroYPeaks;
  private List gyroZPeaks;
  private List peakIndices;
  private List valleyIndices;
  private List zeroCrossings;
  private SignalFilter bandPassFilter;
  private SignalFilter lowPassFilter;
  /**
   * Passed with samplingRate and bpfPoles to the band-pass filter built in the constructor.
   */
  private double[] bandPassCoefficients = { 0.2D, 20.0D };
  private double[] lowPassCoefficients = { 0.1D };
  private double[] detectorCoefficients = { 0.0D };
  
  private double[] stepCoefficients = { 0.0D };
  
  private double[] strideCoefficients = { 0.0D };
  
  private double[] phaseCoefficients = { 0.1D };
  
  public GaitSignalProcessor(double rate)
  {
    this.samplingRate = rate;
    // The cast truncates: 51.2 Hz gives 51.2 / 1.024 = 50 poles, 10 Hz gives 9.77, stored as 9,
    // and any rate below 1.024 gives 0.
    this.bpfPoles = ((int)(rate / 1.024D));
    this.lpfPoles = 100;
    // gaitDetectPoles has not been assigned at this point, so the message shows 0 for it.
    System.out.println("BPF poles: " + this.bpfPoles + " -- LPF Gait Detect poles: " + this.gaitDetectPoles);
    accelXBuffer = new ArrayList();
    accelYBuffer = new ArrayList();
    accelZBuffer = new ArrayList();
    gyroXBuffer = new ArrayList();
    gyroYBuffer = new ArrayList();
    gyroZBuffer = new ArrayList();
    

    // The full buffers gain one entry per sample and are cleared after each call, like the others.
    fullAccelXBuffer = new ArrayList();
    fullAccelYBuffer = new ArrayList();
    fullAccelZBuffer = new ArrayList();
    fullGyroXBuffer = new ArrayList();
    fullGyroYBuffer = new ArrayList();
    fullGyroZBuffer = new ArrayList();
    

    new ArrayList();
    new ArrayList();
    new ArrayList();
    new ArrayList();
    new ArrayList();
    new ArrayList();
    

    new ArrayList();
    new ArrayList();
    new ArrayList();
    new ArrayList();
    new ArrayList();
    
    this.accelXFiltered = new ArrayList();
    this.accelYFiltered = new ArrayList();
    this.accelZFiltered = new ArrayList();
    this.gyroXFiltered = new ArrayList();
    this.gyroYFiltered = new ArrayList();
    
    this.gyroZFiltered = new ArrayList();
    
    this.accelXPeaks = new ArrayList();
    this.accelYPeaks = new ArrayList();
    this.accelZPeaks = new ArrayList();
    this.gyroXPeaks = new ArrayList();
    this.gyroYPeaks = new ArrayList();
    this.gyroZPeaks = new ArrayList();
    
    timeStampBuffer = new ArrayList();
    new ArrayList();
    new ArrayList();
    new ArrayList();
    new ArrayList();
    new ArrayList();
    new ArrayList();
    
    peakIndices = new ArrayList();
    valleyIndices = new ArrayList();
    zeroCrossings = new ArrayList();
    
    new ArrayList();
    new ArrayList();
    new ArrayList();
    
    signalBuffers = new HashMap();
    featureBuffers = new HashMap();
    new HashMap();
    new HashMap();
    new HashMap();
    new HashMap();
    
    this.stepTimes = new ArrayList();
    this.stepLengths = new ArrayList();
    this.strideTimes = new ArrayList();
    this.cadences = new ArrayList();
    this.gaitPhases = new ArrayList();
    this.gaitStates = new ArrayList();
    
    lastTimeBuffer = new ArrayList();
    try
    {
      // A failure here is printed and swallowed, which leaves bandPassFilter null while the
      // processor is still created.
      this.bandPassFilter = new SignalFilter(SignalFilter.BAND_PASS, this.samplingRate, this.bandPassCoefficients, this.bpfPoles);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    try
    {
      // Built from phaseCoefficients (0.1) and the fixed 100 poles; a failure is handled in the
      // same way as for the band-pass filter.
      this.lowPassFilter = new SignalFilter(SignalFilter.LOW_PASS, this.samplingRate, this.phaseCoefficients, this.lpfPoles);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public final void addSample(Vector3d accel, Vector3d gyro, double timeStamp) {
    // Keeps references, not copies; GaitAlgorithm passes new vectors on every call, so a stored
    // vector is not changed by later samples.
    this.accelVector = accel;
    this.gyroVector = gyro;
    this.lastTimeStamp = timeStamp;
    

    double aX = accel.x;
    double aY = accel.y;
    double aZ = accel.z;
    double gX = gyro.x;
    double gY = gyro.y;
    double gZ = gyro.z;
    

    // Each buffer receives exactly one value here and is emptied again before the method returns.
    accelXBuffer.add(Double.valueOf(aX));
    accelYBuffer.add(Double.valueOf(aY));
    accelZBuffer.add(Double.valueOf(aZ));
    gyroXBuffer.add(Double.valueOf(gX));
    gyroYBuffer.add(Double.valueOf(gY));
    gyroZBuffer.add(Double.valueOf(gZ));
    

    fullAccelXBuffer.add(Double.valueOf(aX));
    fullAccelYBuffer.add(Double.valueOf(aY));
    fullAccelZBuffer.add(Double.valueOf(aZ));
    fullGyroXBuffer.add(Double.valueOf(gX));
    fullGyroYBuffer.add(Double.valueOf(gY));
    fullGyroZBuffer.add(Double.valueOf(gZ));
    

    timeStampBuffer.add(Double.valueOf(timeStamp));
    // The same list objects are put again on every call, so these maps always point at this
    // instance's buffers.
    signalBuffers.put(GaitSignal.SIGNAL_ACCEL_X, accelXBuffer);
    signalBuffers.put(GaitSignal.SIGNAL_ACCEL_Y, accelYBuffer);
    signalBuffers.put(GaitSignal.SIGNAL_ACCEL_Z, accelZBuffer);
    signalBuffers.put(GaitSignal.SIGNAL_GYRO_X, gyroXBuffer);
    signalBuffers.put(GaitSignal.SIGNAL_GYRO_Y, gyroYBuffer);
    signalBuffers.put(GaitSignal.SIGNAL_GYRO_Z, gyroZBuffer);
    
    // String keys for the full buffers and the timestamps; like signalBuffers, they are put again
    // with the same lists on every call.
    featureBuffers.put("FullAccelX", fullAccelXBuffer);
    featureBuffers.put("FullAccelY", fullAccelYBuffer);
    featureBuffers.put("FullAccelZ", fullAccelZBuffer);
    featureBuffers.put("FullGyroX", fullGyroXBuffer);
    featureBuffers.put("FullGyroY", fullGyroYBuffer);
    featureBuffers.put("FullGyroZ", fullGyroZBuffer);
    featureBuffers.put("TimeStamp", timeStampBuffer);
    



    // Euclidean magnitudes of the latest accelerometer and gyroscope samples
    this.accelMagnitude = Math.sqrt(this.accelVector.x * this.accelVector.x + this.accelVector.y * this.accelVector.y + this.accelVector.z * this.accelVector.z);
    

    // For example, gyro (1, 2, 2) gives sqrt(1 + 4 + 4) = 3.0.
    this.gyroMagnitude = Math.sqrt(this.gyroVector.x * this.gyroVector.x + this.gyroVector.y * this.gyroVector.y + this.gyroVector.z * this.gyroVector.z);
    

    // The buffers are cleared after each call, so between calls they are empty and the
    // magnitudes reflect only the latest sample.
    accelXBuffer.clear();
    accelYBuffer.clear();
    accelZBuffer.clear();
    gyroXBuffer.clear();
    gyroYBuffer.clear();
    gyroZBuffer.clear();
    fullAccelXBuffer.clear();
    fullAccelYBuffer.clear();
    fullAccelZBuffer.clear();
    fullGyroXBuffer.clear();
    fullGyroYBuffer.clear();
    fullGyroZBuffer.clear();
    timeStampBuffer.clear();
    
    peakIndices.clear();
    lastTimeBuffer.clear();
    valleyIndices.clear();
    zeroCrossings.clear();
  }
  
  /**
   * Returns the value from the most recent addSample, or 1.0 before any sample.
   */
  public final double getAccelMagnitude()
  {
    return this.accelMagnitude;
  }
  
  public final double getGyroMagnitude()
  {
    return this.gyroMagnitude;
  }
}
