/*
 * Lists the export file formats, each with its lowercase text; getExtension prepends a dot, giving
 * ".dat" or ".pdf".
 */
package com.elvazo.gui.reports;

public enum FileFormat {
  DAT("dat"),

  PDF("pdf");

  public final String getExtension() {
    return "." + toString();
  }

  private final String text;

  FileFormat(String text) {
    this.text = text;
  }

  @Override
  public final String toString() {
    return this.text;
  }
}
