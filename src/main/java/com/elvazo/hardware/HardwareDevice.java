package com.elvazo.hardware;

/**
 * A piece of hardware the application controller lists (added, updated, refreshed or removed).
 */
public interface HardwareDevice {
}
