package com.elvazo.driver.settings;

/**
 * A change of settings, passed to the application's {@code applySettingsUpdate} callback.
 */
public class SettingsUpdate {
}
