/*
 * Holds one filter type's label, icons, parameter names and current settings. A new entry starts
 * enabled and unchecked, with bounds 0.5 and 1.0 and a window size of 200.
 */
package com.elvazo.consensys.common;

import java.awt.Image;

public final class FilterEntry
{
    public String label;
    public Image  activeIcon;
    public Image  inactiveIcon;
    public boolean enabled;
    public boolean checked;
    public String[] paramNames;
    public double         lowerBound;
    public double         upperBound;
    public int           windowSize;
    public String description;
    /** Name part appended to the channels this filter makes: the label without spaces, e.g. "LowPass". */
    public String suffix;
    
    public FilterEntry(String filterLabel, Image normalIcon, Image highlightIcon, String[] paramNames)
    {
        this.enabled = true;
        this.checked = false;
        this.lowerBound = 0.5;
        this.upperBound = 1.0;
        this.windowSize = 200;
        this.label = filterLabel;
        // Removes every space, so "Band Stop" gives "BandStop".
        this.suffix = filterLabel.replace(" ", "");
        this.activeIcon = normalIcon;
        this.inactiveIcon = highlightIcon;
        this.paramNames = paramNames;
    }
}
