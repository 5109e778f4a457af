/*
 * Holds an EMG filtering setup for one sample rate, plus public result fields and private buffers
 * and state flags. The constructor passes the rate to setSampleRate, which derives the upper
 * cutoff, writes it into the band-pass range and rebuilds the four SignalFilter instances from the
 * band arrays. Most numeric fields start at -1 to mark them as unset, while the fields declared
 * together on one line start at 0.
 */
package com.elvazo.algorithms.emg;

import com.elvazo.algorithms.SignalFilter;
import com.elvazo.algorithms.util.SignalStatistics;

import java.util.ArrayList;
import java.util.List;

public final class FilterBank {
    private double sampleRate;
    // marks values that have not been set
    private static double unsetValue = -1;
    public double bandpassX = unsetValue;
    public double bandpassY = unsetValue;
    public double bandpassZ = unsetValue;
    public double lowpassX = unsetValue;
    public double lowpassY = unsetValue;
    public double lowpassZ = unsetValue;
    public double notchX = unsetValue;
    public double notchY = unsetValue;
    public double notchZ = unsetValue;
    public double rmsX = unsetValue;
    public double rmsY = unsetValue;
    public double rmsZ = unsetValue;
    public double rmsTotal = unsetValue;
    public double meanValue = unsetValue;
    public double bandPassed, dcOffsetRemoved, highPassed, notched, rectified, averageRectified, arvNormalized, lowPassed, lpfIntegrated, lpfNormalized, rms, rmsIntegrated, rmsNormalized, variance;
    private double prevSample = unsetValue;
    private double prevOutput = unsetValue;
    /**
     * Final and false, so it cannot change after construction.
     */
    private final boolean isValid = false;
    private boolean hasPeak = false;
    private boolean hasTrough = false;
    private boolean isStable = false;
    private double peakValue = unsetValue;
    private double troughValue = unsetValue;
    private double lastPeak = unsetValue;

    private List xSamples = new ArrayList();
    private List ySamples = new ArrayList();
    private List zSamples = new ArrayList();
    private List bandpassSamples = new ArrayList();
    private List notchSamples = new ArrayList();
    private List rmsSamples = new ArrayList();
    private List filteredSamples = new ArrayList();
    private List intervals = new ArrayList();
    private List stepTimes = new ArrayList();

    private SignalFilter bandpassFilter;
    public SignalFilter lowpassFilter;
    private SignalFilter notchFilter;
    private SignalFilter highpassFilter;

    private double lowCutoffHz = 10;
    private double highCutoffHz = 250;
    private double maxCutoffHz = 450;
    /**
     * Built during field initialisation from 10 and 250; setSampleRate overwrites index 1 for each
     * rate.
     */
    private double[] lowpassBand = {lowCutoffHz, highCutoffHz};
    /**
     * The band-stop filter removes 49.5 to 50.5 Hz.
     */
    private double[] notchBand = {49.5, 50.5};
    private double[] highpassBand = {10};
    private double dutyCycle = 0.5;
    private double timeStep = 0.01;                     // 1/100 sec
    /**
     * Field initialisers run before the constructor body, while sampleRate is still 0.0, so this
     * is 0 and setSampleRate does not recompute it.
     */
    private double stepSize = timeStep * sampleRate;
    private double thresholdValue = 0.02;
    private SignalStatistics helper = new SignalStatistics();

    public FilterBank(double sampleRate) {
        setSampleRate(sampleRate);
    }

    public final void setSampleRate(double sampleRate) {
        this.sampleRate = sampleRate;
        // The cutoff must be written into lowpassBand before the filters are built, because the
        // band-pass filter reads that array.
        computeHighCutoff(sampleRate);
        lowpassBand[1] = highCutoffHz;
        // rebuild the filters for the new sample rate
        try {
            bandpassFilter = new SignalFilter(SignalFilter.HIGH_PASS, this.sampleRate, highpassBand);
            lowpassFilter = new SignalFilter(SignalFilter.BAND_PASS, this.sampleRate, lowpassBand);
            notchFilter = new SignalFilter(SignalFilter.BAND_STOP, this.sampleRate, notchBand);
            highpassFilter = new SignalFilter(SignalFilter.HIGH_PASS, this.sampleRate, highpassBand);
        } catch (Exception m) {
            System.err.println(this.getClass().getSimpleName() + ": " + this.sampleRate + "\n" + m.getMessage());
        }

    }

    /*
    * The high cutoff is capped at the maximum cutoff and otherwise
    * kept below half the sample rate.
    */
    private void computeHighCutoff(double sampleRate) {
        // At 1000 Hz the rate exceeds 900, so the cutoff is 450; at 500 Hz it is 500 / 2 - 1 =
        // 249, and at 512 Hz it is 255.
        if (sampleRate > 2 * maxCutoffHz)
            highCutoffHz = maxCutoffHz;
        else
            highCutoffHz = (sampleRate / 2 - 1);
    }
}
