package com.elvazo.driver.settings;

/**
 * The settings of a device, passed to the application's {@code updateDeviceSettings} callback.
 */
public class SettingsProfile {
}
