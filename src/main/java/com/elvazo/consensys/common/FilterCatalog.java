/*
 * Builds the four filter types offered for selection, keyed by label in the order Low Pass, High
 * Pass, Band Pass, Band Stop. Each construction reloads the icons into static fields shared by all
 * instances. The filters map itself belongs to the instance, so two catalogs hold separate
 * entries.
 */
package com.elvazo.consensys.common;

import java.awt.Image;
import java.util.LinkedHashMap;

import javax.swing.ImageIcon;

public final class FilterCatalog
{
    private static Image lowPassOrangeIcon;
    private static Image lowPassGreyIcon;
    private static Image highPassOrangeIcon;
    private static Image highPassGreyIcon;
    private static Image bandPassOrangeIcon;
    private static Image bandPassGreyIcon;
    private static Image bandStopOrangeIcon;
    private static Image bandStopGreyIcon;
    private LinkedHashMap                filters;
    
    public FilterCatalog()
    {
        this.filters = new LinkedHashMap();
        // 65×52 pixels.
        FilterCatalog.lowPassOrangeIcon = new ImageIcon(this.getClass().getResource("/low pass filter orange.png")).getImage().getScaledInstance(65, 52, Image.SCALE_SMOOTH);
        FilterCatalog.lowPassGreyIcon = new ImageIcon(this.getClass().getResource("/low pass filter grey.png")).getImage().getScaledInstance(65, 52, Image.SCALE_SMOOTH);
        FilterCatalog.highPassOrangeIcon = new ImageIcon(this.getClass().getResource("/high pass filter orange.png")).getImage().getScaledInstance(65, 52, Image.SCALE_SMOOTH);
        FilterCatalog.highPassGreyIcon = new ImageIcon(this.getClass().getResource("/high pass filter grey.png")).getImage().getScaledInstance(65, 52, Image.SCALE_SMOOTH);
        FilterCatalog.bandPassOrangeIcon = new ImageIcon(this.getClass().getResource("/band pass filter orange.png")).getImage().getScaledInstance(65, 52, Image.SCALE_SMOOTH);
        FilterCatalog.bandPassGreyIcon = new ImageIcon(this.getClass().getResource("/band pass filter grey.png")).getImage().getScaledInstance(65, 52, Image.SCALE_SMOOTH);
        FilterCatalog.bandStopOrangeIcon = new ImageIcon(this.getClass().getResource("/band stop filter orange.png")).getImage().getScaledInstance(65, 52, Image.SCALE_SMOOTH);
        FilterCatalog.bandStopGreyIcon = new ImageIcon(this.getClass().getResource("/band stop filter grey.png")).getImage().getScaledInstance(65, 52, Image.SCALE_SMOOTH);
        // Single-cutoff filters take nTaps and fc1, and the band filters add a second cutoff, fc2.
        // The names are HTML so that Swing labels render the subscript. The orange icon becomes
        // FilterEntry.activeIcon and the grey one inactiveIcon.
        this.filters.put("Low Pass", new FilterEntry("Low Pass", FilterCatalog.lowPassOrangeIcon, FilterCatalog.lowPassGreyIcon, new String[] { "nTaps", "<html>fc<sub>1</sub></html>" }));
        this.filters.put("High Pass", new FilterEntry("High Pass", FilterCatalog.highPassOrangeIcon, FilterCatalog.highPassGreyIcon, new String[] { "nTaps", "<html>fc<sub>1</sub></html>" }));
        this.filters.put("Band Pass", new FilterEntry("Band Pass", FilterCatalog.bandPassOrangeIcon, FilterCatalog.bandPassGreyIcon, new String[] { "nTaps", "<html>fc<sub>1</sub></html>", "<html>fc<sub>2</sub></html>" }));
        this.filters.put("Band Stop", new FilterEntry("Band Stop", FilterCatalog.bandStopOrangeIcon, FilterCatalog.bandStopGreyIcon, new String[] { "nTaps", "<html>fc<sub>1</sub></html>", "<html>fc<sub>2</sub></html>" }));
    }
    
    /**
     * Returns the live map, so edits to its entries change this catalog's state.
     */
    public final LinkedHashMap getFilters()
    {
        return this.filters;
    }
}
