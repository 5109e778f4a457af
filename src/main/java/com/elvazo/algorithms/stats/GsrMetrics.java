/*
 * Derives summary features from a sampled signal and from exponential fits of its decay segments.
 * analyzeSignal must run first: it fills the value and time differences and the mean that
 * computeDerivativeStats reads, and it estimates area, mean and, outside realtime mode, hysteresis
 * peaks and troughs. computeDerivativeStats turns the differences into a first derivative, its
 * absolute area and a mean square-root deviation. fitDecay fits y = p0 + p1·exp(p2·t) per segment
 * through ExpFitter, seeded by a linear regression, and turns the fitted curves into summed
 * amplitudes and a mean rate.
 */
package com.elvazo.algorithms.stats;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import com.elvazo.algorithms.util.SignalStatistics;
import org.apache.commons.math3.stat.regression.SimpleRegression;

public final class GsrMetrics
{
  private SignalStatistics statistics = new SignalStatistics();
  private double scaleFactor;
  public double auc;
  public double mean;
  private boolean initialized = false;
  private double divisor;
  private List minValues;
  private List minIndices;
  private List maxIndices;
  private List timeDiffs;
  private List valueDiffs;
  private List sampleIndices;
  private List sqrtDeviations;
  private int peakCount;
  public List firstDerivative;
  public double aucFirst;
  public double std;
  /**
   * A turn is confirmed only when a sample moves more than 0.04 past the running extreme, so
   * smaller wiggles never split a peak.
   */
  private double hysteresis = 0.04D;
  public ArrayList riseSegments;
  public Double rise = Double.valueOf(0.0D);
  private ArrayList decayValues;
  private ArrayList decayTimes;
  private double decayConstant;
  private double[] segmentParams;
  private ArrayList expFitParams;
  private double[][] fittedCurves;
  private double amplitudeSum;
  private ArrayList amplitudes;
  private double paramSum;
  private boolean hasPeaks;

  public GsrMetrics(double divisor, double scaleFactor)
  {
    this.divisor = 10.0D;

    this.scaleFactor = scaleFactor;
  }

  public final void analyzeSignal(List values, List times, boolean realtime) {
    ArrayList maxValues = new ArrayList();

    this.maxIndices = new ArrayList();
    this.minValues = new ArrayList();
    this.minIndices = new ArrayList();
    this.timeDiffs = new ArrayList();
    this.valueDiffs = new ArrayList();

    // Dividing the smallest positive double by +0.0 and -0.0 gives +Infinity and -Infinity, so the
    // first sample always becomes both the running minimum and the running maximum.
    double minValue = (4.9E-324D / 0.0D);
    double maxValue = (4.9E-324D / -0.0D);
    int minIndex = 0;
    int maxIndex = 0;
    boolean lookingForMax = true;

    int lastIndex = values.size() - 1;

    // The area is sampled at stepCount positions spaced step apart; 10 samples with 10 times give
    // stepCount 8 and step 9/8. times needs enough entries for stepCount to reach 1, or step
    // becomes infinite or NaN.
    int stepCount = (int)(times.size() * 0.8D);

    double step = (double)lastIndex / stepCount;

    // trapezoidal area estimate, starting with the half-weighted end points
    double area = 0.5D * (((Double)values.get(0)).doubleValue() + ((Double)values.get(
      lastIndex)).doubleValue());

    double sum = 0.0D;

    double duration = values.size() / this.divisor;

    // Built only outside realtime mode, and rebuilt when shorter than values. Recorded peak
    // positions are list positions.
    if ((!realtime) && ((this.sampleIndices == null) || (this.sampleIndices.size() < values.size()))) {
      this.sampleIndices = new ArrayList(values.size());
      for (int n = 0; n < values.size(); n++) {
        this.sampleIndices.add(Integer.valueOf(n));
      }
    }

    for (int i = 0; i < values.size(); i++)
    {
      // Differences start at the second sample, so timeDiffs and valueDiffs each hold one entry
      // fewer than values; times must be at least as long as values.
      if (i > 0)
      {
        this.timeDiffs.add(Double.valueOf(((Double)times.get(i)).doubleValue() - ((Double)times.get(i - 1)).doubleValue()));

        this.valueDiffs.add(Double.valueOf(((Double)values.get(i)).doubleValue() - ((Double)values.get(i - 1)).doubleValue()));
      }
      if ((i > 0) && (i < stepCount))
      {
        // Reads sample floor(step * i); with step 1.125 that is indices 1 to 7. The sum is scaled
        // by step below.
        area += ((Double)values.get((int)(0.0D + step * i))).doubleValue();
      }
      sum += ((Double)values.get(i)).doubleValue();

      // peak and trough detection with hysteresis
      if (!realtime)
      {
        double value = ((Double)values.get(i)).doubleValue();
        if (value > maxValue) {
          maxValue = value;
          maxIndex = ((Integer)this.sampleIndices.get(i)).intValue();
        }
        if (value < minValue) {
          minValue = value;
          minIndex = ((Integer)this.sampleIndices.get(i)).intValue();
        }
        // Example: after 1.00, 1.10, 1.05 the drop to 1.05 is below 1.10 - 0.04, so the peak 1.10
        // is recorded and the trough search restarts at 1.05; a later sample above that trough +
        // 0.04 records the trough. A maximum at position 0 is not recorded.
        if (lookingForMax) {
          if (value < maxValue - this.hysteresis) {
            if (maxIndex != 0) {
              maxValues.add(Double.valueOf(maxValue));
              this.maxIndices.add(Integer.valueOf(maxIndex));
            }
            minValue = value;
            minIndex = ((Integer)this.sampleIndices.get(i)).intValue();
            lookingForMax = false;
          }
        } else if (value > minValue + this.hysteresis) {
          this.minValues.add(Double.valueOf(minValue));
          this.minIndices.add(Integer.valueOf(minIndex));
          maxValue = value;
          maxIndex = ((Integer)this.sampleIndices.get(i)).intValue();
          lookingForMax = true;
        }
      }
    }

    // The sampled sum times the spacing approximates the trapezoid area over the whole index
    // range, measured in samples rather than in time.
    this.auc = area * step;

    double average = sum / values.size();

    System.out.println("Auc   " + this.auc);

    this.mean = average;

    // In realtime mode peaks are not searched, so peakCount keeps its earlier value.
    if (!realtime)
      this.peakCount = this.maxIndices.size();
  }

