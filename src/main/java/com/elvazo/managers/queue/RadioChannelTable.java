package com.elvazo.managers.queue;

import com.elvazo.driver.DataSet;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.DebugLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Table of sampled power values vs channel.
 *
 */
public final class RadioChannelTable {

  private String name = "";

  /**
   * Sampled power sorted in ascending Frequency Hz order. Must have enough elements to cover entire
   * frequency range
   */
  public DataSet[] channelSamples = new DataSet[]{};

  /**
   * With these values frequencyList holds (2485 − 2400) / 1 + 1 = 86 entries, 2400.0 to 2485.0.
   */
  private static int baseFrequency = 2400, maxFrequency = 2485, frequencyStep = 1;

  /**
   * 802.15.4 channel table frequencies
   */
  public static List channelFrequencies = Arrays.asList(
      2405.0, 2410.0, 2415.0, 2420.0, 2425.0,
      2430.0, 2435.0, 2440.0, 2445.0, 2450.0,
      2455.0, 2460.0, 2465.0, 2470.0, 2475.0,
      2480.0
  );
  /**
   * Table of channel number, channel index and (center) frequency
   */
  public static double[][] channelTable; // {ChannelNumber, Channel, Frequency}
  /**
   * Full frequency list. One element per frequency step.
   */
  public static List frequencyList;
  public double[] powerValues;

  /**
   * Initialize the tables
   */
  public static void initTables() {
    // Must run before any constructor or sortedTable, which read frequencyList and channelTable.
    channelTable = new double[channelFrequencies.size()][3];
    for (int i = 0; i < channelFrequencies.size(); i++) {
      // Rows are numbered 1 to 16 and channels 11 to 26, paired with 2405 to 2480.
      channelTable[i][0] = i + 1;
      channelTable[i][1] = i + 11;
      channelTable[i][2] = (Double) channelFrequencies.get(i);
    }
    // Integer division means a step that does not divide the range drops the top frequency.
    int numFrequencies = (maxFrequency - baseFrequency) / frequencyStep
        + 1;
    frequencyList = new ArrayList();
    for (int j = 0; j < numFrequencies; j++) {
      // Stored as Double so indexOf matches the boxed values from channelFrequencies, e.g. 2405.0
      // is found at index 5.
      frequencyList.add(
          Double.valueOf(
              baseFrequency + (frequencyStep * j)
          )
      );
    }
  }

  /**
   * Generate a RadioChannelTable from the supplied power samples and the frequency range
   *
   * @param tableName Table name
   * @param powers Power samples.
   */
  public RadioChannelTable(String tableName, double[] powers) {
    this.name = tableName;
    this.powerValues = powers;
    // One sample per power value. More powers than frequencyList entries throws
    // IndexOutOfBoundsException.
    this.channelSamples = new DataSet[this.powerValues.length];
    for (int i = 0; i < this.powerValues.length; i++) {
      double f = (Double) frequencyList.get(i);
      double p = this.powerValues[i];

      this.channelSamples[i] = createChannelSample(name, f, p);
    }
  }

  /**
   * Generate a RadioChannelTable from the given power array and the default 802.15.4 channel list
   *
   * @param tableName the table name
   * @param powers the power values. NOTE that only power values for available center channel
   * frequencies will be used and others ignored.
   */
  public RadioChannelTable(String tableName, double[] powers, byte invokeNonEqualChannelTableLoad) {
    this.name = tableName;
    this.powerValues = powers;
    this.channelSamples = new DataSet[channelFrequencies.size()];
    for (int i = 0; i < channelFrequencies.size(); i++) {
      double f = (Double) channelFrequencies.get(i);
      // The index is the offset from 2400 at step 1, so 2480 needs powers of length at least 81. A
      // frequency not in the list leaves a null sample.
      int index = frequencyList.indexOf(f);
      if (index >= 0) {
        double p = this.powerValues[index];
        this.channelSamples[i] = createChannelSample(name, f, p);
      }
    }
  }

  /**
   * Two channels, Frequency in Hz and Power in dB, each set both through addData and directly in
   * the arrays.
   */
  private static DataSet createChannelSample(String tableName, double f, double p) {
    DataSet da = new DataSet();
    da.setChannelCount(2);
    da.setName(tableName);

    da.addData("Frequency", CalibrationMode.CAL.toString(), "Hz", f);
    da.values[0] = f;
    da.units[0] = "Hz";
    da.channelNames[0] = "Frequency";

    da.addData("Power", CalibrationMode.CAL.toString(), "dB", p);
    da.values[1] = p;
    da.units[1] = "dB";
    da.channelNames[1] = "Power";

    return da;
  }

  /**
   * Returns rows of {power, channel, frequency}, ordered by power through sortKeysByValue.
   */
  public final double[][] sortedTable() {
    double[][] genTable = new double[channelFrequencies.size()][3];
    for (int i = 0; i < channelFrequencies.size(); i++) {
      double f = (Double) channelFrequencies.get(i);
      int index = frequencyList.indexOf(f);
      if (index >= 0) {
        genTable[i][0] = this.powerValues[index];
        genTable[i][1] = i + 11;
        genTable[i][2] = f;
      }
    }
    double[][] sortedTable = genTable;
    HashMap<Double, Double> powertable = new HashMap<Double, Double>();
    HashMap<Double, Double> f2pTable = new HashMap<Double, Double>();
    for (double[] rec : sortedTable) {
      // Keyed by channel. Channels missing from frequencyList keep zero rows and collapse onto key
      // 0.0.
      powertable.put(rec[1], rec[0]);
      f2pTable.put(rec[1], rec[2]);
    }
    ArrayList<Double> sortedKeys = DebugLogger.sortKeysByValue(powertable, true);
    int currentChannel = 0;
    // Rows beyond the number of distinct keys stay all zero.
    sortedTable = new double[channelFrequencies.size()][3];
    for (double key : sortedKeys) {
      sortedTable[currentChannel] = new double[]{powertable.get(key), key, f2pTable.get(key)};
      currentChannel++;
    }
    return sortedTable;
  }

}
