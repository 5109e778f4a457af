/*
 * Judges whether live sensor data looks healthy. It checks packet reception rate, battery
 * percentage, free disk space, the GSR trend and heart beats derived from inter-beat intervals.
 * Each data check reads the "CAL" parameter of a named DataSet field and returns pass or fail.
 * checkIbi feeds a static MeanWindowProcessor that all instances share, and checkGsr feeds a
 * per-instance rolling window of 256 values, so both only pass after they have been called
 * repeatedly. The warning texts are read from the resource bundle once, when the class loads.
 */
package com.elvazo.neuhome;

import com.elvazo.algorithms.heartrate.HeartRateSignals;
import com.elvazo.algorithms.util.MeanWindowProcessor;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driver.ConfigParameter;
import com.elvazo.driver.DataSet;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.DebugLogger;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;

import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;

public class SensorHealthCheck extends TestStep {

    /**
     * Rolling window of the most recent GSR trend values, capped at 256 by the constructor.
     * checkGsr only passes once the window is full.
     */
    private DescriptiveStatistics gsrTrend;
    /**
     * Static, so samples from every instance and every call build up in one buffer. Its 10.0
     * matches the 10.0 that checkIbi uses when it works out the expected number of beats.
     */
    private static MeanWindowProcessor beatTracker = new MeanWindowProcessor(10.0, 256.0, true);
    
    /**
     * When true, checkGsr judges the whole 256-value window. When false, it judges only the latest
     * value.
     */
    private boolean gsrWindowed = true;
    /**
     * When true, checkIbi compares the counted beats with the count the mean IBI predicts. When
     * false, it only tests the beat-present value.
     */
    private boolean ibiCheckEnabled = true;
    private long checkTimeoutMs = 1000l;
    private long defaultBatteryThreshold = 75l;
    /**
     * Public and static, so a change here applies to every checkBattery call. The battery must be
     * strictly above it: 75 fails and 76 passes.
     */
    public static long batteryThreshold = 75l;
    /**
     * Resolved once from AppConstants.resources when the class loads. StreamingWarningListener
     * shows this text.
     */
    public static final String streamingWarning = AppConstants.resources.getString("StreamingCheckWarning");
    public static final String heartRateWarning = AppConstants.resources.getString("HeartRateCheckWarninig");
    public static final String batteryWarning = AppConstants.resources.getString("BatteryCheckWarning");
    public static final String storageWarning = AppConstants.resources.getString("StorageCheckWarning");
    public static final String gsrWarning = AppConstants.resources.getString("GSRCheckWarning");
	
	private static DebugLogger healthCheckLog = new DebugLogger("NeuroHomeSensorHealthCheckProceduralModel", true);

    public SensorHealthCheck(String title, String description, int order, boolean enabled, boolean skippable, boolean hasImage, StepAction action, StepContent content,boolean hasVideo) {
    	super(title, description, 7, false, false, false, action, content, true); // fixed order and flags, the arguments are ignored
        // 256 is the window capacity that checkGsr compares getValues().length against.
        gsrTrend = new DescriptiveStatistics(256);
    }

