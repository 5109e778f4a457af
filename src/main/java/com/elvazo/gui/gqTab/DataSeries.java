/*
 * Holds a series name, unit and a growing list of values, added one at a time.
 */
package com.elvazo.gui.gqTab;

import java.util.ArrayList;

/** A named series of values with a unit. */
public final class DataSeries {

    private String name;
    private String unit;
    private ArrayList values = new ArrayList<>();

    public final void setName(String name) { this.name = name; }

    public final void setUnit(String unit) { this.unit = unit; }

    public final void addValue(Double value) { this.values.add(value); }

    /**
     * Name "Rate" with unit "bpm" gives "Rate (bpm)"; unset parts print as null.
     */
    public final String getLabel() { return this.name + " (" + this.unit + ")"; }

}
