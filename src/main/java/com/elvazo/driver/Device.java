package com.elvazo.driver;

/**
 * Any device the application lists, configures or records: a Shimmer, a base station or an
 * external probe.
 */
public interface Device {
}