    /**
     * Passes once the shared tracker holds more than 80% of the beats expected from the mean IBI.
     * For example, a mean IBI of 800 gives 10000 / 800 = 12 expected beats, so a buffer of 10 or
     * more (more than 9.6) passes.
     */
    public final boolean checkIbi(DataSet data) {
        Collection clusterForSignals;
        clusterForSignals = data.getFields(HeartRateSignals.BEAT_PRESENT);
        
        // A null result is treated as the beat-present signal being absent, and both branches then
        // fail.
        ConfigParameter beatPresentStatus = DataSet.findParameter(clusterForSignals, "CAL");
        if (ibiCheckEnabled) { //compare the number of beats in the window against the number expected from the IBI
            Collection clusterForRawSignals;
            clusterForRawSignals = data.getFields(HeartRateSignals.IBI);
            ConfigParameter ibiStatus = DataSet.findParameter(clusterForRawSignals, "CAL");
            
            if (beatPresentStatus != null && ibiStatus != null) {
                // The plot timestamp is divided by 1000 before the tracker uses it as the sample
                // time.
                double systemTimestamp = data.getValue("System_Timestamp_Plot", CalibrationMode.CAL.toString()) / 1000;
                double ibi = ibiStatus.value;
				if (ibi==-1) {
				    //ibi not available yet
				    return false;
				} else {
				    // The sample goes into the shared tracker before any pass or fail decision, so
				    // even failing calls grow its buffer.
				    Object meanIbi = beatTracker.process(systemTimestamp, ibi);
				    if (meanIbi == null) {
				        // not enough samples yet
				        return false;
				    } else {
                        // Unboxes the mean as a Double. A smaller mean IBI predicts more beats,
                        // which raises the count that is needed to pass.
                        int expectedNumberOfBeats = (int) ((1000.0 * 10.0) / (double) meanIbi);
                        if (beatTracker.getBufferSize() > (expectedNumberOfBeats * 0.8)) {
                            String log = "IBI: " + ibi + " ;" + "number of " + "expected beats: "
                                    + expectedNumberOfBeats + " ; " + "Number of Beats: " + beatTracker.getBufferSize();
                            healthCheckLog.log(log);
                            return true;
                        } else {
                            return false;
                        }
                    }
				}
            } else {
                return false; //signals not available
            }
        } else {
            // Without IBI checking, any beat-present value other than -1 passes.
            if (beatPresentStatus != null) {
                double beatDetected = beatPresentStatus.value;
                return beatDetected != -1;
            } else {
                return false;
            }
        }
    }

    /**
     * Passes only when the packet reception rate is strictly above 75, so exactly 75 fails.
     */
    public static boolean checkPacketRate(DataSet data) {
        Collection clusterForSignals;
        clusterForSignals = data.getFields("Packet_Reception_Rate_Trial");
        ConfigParameter cal = DataSet.findParameter(clusterForSignals, "CAL");
        double packetRate = cal.value;
        if (packetRate > 75) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares against the shared static batteryThreshold.
     */
    public static boolean checkBattery(DataSet data) {
        Collection clusterForSignals;
        clusterForSignals = data.getFields("Batt_Percentage");
        ConfigParameter cal = DataSet.findParameter(clusterForSignals, "CAL");
        double batteryPercentage = cal.value;
        if (batteryPercentage > batteryThreshold) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Measures usable space on the root of the data directory's path in whole MiB, using integer
     * division, and needs more than 1000. For example, 1,500,000,000 bytes / 1,048,576 = 1430,
     * which passes.
     */
    public final boolean checkStorage() {
        Path dir = Paths.get(AppConstants.dataDirectory);
        Path root = dir.getRoot();
        return (root.toFile().getUsableSpace() / (1024 * 1024)) > 1000;
    }

    /**
     * Every call appends the current value to the rolling window, so the result depends on earlier
     * calls as well as on this sample.
     */
    public final boolean checkGsr(DataSet data) {
        Collection clusterForSignals;
        clusterForSignals = data.getFields("GSR_Trend");
        ConfigParameter cal = DataSet.findParameter(clusterForSignals, "CAL");
        double gsrValue = cal.value;
        gsrTrend.addValue(gsrValue);
        if (gsrWindowed) {
            double[] values = gsrTrend.getValues();
            // Fewer than 256 stored values means the window is still filling.
            if (values.length == 256) {
                // The window passes unless its smallest value is exactly -1.
                if (gsrTrend.getMin()!=-1) {
                    return true; //no -1 value in the window
                } else {
                    return false;
                }
            } else {
                return false; //not enough samples yet
            }
        } else {
            if (gsrValue != -1) {
                return true;
            } else {
                return false;
            }
        }
    }
    
}
