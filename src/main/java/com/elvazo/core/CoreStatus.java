package com.elvazo.core;

/**
 * The status of the core of the program, passed to the application's {@code updateCoreStatus}
 * callback.
 */
public class CoreStatus {
}
