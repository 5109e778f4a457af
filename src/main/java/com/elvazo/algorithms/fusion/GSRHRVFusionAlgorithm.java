/*
 * Fills the fusion table with fixed results for GSR trend levels 0 to 3 and HRV responses 0 and 1,
 * and publishes its ConfigValues into the base class's static fields. process substitutes HRV 1
 * when only HRV is missing, then defers to the base lookup. main is a demo that queries the table
 * and then runs process on two DataSets.
 */
package com.elvazo.algorithms.fusion;

import com.elvazo.driver.DataSet;
import com.elvazo.driver.SensorChannel;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.ConfigValue;

import java.util.ArrayList;

public class GSRHRVFusionAlgorithm extends BaseFusionAlgorithm {
   private boolean enabled = true;
   private ConfigValue gsrTrend;
   private ConfigValue hrvResponse;
   private ConfigValue fusionResponse;

   /**
    * With every timestamp 0 and both window timestamps starting at 0, each result printed here
    * comes out 2 through the hold window, whatever the table holds.
    */
   public static void main(String[] args) {
      GSRHRVFusionAlgorithm algorithm = new GSRHRVFusionAlgorithm();
      ArrayList inputModes = new ArrayList();
      ArrayList outputModes = new ArrayList();
      inputModes.add(CalibrationMode.CAL);
      outputModes.add(CalibrationMode.CAL);
      algorithm.gsrTrend = new ConfigValue("GSR_Trend", "GSR_Trend", "no_units", inputModes);
      algorithm.hrvResponse = new ConfigValue("HRV_Response", "HRV_Response", "no_units", inputModes);
      algorithm.fusionResponse = new ConfigValue("Fusion_Response", "Fusion_Response", "no_units", outputModes);
      // Running configure again rewrites the same entries and points the static fields at these
      // ConfigValues.
      algorithm.configure();

      try {
         Double result = algorithm.lookup(2.0D, 1.0D, 0.0D);
         System.out.println("For SC 2.0, HRV 1.0: " + result);
         result = algorithm.lookup(2.0D, 0.0D, 0.0D);
         System.out.println("For SC 2.0, HRV 0.0: " + result);
         result = algorithm.lookup(0.0D, 0.0D, 0.0D);
         System.out.println("For SC 0.0, HRV 0.0: " + result);
         result = algorithm.lookup(3.0D, 1.0D, 0.0D);
         System.out.println("For SC -1.0,HRV 1.0: " + result);
         result = algorithm.lookup(3.0D, 0.0D, 0.0D);
         System.out.println("For SC -1.0,HRV 0.0: " + result);
      } catch (Exception ex) {
         ex.printStackTrace();
      }

      DataSet dSet = new DataSet("Test");
      dSet.setIndex(3);
      dSet.addSample(SensorChannel.SYSTEM_TIMESTAMP, CalibrationMode.CAL.toString(), "ms", 0.0D);
      dSet.addValue(algorithm.gsrTrend, 2.0D);
      dSet.addValue(algorithm.hrvResponse, 1.0D);
      DataSet dSet2 = algorithm.process(dSet);
      double output = dSet2.getValueForMode(algorithm.fusionResponse, CalibrationMode.CAL);
      System.out.println("Output Cluster: " + output);
      DataSet dSet3 = new DataSet("Test");
      dSet3.setIndex(3);
      dSet3.addSample(SensorChannel.SYSTEM_TIMESTAMP, CalibrationMode.CAL.toString(), "ms", 0.0D);
      dSet3.addValue(algorithm.gsrTrend, 2.0D);
      dSet3.addValue(algorithm.hrvResponse, 0.0D);
      DataSet dSet4 = algorithm.process(dSet3);
      output = dSet4.getValueForMode(algorithm.fusionResponse, CalibrationMode.CAL);
      System.out.println("Output Cluster: " + output);
   }

   /**
    * The ConfigValues must exist before configure copies them into the static fields.
    */
   public GSRHRVFusionAlgorithm() {
      ArrayList inputModes = new ArrayList();
      ArrayList outputModes = new ArrayList();
      inputModes.add(CalibrationMode.CAL);
      outputModes.add(CalibrationMode.CAL);
      this.gsrTrend = new ConfigValue("GSR_Trend", "GSR_Trend", "no_units", inputModes);
      this.hrvResponse = new ConfigValue("HRV_Response", "HRV_Response", "no_units", inputModes);
      this.fusionResponse = new ConfigValue("Fusion_Response", "Fusion_Response", "no_units", outputModes);
      this.configure();
   }

   @Override
   final void configure() {
      // lookup table: fusion response for each GSR trend level and HRV response
      int[] rowAxis = new int[]{1, 0};
      int[] colAxis = new int[]{2, 3, 1, 0};
      // Row x pairs GSR level colAxis[x] with results in rowAxis order: GSR 2 gives 2 for HRV 1
      // and 1 for HRV 0, while GSR 0 gives 0 for both.
      int[][] gridAll = new int[][]{new int[]{2, 1}, new int[]{2, 1}, new int[]{1, 1}, new int[]{0, 0}};

      for (int x = 0; x < colAxis.length; ++x) {
         int sc = colAxis[x];

         for (int y = 0; y < rowAxis.length; ++y) {
            // The ints widen to doubles, so keys are stored as 2.0, 1.0 and so on.
            this.addEntry(sc, rowAxis[y], gridAll[x][y]);
         }
      }

      BaseFusionAlgorithm.gsrTrendValue = this.gsrTrend;
      BaseFusionAlgorithm.hrvResponseValue = this.hrvResponse;
      BaseFusionAlgorithm.fusionResponseValue = this.fusionResponse;
   }

   @Override
   public final DataSet process(DataSet dataMap) {
      double sc = dataMap.getValue(this.gsrTrend);
      double hrv = dataMap.getValue(this.hrvResponse);
      // Only a present GSR value with an absent HRV value is patched: GSR 2 with no HRV becomes
      // HRV 1 and maps to 2.
      if (!Double.isNaN(sc) && Double.isNaN(hrv)) {
         dataMap.setValue(this.hrvResponse, 1.0D);
      }

      return super.process(dataMap);
   }
}
