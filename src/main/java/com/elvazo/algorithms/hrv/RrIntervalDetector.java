/*
 * Flags heart-rate variability by turning heart-rate samples into intervals and comparing their
 * overall spread with fractions of their mean. summarize returns 1 when the spread is flagged and
 * 0 otherwise, using three time fields to space summaries and hold a flag.
 */
package com.elvazo.algorithms.hrv;

import java.util.ArrayList;

import com.elvazo.algorithms.util.WindowedProcessor;
import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;

public final class RrIntervalDetector extends WindowedProcessor {
   /**
    * Keeps every value since the last reset, so the statistics cover them all.
    */
   private DescriptiveStatistics rrStats = new DescriptiveStatistics();
   private ArrayList peaks = new ArrayList();
   private double upperLimit;
   private double lowerLimit;
   private double upperFraction = 0.15D;
   private double lowerFraction = 0.03D;
   private double lastSampleTime = -1.0D;
   private double lastPeakTime = -1.0D;
   private double lastDetectTime = -1.0D;
   private double refractoryPeriod = 3.0D;
   private double minInterval = 1.0D;
   double result = 0.0D;
   private int minSamples = 11;


   public RrIntervalDetector(double sampleDuration, double duttyCycle, boolean enable) {
      super(sampleDuration, 1, duttyCycle, enable);
      this.result = 0.0D;
      this.emitWindows = true;
   }

   @Override
   public final Object process(double sampleTime, Object sample) {
      return super.process(sampleTime, sample);
   }

   @Override
   public final void reset() {
      // Only the intervals are cleared; the time fields and result keep their values.
      this.rrStats = new DescriptiveStatistics();
   }

   @Override
   public final void addSample(double sampleTime, Object sample, int channelIndex) {
      double heartRate = (Double)sample;
      if (channelIndex == 0) {
         // beats per minute to interval in milliseconds
         rrStats.addValue(1.0 / heartRate * 60.0 * 1000.0);
         if (sampleTime > this.lastSampleTime) {
            this.lastSampleTime = sampleTime;
         }
      }

   }

   @Override
   public final Object summarize() {
      // Summaries less than 1 time unit apart return the stored result; with fewer than 11
      // intervals, 0 is returned and not stored.
      if (this.lastSampleTime - this.lastPeakTime >= this.minInterval) {
         if (this.rrStats.getN() >= this.minSamples) {
            this.lastPeakTime = this.lastSampleTime;
            double maxInterval = this.rrStats.getMax();
            double minRrInterval = this.rrStats.getMin();
            double mean = this.rrStats.getMean();
            this.upperLimit = this.upperFraction * mean;
            this.lowerLimit = this.lowerFraction * mean;
            double diff = maxInterval - minRrInterval;
            double valueReturn = 0.0D;
            // For a mean of 800 the limits are 120 and 24: a spread of 130 or 10 flags 1, and a
            // spread of 50 gives 0.
            if (diff > this.upperLimit || diff < this.lowerLimit) {
               valueReturn = 1.0D;
            }

            if (valueReturn == 1.0D) {
               this.lastDetectTime = this.lastSampleTime;
            }

            // Holds 1 for 3 time units after the last flag; since lastDetectTime starts at -1,
            // summaries before time 2 also return 1.
            if (this.lastSampleTime - this.lastDetectTime < this.refractoryPeriod) {
               valueReturn = 1.0D;
            }

            this.result = valueReturn;
            return valueReturn;
         }
         return 0.0D;
      } else {
         return this.result;
      }
   }
}
