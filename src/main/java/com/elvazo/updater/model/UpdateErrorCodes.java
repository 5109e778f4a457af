/*
 * Maps numeric updater error codes to readable names; UpdateInstaller pairs 6004 with sub-code
 * 6141 or 6142.
 */
package com.elvazo.updater.model;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import com.elvazo.driverUtilities.AbstractErrorCodes;

public final class UpdateErrorCodes extends AbstractErrorCodes
{
    public static final Map codeNames;
    static
    {
    	// TreeMap keeps names ordered by code, and the map is wrapped read-only once the static
    	// block has filled it.
    	Map map = new TreeMap();
        map.put(6001, "CHECK_CURRENT_VERSION");
        map.put(6002, "CHECK_FOR_UPDATES");
        map.put(6003, "COMPARE_VERSIONS");
        map.put(6004, "INSTALL_UPDATES");
        map.put(6100, "UNKNOWN_PARENT_APPLICATION");
        map.put(6101, "NO_UIDS_TO_CHECK");
        map.put(6110, "INTERNET_CONN_ERR_UPDATE_FILE");
        map.put(6111, "INTERNET_CONN_ERR");
        map.put(6141, "DOWNLOAD_ERROR");
        map.put(6142, "INTERNAL_RELEASE_UPDATE_FAIL");
        codeNames = Collections.unmodifiableMap(map);
    }
}
