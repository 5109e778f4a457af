/*
 * Runs one analysis pass on an AnalysisState it reads and updates. It finds the first maximum of
 * signal and the decay from there to the following minimum; when that decay has more than seven
 * samples and peakValues is non-empty, GsrMetrics computes mean, areas, derivative statistics, a
 * decay fit and a half-rise time, otherwise only the basic statistics, with zero rise, amplitude
 * and decay constant. Both branches force state.realtime to true and write their numbers into
 * state.results under fixed keys. The peaked branch also saves its fit as state.pastFit and sets
 * hasPeaks, which the next pass uses to subtract the previous decay's tail.
 */
package com.elvazo.algorithms.stats;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MetricsRunner
implements Runnable
{
  private List signal;
  private List timestamps;
  private List values;
  private AnalysisState state;
  private List timeValues;
  private List peakValues;
  private List segmentTimes;
  private double threshold;
  private double scale;
  /**
   * Counts peaked passes run by this instance; it is only printed.
   */
  private int realtimeCount;
  private boolean cancelled;

  public MetricsRunner(AnalysisState state, List signal, List timestamps, List peakValues, List timeValues, List values, List segmentTimes, double threshold, double scale)
  {
    this.state = state;
    this.cancelled = false;
    this.realtimeCount = 0;
    this.signal = signal;
    this.timestamps = timestamps;
    this.peakValues = peakValues;
    this.timeValues = timeValues;
    this.values = values;
    this.segmentTimes = segmentTimes;
    this.threshold = threshold;
    this.scale = scale;
  }

  @Override
  public final void run() {
    ArrayList fromPeak = new ArrayList();
    ArrayList decaySignal = new ArrayList();
    ArrayList decayTimes = new ArrayList();

    // signal from its maximum onwards
    for (int i = this.signal.indexOf(Collections.max(this.signal)); i < this.signal.size(); i++) {
      fromPeak.add(this.signal.get(i));
    }

    // decay part: from the maximum down to the following minimum
    int minIndex = fromPeak.indexOf(Collections.min(fromPeak));

    int peakIndex = this.signal.indexOf(Collections.max(this.signal));
    for (int i = 0; i < minIndex; i++) {
      decaySignal.add(fromPeak.get(i));
      // timestamps must align with signal, since each decay sample's time is read at the same
      // position.
      decayTimes.add(this.timestamps.get(peakIndex + i));
    }

    // Shorter decays, or an empty peakValues, take the else branch, which reports zeros for the
    // fit-based features.
    if ((decaySignal.size() > 7) && (this.peakValues.size() > 0))
    {
      // With realtime set, analyzeSignal skips peak detection and fitDecay fits decaySignal
      // against decayTimes, ignoring the state's segment lists.
      this.state.realtime = true;

      GsrMetrics gsrMetrics = new GsrMetrics(10.0D, this.state.scaleFactor);

      // segmentTimes serves as the time list here and must be at least as long as values.
      gsrMetrics.analyzeSignal(this.values, this.segmentTimes, this.state.realtime);

      System.out.println("Mean:  " + gsrMetrics.mean);
      System.out.println("AUC:  " + gsrMetrics.auc);

      // Must follow analyzeSignal on the same object, which supplies the differences and the mean
      // read here.
      gsrMetrics.computeDerivativeStats(this.values);

      System.out.println("STD:  " + gsrMetrics.std);
      System.out.println("Auc first:  " + gsrMetrics.aucFirst);

      gsrMetrics.fitDecay(this.state.decayValues, this.state.decayTimes, decayTimes, decaySignal, this.state.realtime, this.state.pastFit, this.state.hasPeaks);

      System.out.println("Sum amplitudes:  " + gsrMetrics.getAmplitudeSum());

      // rise time: time from the start of each rise to its half amplitude
      ArrayList riseValues = this.state.riseValues;
      ArrayList riseTimes = this.state.riseTimes;
      List peakTimes = this.timeValues;
      List peaks = this.peakValues;
      boolean realtime = this.state.realtime;

      if ((riseValues == null) && (peaks == null)) {
        throw new Error("must run decaySplit or real time analysis first to get inital rise segments");
      }

      gsrMetrics.riseSegments = new ArrayList();
      ArrayList distances = new ArrayList();
      ArrayList risingValues = new ArrayList();
      ArrayList risingTimes = new ArrayList();
      double riseTime = 0.0D;
      double riseSum = 0.0D;
      // realtime is always true at this point, so exactly one rise segment is built.
      int segmentCount = realtime ? 1 : riseValues.size();

      for (int n = 0; n < segmentCount; n++)
      {
        if (!realtime)
        {
          for (int m = 0; m < ((ArrayList)riseValues.get(n)).size(); m++)
          {
            if (((Double)((ArrayList)riseValues.get(n)).get(m)).doubleValue() != 0.0D)
            {
              risingValues.add(((ArrayList)riseValues.get(n)).get(m));
            }
            risingTimes.add(((ArrayList)riseTimes.get(n)).get(m));
          }
        }
        else
        {
          // The rise is the part of peakValues before its first maximum, with zero samples dropped
          // and each kept value paired with timeValues at the same index.
          int maxIndex = peaks.indexOf(Collections.max(peaks));

          for (int m = 0; m < maxIndex; m++)
          {
            if (((Double)peaks.get(m)).doubleValue() != 0.0D)
            {
              risingValues.add(peaks.get(m));
              risingTimes.add(peakTimes.get(m));
            }
          }
        }

        // Accepted only with 3 to 70 rising samples and a first-to-last increase of at least 0.02;
        // otherwise no rise time is recorded and the average becomes 0.
        if ((risingValues.size() >= 3) && (risingValues.size() <= 70)
            && !(((Double)risingValues.get(risingValues.size() - 1)).doubleValue() - ((Double)risingValues.get(0)).doubleValue() < 0.02D))
        {
          double closestDistance = 400.0D;
          int closestIndex = 0;
          // Example: a rise from 1.0 to 1.4 gives a midpoint of 1.2; the first sample closest to
          // 1.2 supplies the time, and the rise time is that time minus the first sample's time.
          double halfRise = 0.5D * (((Double)risingValues.get(risingValues.size() - 1)).doubleValue() - ((Double)risingValues.get(0)).doubleValue())
              + ((Double)risingValues.get(0)).doubleValue();

          for (int m = 0; m < risingValues.size(); m++) {
            distances.add(Double.valueOf(Math.abs(((Double)risingValues.get(m)).doubleValue() - halfRise)));

            if (((Double)distances.get(m)).doubleValue() < closestDistance) {
              closestIndex = m;
              closestDistance = ((Double)distances.get(m)).doubleValue();
            }
          }

          riseTime = ((Double)risingTimes.get(closestIndex)).doubleValue() - ((Double)risingTimes.get(0)).doubleValue();
          gsrMetrics.riseSegments.add(Double.valueOf(riseTime));
          riseSum += riseTime;
        }
      }

      double averageRise;
      // A single segment reports its own time; several are averaged.
      if (gsrMetrics.riseSegments.size() == 1) {
        averageRise = riseTime;
      } else if (gsrMetrics.riseSegments.size() == 0) {
        averageRise = 0.0D;
      } else {
        averageRise = riseSum / gsrMetrics.riseSegments.size();
      }
      gsrMetrics.rise = Double.valueOf(averageRise);

      System.out.println("Rise:  " + gsrMetrics.rise.doubleValue());

      // The next pass subtracts this fit's tail at its first peak; the stored list is the same one
      // GsrMetrics holds.
      this.state.hasPeaks = true;
      this.state.pastFit = gsrMetrics.getExpFitParams();
      System.out.println("pastFit in thread:  " + this.state.pastFit);
      System.out.println("REALTIME:  " + this.realtimeCount);
      this.realtimeCount += 1;

      this.state.results.put("Mean_M", Double.valueOf(gsrMetrics.mean));
      // This branch always reports one peak.
      this.state.results.put("Number_of_peaks_P", Integer.valueOf(1));
      this.state.results.put("First_Derivative_FD", gsrMetrics.firstDerivative);
      this.state.results.put("Area_under_the_curve_AUC", Double.valueOf(gsrMetrics.auc));
      this.state.results.put("Area_under_the_curve_of_first_derivative_AUCD", Double.valueOf(gsrMetrics.aucFirst));
      this.state.results.put("Standard_Deviation_SD", Double.valueOf(gsrMetrics.std));
      this.state.results.put("Rise_Time_RT", Double.valueOf(gsrMetrics.rise.doubleValue()));
      this.state.results.put("Amplitude_-_Lim_method_A", Double.valueOf(gsrMetrics.getAmplitudeSum()));
      this.state.results.put("Decay_Constant_DC", Double.valueOf(gsrMetrics.getDecayConstant()));
    }
    else
    {
      this.state.realtime = true;

      GsrMetrics gsrMetrics = new GsrMetrics(10.0D, this.state.scaleFactor);

      gsrMetrics.analyzeSignal(this.values, this.segmentTimes, this.state.realtime);

      System.out.println("Mean:  " + gsrMetrics.mean);
      System.out.println("AUC:  " + gsrMetrics.auc);

      gsrMetrics.computeDerivativeStats(this.values);

      System.out.println("STD:  " + gsrMetrics.std);
      System.out.println("Auc first:  " + gsrMetrics.aucFirst);

      // Clearing hasPeaks makes the next peaked pass skip the tail subtraction; pastFit is left as
      // it was.
      this.state.hasPeaks = false;

      this.state.results.put("Mean_M", Double.valueOf(gsrMetrics.mean));
      this.state.results.put("Number_of_peaks_P", Integer.valueOf(0));
      this.state.results.put("First_Derivative_FD", gsrMetrics.firstDerivative);
      this.state.results.put("Area_under_the_curve_AUC", Double.valueOf(gsrMetrics.auc));
      this.state.results.put("Area_under_the_curve_of_first_derivative_AUCD", Double.valueOf(gsrMetrics.aucFirst));
      this.state.results.put("Standard_Deviation_SD", Double.valueOf(gsrMetrics.std));
      // Without a usable decay, rise time, amplitude and decay constant are reported as 0.
      this.state.results.put("Rise_Time_RT", Double.valueOf(0.0D));
      this.state.results.put("Amplitude_-_Lim_method_A", Double.valueOf(0.0D));
      this.state.results.put("Decay_Constant_DC", Double.valueOf(0.0D));
    }
  }
}
