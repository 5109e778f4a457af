/*
 * One setting's type label and string value, plus its device or span source object; SettingsXml
 * writes entries by checking that source.
 */
package com.elvazo.settings;

public final class SettingEntry {

  public String value = "";
  private String type = "";
  public Object source = null;
  
  public SettingEntry(String type, String value, Object source) {
    this.type = type;
    this.value = value;
    this.source = source;
  }
  
  public final String getType() {
      return this.type;
  }
}