  public final void computeDerivativeStats(List values)
  {
    // An exact mean of 0 also throws, even after analyzeSignal has run.
    if ((this.valueDiffs.size() == 0) || (this.mean == 0.0D)) {
      throw new Error("must run metricOne first to get initial first derivative and mean estimates");
    }

    this.firstDerivative = new ArrayList();
    this.sqrtDeviations = new ArrayList();

    double deviationSum = 0.0D;

    for (int i = 0; i < values.size(); i++)
    {
      if (i < values.size() - 1)
      {
        // A zero time difference with a nonzero change gives ±Infinity, which is stored as 0; a
        // zero change over zero time gives NaN, which passes through unchanged.
        if (((Double)this.valueDiffs.get(i)).doubleValue() / ((Double)this.timeDiffs.get(i)).doubleValue() != (4.9D / 0.0D))
        {
          if (((Double)this.valueDiffs.get(i)).doubleValue() / ((Double)this.timeDiffs.get(i)).doubleValue() != 4.9D / -0.0D)
          {
            this.firstDerivative.add(Double.valueOf(((Double)this.valueDiffs.get(i)).doubleValue() / ((Double)this.timeDiffs.get(i)).doubleValue()));
          }
          else this.firstDerivative.add(Double.valueOf(0.0D));

        }
        else this.firstDerivative.add(Double.valueOf(0.0D));

      }

      // Each sample's square-rooted absolute distance from the mean; std ends up as the average of
      // these, not a root-mean-square deviation.
      this.sqrtDeviations.add(Double.valueOf(Math.sqrt(Math.abs(((Double)values.get(i)).doubleValue() - this.mean))));

      deviationSum += ((Double)this.sqrtDeviations.get(i)).doubleValue();
    }

    // The same sampled area as in analyzeSignal, applied to the absolute derivative, which has one
    // entry fewer than values: 10 values give 9 derivatives, lastIndex 8, stepCount 7 and step
    // 8/7.
    int lastIndex = this.firstDerivative.size() - 1;
    int stepCount = (int)(this.firstDerivative.size() * 0.8D);

    double step = (double)lastIndex / stepCount;

    double area = 0.5D * (Math.abs(((Double)this.firstDerivative.get(0)).doubleValue()) + Math.abs(((Double)this.firstDerivative.get(lastIndex)).doubleValue()));

    for (int k = 1; k < stepCount; k++)
    {
      area += Math.abs(((Double)this.firstDerivative.get((int)(0.0D + step * k))).doubleValue());
    }

    // A zero area yields 0 directly; infinite results, such as those from a zero scaleFactor, are
    // also reset to 0.
    if (area == 0.0D)
      this.aucFirst = 0.0D;
    else {
      this.aucFirst = Double.valueOf(area * step / this.scaleFactor).doubleValue();
    }
    if (this.aucFirst == (4.9E-324D / 0.0D))
      this.aucFirst = 0.0D;
    if (this.aucFirst == 4.9D / -0.0D) {
      this.aucFirst = 0.0D;
    }
    this.std = (deviationSum / values.size());
  }

