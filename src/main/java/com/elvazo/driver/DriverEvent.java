package com.elvazo.driver;

/**
 * An event raised by a device driver, passed to the application's {@code handleDriverEvent}
 * callback.
 */
public class DriverEvent {
}
