/*
 * Parses a backup trial key into a prefix and a numeric suffix, and gathers the slot parts and
 * extra items recorded for that trial. The constructor splits the key on underscores and reads the
 * last segment as a timestamp for the date label. addPart and addExtraItems are then called once
 * per slot, and joinParts lists the parts for display.
 */
package com.elvazo.consensys.common;

import com.elvazo.driverUtilities.DebugLogger;

import java.util.ArrayList;
import java.util.List;

public final class BackupTrial
{
    private String sourceKey;
    private List   parts;
    private String dateLabel;
    private List    extraItems;
    private String prefix;
    private String suffix;
    
    public BackupTrial(final String key)
    {
        this.prefix = "";
        this.parts = new ArrayList();
        this.extraItems = new ArrayList();
        this.sourceKey = key;
        // For example, "walk_test_42" gives prefix "walk_test" and suffix "42". A key with no
        // underscore gives an empty prefix and the whole key as suffix.
        final String[] split = this.sourceKey.split("_");
        for (int i = 0; i < split.length - 1; ++i)
        {
            this.prefix += split[i];
            if (i < split.length - 2)
            {
                this.prefix += "_";
            }
        }
        this.suffix = split[split.length - 1];
        try
        {
            this.dateLabel = DebugLogger.formatTimestamp(Long.valueOf(this.suffix));
        }
        catch (NumberFormatException e)
        {
            // A non-numeric suffix leaves dateLabel null. SessionBackup.addEntry relies on this to
            // skip the entry.
            this.dateLabel = null;
            e.printStackTrace();
        }
    }
    
    public final void addPart(final String value)
    {
        String key = "";
        // Drops the last "-" segment, so "slot-A-3" gives "slot-A". A value with no dash adds an
        // empty string.
        final String[] split = value.split("-");
        for (int i = 0; i < split.length - 1; ++i)
        {
            key += split[i];
            if (i < split.length - 2)
            {
                key += "-";
            }
        }
        this.parts.add(key);
    }
    
    public final void addExtraItems(final List items)
    {
        this.extraItems.addAll(items);
    }
    
    /**
     * Joins the parts in the order they were added, separated by ", ", and gives an empty string
     * when there are none.
     */
    public final String joinParts()
    {
        String prefix = "";
        for (int i = 0; i < this.parts.size(); ++i)
        {
            prefix += this.parts.get(i);
            if (i < this.parts.size() - 1)
            {
                prefix += ", ";
            }
        }
        return prefix;
    }
    
    public final String getPrefix()
    {
        return this.prefix;
    }
    
    public final String getDateLabel()
    {
        return this.dateLabel;
    }
    
    public final int getPartCount()
    {
        return this.parts.size();
    }
    
    public final String getSourceKey()
    {
        return this.sourceKey;
    }
    
    public final List getExtraItems()
    {
        return this.extraItems;
    }
}
