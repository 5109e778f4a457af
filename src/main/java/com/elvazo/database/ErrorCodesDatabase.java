/*
 * Fixed table of database error codes and their messages, keyed by Integer. The TreeMap keeps
 * ascending code order, so 0 comes first, and the unmodifiable wrapper rejects any change.
 */
package com.elvazo.database;

import com.elvazo.driverUtilities.AbstractErrorCodes;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

public class ErrorCodesDatabase extends AbstractErrorCodes {
    public static final Map MESSAGES;
    static 
    {
        Map map = new TreeMap();
        map.put(Integer.valueOf(10001), "Failed to start playback from database");
        map.put(Integer.valueOf(10002), "Failed to stop playback from database");
        map.put(Integer.valueOf(0), "ERR_NONE");
        MESSAGES = Collections.unmodifiableMap(map);
    }
}
