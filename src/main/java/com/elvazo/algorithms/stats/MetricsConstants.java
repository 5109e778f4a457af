/*
 * Holds a single public static label string that any code can reassign.
 */
package com.elvazo.algorithms.stats;

public final class MetricsConstants
{
  public static String label = "GSRMetrics";
}
