package com.elvazo.consensys.common;

import com.elvazo.driverUtilitiesClosed.AppUtils;

import java.util.HashMap;
import java.util.List;

public final class SessionBackup
{
    private String      name;
    private String      fullName;
    private String      label;
    private String      version;
    private String      formattedType;
    private String      deviceType;
    private HashMap     entries;
    
    /**
     * fullDeviceName must contain "_". The first segment becomes the type, and every dot in the
     * second becomes a colon. "X_1.2" gives type "X", version "1:2".
     */
    public SessionBackup(String shortName, String fullDeviceName)
    {
        this.entries = new HashMap();
        this.name = shortName;
        this.fullName = fullDeviceName;
        final String[] split;
        this.deviceType = (split = this.fullName.split("_"))[0];
        this.version = split[1].replace(".", ":");
    }
    
    /**
     * A new bdAddress entry is stored only when its key suffix parses as a number. Otherwise the
     * part and items added here are discarded.
     */
    public final void addEntry(String bdAddress, String comPort, final List extraItems)
    {
    	BackupTrial entry;
        if ((entry = (BackupTrial) this.entries.get(bdAddress)) == null)
        {
            entry = new BackupTrial(bdAddress);
        }
        entry.addPart(comPort);
        entry.addExtraItems(extraItems);
        if (entry.getDateLabel() != null)
        {
            this.entries.put(bdAddress, entry);
        }
    }
    
    public final HashMap getEntries()
    {
        return this.entries;
    }
    
    public final BackupTrial getEntry(final String key)
    {
        return (BackupTrial) this.entries.get(key);
    }
    
    public final String getName()
    {
        return this.name;
    }
    
    public final String getFullName()
    {
        return this.fullName;
    }
    
    /**
     * Recomputed and cached on every call rather than at construction.
     */
    public final String getLabel()
    {
        this.formattedType = AppUtils.toOrdinalDate(this.deviceType);
        this.label = this.formattedType + " " + this.version;
        return this.label;
    }
}
