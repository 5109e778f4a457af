/*
 * Holds the HRV channel name, copied from HrvAlgorithm.hrvChannelName.
 */
package com.elvazo.algorithms.hrv;

public final class HrvConstants {
   public static String channelName = HrvAlgorithm.hrvChannelName;
}
