package com.elvazo.driver;

/**
 * A device whose driver runs in this program, as reported to the application controller.
 */
public interface DriverDevice extends Device {
}