  public final void fitDecay(ArrayList segmentValues, ArrayList segmentTimes, List times, List values, boolean realtime, List pastFit, boolean hadPeaks)
  {
    this.hasPeaks = hadPeaks;
    this.paramSum = 0.0D;

    int segments;

    // Outside realtime each entry of segmentValues is one segment; in realtime a single fit is
    // made from values and times, and the segment lists are ignored.
    if (!realtime)
      segments = segmentValues.size();
    else {
      segments = 1;
    }

    double lastTime = 0.0D;

    this.expFitParams = new ArrayList();
    this.amplitudes = new ArrayList(segments);

    double[] peakTimes = new double[segments];
    double[] peakAmplitudes = new double[segments];
    // Row j holds fit j evaluated at every segment's peak time and divided by 10, so the diagonal
    // is each fit at its own peak and the row above gives the earlier fit's tail there.
    this.fittedCurves = new double[segments][segments];

    int segmentCount = 0;

    System.out.println("seg " + segments);

    if (!realtime)
    {
      for (int j = 0; j < segments; j++)
      {
        ArrayList segment = new ArrayList();
        segment.addAll((Collection)segmentValues.get(j));
        // The first occurrence of the largest value locates the peak, and the same position is
        // read from the segment's time list.
        int peakIndex = segment.indexOf(Collections.max(segment));
        peakTimes[j] = ((Double)((ArrayList)segmentTimes.get(j)).get(peakIndex)).doubleValue();
        peakAmplitudes[j] = ((Double)((ArrayList)segmentValues.get(j)).get(peakIndex)).doubleValue();
        System.out.println("Max amp   " + peakAmplitudes[j] + "  at time " + peakTimes[j]);
      }
    }

    for (int j = 0; j < segments; j++)
    {
      System.out.println("decay seg " + j);
      double[] coefficients = new double[3];

      this.decayValues = new ArrayList();
      this.decayTimes = new ArrayList();
      if (!realtime)
      {
        for (int k = 0; k < ((ArrayList)segmentValues.get(j)).size(); k++)
        {
          // Zero samples are dropped and the rest are scaled by 10 before fitting; the fitted
          // curves are divided by 10 again below.
          if (((Double)((ArrayList)segmentValues.get(j)).get(k)).doubleValue() != 0.0D)
          {
            this.decayValues.add(Double.valueOf(10.0D * ((Double)((ArrayList)segmentValues.get(j)).get(k)).doubleValue()));

            lastTime = ((Double)((ArrayList)segmentTimes.get(j)).get(k)).doubleValue();
            this.decayTimes.add(Double.valueOf(lastTime));
          }
        }
      }
      else
      {
        for (int k = 0; k < values.size(); k++)
        {
          if (((Double)values.get(k)).doubleValue() != 0.0D)
          {
            this.decayValues.add(Double.valueOf(10.0D * ((Double)values.get(k)).doubleValue()));

            lastTime = ((Double)times.get(k)).doubleValue();
            this.decayTimes.add(Double.valueOf(lastTime));

            System.out.println("DATASCALED  " + this.decayValues.get(this.decayValues.size() - 1));
          }
        }
      }

      // rows of (time, scaled value) for the exponential fit
      double[][] dataPoints = new double[this.decayValues.size()][2];

      for (int k = 0; k < this.decayValues.size(); k++) {
        dataPoints[k][0] = ((Double)this.decayTimes.get(k)).doubleValue();
        dataPoints[k][1] = ((Double)this.decayValues.get(k)).doubleValue();
      }

      SimpleRegression regression = new SimpleRegression(true);

      for (int k = 0; k < this.decayValues.size(); k++)
      {
        regression.addData(((Double)this.decayTimes.get(k)).doubleValue(), ((Double)this.decayValues.get(k)).doubleValue());
      }

      // Starting point: p0 is the last scaled value, p1 the log of the regression intercept and p2
      // its slope; a non-positive intercept makes p1 NaN or -Infinity.
      double logIntercept = Math.log(regression.getIntercept());
      double slope = regression.getSlope();
      double lastValue = ((Double)this.decayValues.get(this.decayValues.size() - 1)).doubleValue();

      this.segmentParams = new double[] { lastValue, logIntercept, slope };

      // ExpFitter keeps segmentParams as its params array, so fit reads the values left in that
      // array.
      ExpFitter fitter = new ExpFitter(this, dataPoints, this.segmentParams);

      double[] fit = fitter.params;
      // Sums fitted rates over this call's segments.
      this.paramSum += fit[2];
      segmentCount++;

      // In realtime peakTimes is never filled, so its single entry stays 0.0 and the fit is
      // evaluated at t = 0.
      int n = realtime ? 1 : peakTimes.length;

      for (int m = 0; m < n; m++)
      {
        this.fittedCurves[j][m] = ((fit[0] + fit[1] * Math.exp(peakTimes[m] * fit[2])) / 10.0D);

        System.out.println("exp fit  " + this.fittedCurves[j][m]);
      }

      // Only the last segment's parameters are kept; MetricsRunner stores them as the next run's
      // pastFit.
      if (j == segments - 1)
      {
        System.out.println("saving exp fit!");
        this.expFitParams.add(Double.valueOf(fit[0]));
        this.expFitParams.add(Double.valueOf(fit[1]));
        this.expFitParams.add(Double.valueOf(fit[2]));
      }
    }

    System.out.println("Fut  " + this.expFitParams);

    // remaining tail of the previous fit at the first peak time
    double tail = 0.0D;

    System.out.println("pastFit  " + pastFit);
    System.out.println("has peaks  " + this.hasPeaks);

    // The previous fit evaluated at the first peak time and divided by 10 like fittedCurves;
    // pastFit needs three entries whenever hasPeaks is set.
    if (this.hasPeaks) {
      tail = (((Double)pastFit.get(0)).doubleValue() + ((Double)pastFit.get(1)).doubleValue() * Math.exp(((Double)pastFit.get(2)).doubleValue() * peakTimes[0])) / 10.0D;
    }

    if (tail < 0.0D) {
      tail = 0.0D;
    }
    System.out.println("tail  " + tail);
    this.amplitudeSum = 0.0D;
    if (!realtime)
    {
      // For k = 0 the baseline is the past-fit tail when hasPeaks is set and the difference stays
      // positive; for k > 0 it is fit k-1 at peak k if that leaves a positive difference, else fit
      // k-2 when peak k lies below fit k-1 but above fit k-2; otherwise the full fitted value
      // counts. Example: fittedCurves[1][1] = 2.0 and fittedCurves[0][1] = 1.5 give 0.5. Each
      // branch adds one entry, so amplitudes.get(k) reads the one just added.
      for (int k = 0; k < peakTimes.length; k++)
      {
        System.out.println("Original Amplitudes:  " + this.fittedCurves[k][k]);
        if ((k == 0) && (!this.hasPeaks)) {
          this.amplitudes.add(Double.valueOf(this.fittedCurves[k][k]));
          this.amplitudeSum += ((Double)this.amplitudes.get(k)).doubleValue();
        }
        else if ((k == 0) && (this.hasPeaks) && 
          (this.fittedCurves[k][k] - tail > 0.0D)) {
          this.amplitudes.add(Double.valueOf(this.fittedCurves[k][k] - tail));
          System.out.println("It works!!!");
          this.amplitudeSum += ((Double)this.amplitudes.get(k)).doubleValue();
        }
        else if ((k > 0) && (this.fittedCurves[k][k] - this.fittedCurves[(k - 1)][k] > 0.0D)) {
          this.amplitudes.add(Double.valueOf(this.fittedCurves[k][k] - this.fittedCurves[(k - 1)][k]));
          this.amplitudeSum += ((Double)this.amplitudes.get(k)).doubleValue();
        }
        else if ((k > 1) && (this.fittedCurves[k][k] - this.fittedCurves[(k - 1)][k] < 0.0D) && (this.fittedCurves[k][k] - this.fittedCurves[(k - 2)][k] > 0.0D)) {
          this.amplitudes.add(Double.valueOf(this.fittedCurves[k][k] - this.fittedCurves[(k - 2)][k]));
          this.amplitudeSum += ((Double)this.amplitudes.get(k)).doubleValue();
        }
        else
        {
          this.amplitudes.add(Double.valueOf(this.fittedCurves[k][k]));
          this.amplitudeSum += ((Double)this.amplitudes.get(k)).doubleValue();
        }
      }

      // Mean fitted rate p2 over all segments.
      this.decayConstant = (this.paramSum / segmentCount);
    }
    else {
      this.decayConstant = this.paramSum;

      // In realtime the single amplitude is the fit at t = 0, minus the tail when the tail is
      // smaller.
      if ((this.hasPeaks) && (tail < this.fittedCurves[0][0]))
        this.amplitudeSum = (this.fittedCurves[0][0] - tail);
      else {
        this.amplitudeSum = this.fittedCurves[0][0];
      }
    }
  }

  public final double getDecayConstant() {
    return this.decayConstant;
  }

  public final double getAmplitudeSum() {
    return this.amplitudeSum;
  }

  /**
   * Returns the field's list itself, which MetricsRunner keeps as pastFit.
   */
  public final ArrayList getExpFitParams() {
    return this.expFitParams;
  }
}
