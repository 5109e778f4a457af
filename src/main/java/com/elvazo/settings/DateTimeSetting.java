/*
 * Name and untyped value for a date-time setting; SettingsXml casts the value to String when
 * collecting it.
 */
package com.elvazo.settings;

public final class DateTimeSetting {

  public String name = null;
  public Object value = null;
  
  public DateTimeSetting(String name, Object value) {
    this.name = name;
    this.value = value;
  }

  public final Object getValue() {
    return this.value;
  }
}
