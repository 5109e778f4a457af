package com.elvazo.consensys.common;

import com.elvazo.driverUtilitiesClosed.AppUtils;

import java.util.HashMap;
import java.util.List;

public final class SessionBackup
{
    private String      name;
    private String      fullName;
    private String      label;
    private String      time;
    private String      formattedDate;
    private String      date;
    private HashMap     entries;
    
    /**
     * folderName must contain "_". The first segment becomes the date, and every dot in the
     * second becomes a colon. "X_1.2" gives date "X", time "1:2".
     */
    public SessionBackup(String path, String folderName)
    {
        this.entries = new HashMap();
        this.name = path;
        this.fullName = folderName;
        final String[] split;
        this.date = (split = this.fullName.split("_"))[0];
        this.time = split[1].replace(".", ":");
    }
    
    /**
     * A new trialName entry is stored only when its key suffix parses as a number. Otherwise the
     * part and items added here are discarded.
     */
    public final void addEntry(String trialName, String slotName, final List extraItems)
    {
    	BackupTrial entry;
        if ((entry = (BackupTrial) this.entries.get(trialName)) == null)
        {
            entry = new BackupTrial(trialName);
        }
        entry.addPart(slotName);
        entry.addExtraItems(extraItems);
        if (entry.getDateLabel() != null)
        {
            this.entries.put(trialName, entry);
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
        this.formattedDate = AppUtils.toOrdinalDate(this.date);
        this.label = this.formattedDate + " " + this.time;
        return this.label;
    }
}
