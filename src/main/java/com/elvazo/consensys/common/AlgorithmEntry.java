/*
 * Holds one algorithm's display state (icons, selection and visibility flags, grid position)
 * together with its option map and the ids of the channels it reads. AlgorithmCatalog creates one
 * entry per algorithm.
 */
package com.elvazo.consensys.common;

import com.elvazo.algorithms.config.AlgorithmDefaults;

import java.awt.Image;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class AlgorithmEntry
{
    public String name;
    public Image  iconNormal;
    public Image  iconSelected;
    public Image  iconDisabled;
    public boolean selected;
    public boolean visible;
    
    public boolean locked = false;
   public String group;
    public Map options;
    public int selectedIndex;
    public int rowIndex;
    public int columnIndex;
    
    public List channelIds;
    public List extraChannels = new ArrayList();

    public static final double          defaultSampleRate = AlgorithmDefaults.DEFAULT_SAMPLING_RATE;
    
    public String defaultMode = "Accel_LN";
    /**
     * Band edges in Hz, 1 Hz either side of 50 Hz and of 60 Hz.
     */
    public static final double[] mains50HzBand = {49.0,51.0};
    public static final double[] mains60HzBand = {59.0,61.0};
    public static final double[] smoothingWindow = {5};
    /** Cut-off (Hz) of the low-pass filter applied to a PPG signal before heart rate is derived: 5 Hz passes rates up to 300 beats a minute. */
    public static final double[] ppgLowPassCutoff = {5.0};
    
    private List pending;

    /**
     * Starts with selected, visible and locked all false. The option map and channel list are
     * stored as given, so the entry shares them with whoever passed them in.
     */
    public AlgorithmEntry(String algorithmName, Image icon, Image selectedIcon, Image disabledIcon, Map algorithmOptions, String optionGroup, List channelIds)
    {
       
        
        pending = new ArrayList();
        
        selected = false;
        visible = false;
        this.name = algorithmName;
        iconNormal = icon;
        iconSelected = selectedIcon;
        iconDisabled = disabledIcon;
        this.options = algorithmOptions;
        this.group = optionGroup;
        this.channelIds = channelIds;
        
    }
}
