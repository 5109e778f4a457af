package com.elvazo.gui.gqTab;

import com.elvazo.driver.DataSet;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.ConfigValue;
import com.elvazo.driverUtilities.DebugLogger;

import java.awt.Color;
import java.util.List;

import javax.swing.JCheckBox;

/**
 * Represents a selectable channel for a specific device in the GQ plot UI.
 * Handles checkbox state, color, per-window statistics, and provides access to sensor data.
 */
public final class DeviceChannel {
    private String deviceName;
    private String extraLabel;
    private String valueLabel;
    /**
     * Default box used by the three-argument constructor; the five-argument one replaces it with
     * the caller's box, which may be null.
     */
    private JCheckBox checkBox = new JCheckBox();
    private DataSet[] devices;
    private ConfigValue channelInfo;
    private List items;
    /**
     * Null until setColor is called.
     */
    private Color color = null;
    /**
     * Null until computeStats runs; getMaxText and getAvgText need it set.
     */
    private ChannelStats stats;

    /**
     * Constructor with a check box and item list
     * @param deviceName the name of the device
     * @param checkBox the JCheckBox for this channel
     * @param devices array of DataSet objects for this device
     * @param channelInfo the sensor channel configuration
     * @param items the list of items
     */
    public DeviceChannel(String deviceName, JCheckBox checkBox, DataSet[] devices, ConfigValue channelInfo, List items) {
        this.deviceName = deviceName;
        this.checkBox = checkBox;
        this.devices = devices;
        this.channelInfo = channelInfo;
        this.items = items;
        if (items != null) {
        	// NaN bounds turn off every filter, so the first stats cover all rows in devices.
        	stats = computeStats(Double.NaN, Double.NaN, Double.NaN, Double.NaN);
        	refreshText();
        }
        if (stats != null) {
            refreshText();
        }
    }

    /**
     * Constructor without a check box or item list
     * @param deviceName the name of the device
     * @param devices array of DataSet objects for this device
     * @param channelInfo the sensor channel configuration
     */
    public DeviceChannel(String deviceName, DataSet[] devices, ConfigValue channelInfo) {
        this.deviceName = deviceName;
        this.devices = devices;
        this.channelInfo = channelInfo;
    }

    /**
     * Get the channel configuration info
     * @return the channelInfo
     */
    public final ConfigValue getChannelInfo() { return channelInfo; }

    /**
     * Get the JCheckBox for this channel
     * @return the JCheckBox
     */
    public final JCheckBox getCheckBox() { return checkBox; }

    /**
     * Get the device name
     * @return the deviceName
     */
    public final String getDeviceName() { return deviceName; }

    /**
     * Get a unique key for this channel
     * @return a string key combining device name and label
     */
    public final String getKey() { return deviceName + "_" + channelInfo.label; }

    /**
     * Set an extra label for the channel
     * @param extraLabel the extra label to set
     */
    public final void setExtraLabel(String extraLabel) {
        this.extraLabel = extraLabel;
    }

    /**
     * Get the extra label for the channel
     * @return the extra label
     */
    public final String getExtraLabel() { return extraLabel; }

    /**
     * Set a value label for the channel
     * @param valueLabel the value label to set
     */
    public final void setValueLabel(String valueLabel) {
        this.valueLabel = valueLabel;
    }

    /**
     * Get the value label for the channel
     * @return the value label
     */
    public final String getValueLabel() { return valueLabel; }

    /**
     * Set the selected state of the channel checkbox
     * @param selected true to select, false to deselect
     */
    public final void setSelected(boolean selected) { checkBox.setSelected(selected); }

    /**
     * Check if the channel is currently selected
     * @return true if selected, false otherwise
     */
    public final boolean isSelected() { return checkBox.isSelected(); }

    /**
     * Get the array of DataSet objects for this channel
     * @return the devices array
     */
    public final DataSet[] getDevices() { return devices; }

    /**
     * Get the count of devices associated with this channel
     * @return the number of DataSet objects
     */
    public final int getDeviceCount() { return devices == null ? 0 : devices.length; }

    /**
     * Set the color for the channel checkbox text
     * @param color the color to set
     */
    public final void setColor(Color color) {
        this.color = color;
        // Only the five-argument constructor can leave this null; the color is still stored.
        if (checkBox != null) {
            checkBox.setForeground(color);
        }
    }

    /**
     * Format the channel value for display
     * @param calibrationMode the calibration mode to use
     * @return formatted string with device name and value
     */
    public final String formatValue(CalibrationMode calibrationMode) {
        return deviceName + " " + DebugLogger.format(channelInfo.getValue(calibrationMode));
    }

    /**
     * Update visible max/avg stats and refresh the checkbox text.
     * Expects values[0]=key  axis min
     * values[1]=key axis max
     * values[2]=value axis min
     * values[3]=value axis max
     */
    public final void updateStats(double[] values) {
        // values needs at least four entries. A NaN or infinite entry turns off that bound.
        stats = computeStats(values[0], values[1], values[2], values[3]);
        refreshText();
    }

    /**
     * Label format is "key (Max=x, Avg=y)" with two decimals. Needs stats to be set.
     */
    private void refreshText() {
        checkBox.setText(getKey());
        checkBox.setText(getKey() + " (Max=" + getMaxText() + ", Avg=" + getAvgText() + ")");
    }
    /**
     * Get the formatted maximum value text
     * @return formatted max value string
     */
    public final String getMaxText() {
        // Throws if stats is still null, e.g. from the three-argument constructor before
        // updateStats.
        return DebugLogger.formatDecimals(stats.max, 2);
    }

    /**
     * Get the formatted average value text
     * @return formatted average value string
     */
    public final String getAvgText() {
        return DebugLogger.formatDecimals(stats.average, 2);
    }

    /**
     * Keeps rows whose timestamp and value fall inside every finite bound; bounds are inclusive.
     * Max and min start from the first row kept, and stay 0 with none. Example: values 3 and 5
     * give max 5, min 3, average 4.
     */
    private ChannelStats computeStats(double keyMin, double keyMax, double valueMin, double valueMax) {
        ChannelStats result = new ChannelStats(this);

        double maxValue = 0;
        double minValue = 0;
        double sum = 0.0;
        double count = 0;

        // devices must be non-null here, although getDeviceCount treats null as zero.
        for (DataSet dataSet : devices) {
        	double keyValue = dataSet.getTimestamp();
            double value = dataSet.getValue(channelInfo);

            if (Double.isFinite(keyMin) && keyValue < keyMin) {
                continue;
            }
            if (Double.isFinite(keyMax) && keyValue > keyMax) {
                continue;
            }
            if (Double.isFinite(valueMin) && value < valueMin) {
                continue;
            }
            if (Double.isFinite(valueMax) && value > valueMax) {
                continue;
            }

            maxValue = count == 0 ? value : Math.max(maxValue, value);
            minValue = count == 0 ? value : Math.min(minValue, value);
            sum += value;
            count++;
        }

        // With no row in range the average stays 0.0 instead of 0/0, which would give NaN.
        if (count > 0 ) {
            sum = sum / count;
        }

        result.max = maxValue;
        result.min = minValue;
        result.average = sum;
        return result;
    }
}
