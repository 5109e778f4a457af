/*
 * Named group of device records kept in an insertion-ordered map, plus a separate list and a
 * started/stopped pair that decides whether the group counts as active.
 */
package com.elvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

public final class EntryGroup implements Serializable {
	
    public String title;
    public LinkedHashMap entryMap = new LinkedHashMap();
    private boolean started = false;
    private boolean stopped = false;
    private RecordingSource kind;
    public List entries = new ArrayList();

    public EntryGroup(String label, LinkedHashMap entryMap, RecordingSource kind, List entryList) {
    
        // The map and list are stored as passed, so later changes the caller makes to them show up
        // here.
        this.title = label;
        this.kind = kind;
        this.entries = entryList;
        this.entryMap = entryMap;
    }

    // record start/stop status of the group.
    public final void setStatus(boolean started, boolean stopped) {
        
        this.started = started;
        this.stopped = stopped;
    }

    // check if this group is currently active.
    public final boolean isActive() {
        
    	 // Active needs both flags: started=true with stopped=true gives false, as does
    	 // started=false.
    	 if (this.started && !this.stopped)
    		 return true;
 		
    	else 
    		return false;
    }

    // gather all entries from entryMap and return the list.
    public final List collectEntries() {
        
        List result = new ArrayList();
        // Copies the map's values in insertion order; every value must be a DeviceRecord, or the
        // loop throws ClassCastException.
        for (DeviceRecord er : (Collection<DeviceRecord>) this.entryMap.values()) {
        	result.add(er);
        }
        
        return result;
    }
    
   
}
