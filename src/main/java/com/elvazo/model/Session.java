/*
 * Describes one trial session built from a name and a folder whose leading digits give its
 * timestamp. Recordings are grouped per RecordingSource in sorted maps, one created for each
 * source by the constructor. computeTotals walks those maps to derive the earliest start and
 * summed duration, with their texts. Descriptions, events and signal intervals sit in keyed maps
 * read by the lookup methods. A deep copy is made through a serialization round trip.
 */
package com.elvazo.model;

import com.elvazo.consensys.common.GuiUtils;
import com.elvazo.driverUtilities.DebugLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class Session implements Serializable {
	
    public String name;
    public String folder;
    public long timestamp;
    public String dateText;
    public String title;
    public double startTime;
    public String startTimeText;
    public double totalDuration; 
    public String totalDurationText;
    public double score;
    public String scoreText;
    private int decimalPlaces;
    public String versionLimit;
    public int revision;
    /** How many SPANs the trial was run with. */
    public int spanCount;
    public List tags;    
    public List entries;
    public String descriptionText;
    public HashMap settings;
    
    /**
     * Maps each RecordingSource to a TreeMap of Integer index to Recording; getRecordings casts to
     * that shape.
     */
    public TreeMap recordingsByType;
    /**
     * Keyed by integer id; getDescriptionFor reads this map for every source other than PC_BT.
     */
    public TreeMap sdDescriptions;
    public TreeMap btDescriptions;
    /**
     * Keys must be Long and values DbEvent, as findEventId casts both.
     */
    public LinkedHashMap events;
    /**
     * Two levels: RecordingSource to a map of Integer index to a List of SignalInterval, as
     * hasInterval reads it.
     */
    public LinkedHashMap intervalsByType;
    
    public int rowCount;
    public int columnCount;
    
    private boolean dirty = false;

    // constructor
    public Session(String name, String folder, int decimalPlaces) {
    	
        this.tags = new ArrayList();
        this.timestamp = 0L;
        this.dateText = "";
        this.title = "";
        this.startTime = 0.0D;
        this.startTimeText = "";
        this.totalDuration = 0.0D;
        this.totalDurationText = "";
        this.score = 0.0D;
        this.scoreText = "";
        this.dirty = false;
        this.descriptionText = "Insert Trial Description Here..";
        this.settings = new HashMap();
        this.recordingsByType = new TreeMap();
        this.sdDescriptions = new TreeMap();
        this.btDescriptions = new TreeMap();
        this.events = new LinkedHashMap();
        this.intervalsByType = new LinkedHashMap();
        this.entries = new ArrayList();
        
        this.name = name;
        this.decimalPlaces = decimalPlaces;
        this.folder = folder;
        // Only the text before the first underscore is parsed; "1500000000_trial" gives
        // 1500000000, a folder with no underscore is parsed whole, and a non-numeric prefix throws
        // NumberFormatException.
        String split = folder.split("_")[0];
        this.timestamp = Long.parseLong(split);
        // The date text uses the prefix multiplied by 1000, while timestamp keeps the unscaled
        // value.
        this.dateText = DebugLogger.formatDate(Long.toString(Long.parseLong(split) * 1000L), false, decimalPlaces);
        this.title = name + " - " + this.dateText;
       
        
        // One empty map per source, so getRecordings returns a map for every constant unless
        // recordingsByType is later altered.
        RecordingSource[] arr = RecordingSource.values();
        int length = arr.length;
        for (int i = 0; i < length; i++) {
        	RecordingSource item = arr[i];
        	recordingsByType.put(item, new TreeMap());
        }
    }
    
    // Recalculate aggregate timing values across all recordings of every type.
    public final void computeTotals() {
    	
        // Both totals are reset so repeated calls don't accumulate; a startTime of 0 means unset.
        this.startTime = 0.0D;
        this.totalDuration = 0.0D;
        RecordingSource[] arr = RecordingSource.values();
        int length = arr.length;
        
        for (int i = 0; i < length; i++) {
            
        	RecordingSource item = arr[i];
            if (recordingsByType.containsKey(item)) {
                
            	for (Recording rec: getRecordings(item).values()) {
            		
                    // Durations are summed across all recordings of all sources, so overlapping
                    // recordings count twice rather than giving a wall-clock span.
                    this.totalDuration += rec.duration;               
                    // Picks the smallest nonzero start: starts 0, 500 and 300 give 300, because
                    // zero starts are skipped.
                    if (rec.startTime != 0.0D && (this.startTime == 0.0D || this.startTime > rec.startTime)) {
                    	this.startTime = rec.startTime;
                    }
                    
                }
                
            }
        }

        this.totalDurationText = TimeUtil.formatTime(this.totalDuration);
        // When no recording has a nonzero start, the text is formatted from 0.
        this.startTimeText = DebugLogger.formatDate(Long.toString((long)this.startTime), false, decimalPlaces);
        
    }
    
    // Compare the given version against this session's version limit; true when either is missing.
    public final boolean isCompatible(String version) {
    	
        // A missing version on either side counts as compatible.
        if (this.versionLimit == null || version == null) 

        	    return true;
      
        // Each parsed array is read at indexes 0 to 2, so it must hold at least three numbers.
        int[] ints  = GuiUtils.parseVersion(version);
        int[] compVints = GuiUtils.parseVersion(this.versionLimit);
        int major = ints[0];
        int minor = ints[1];
        int patch = ints[2];
        
        // True when the version is at or below the limit, compared major, then minor, then patch:
        // with limit 1.2.3, version 1.2.3 passes and 1.3.0 fails.
        if (major < compVints[0] || (major == compVints[0] && (minor < compVints[1] || (minor == compVints[1] && patch <= compVints[2]))))

            return true;
                
        return false;
        
    }
    
    // Return the stored session description, or a default message when no description is available.
    public final String getDescription() {
        
    	// The placeholder set by the constructor is treated as no description.
    	if (this.descriptionText.equals("Insert Trial Description Here..")) {
    		return "No description available";
    	} else {
    		return this.descriptionText;
    	}       
    }
    
    // Return the description associated with a specific data source and identifier, defaulting to a message when unavailable.
    public final String getDescriptionFor(int id, RecordingSource type) {
        
    	String description;

        // Only PC_BT uses the Bluetooth map; SD and any other source fall to the SD map.
        if (type == RecordingSource.PC_BT) {

            description = (String)this.btDescriptions.get(id);
        } else {
            
        	description = (String)this.sdDescriptions.get(id);
        }


        // Both a missing entry and the placeholder text give the default message.
        if (description == null ||  description.equals("Insert Trial Description Here..")) {
            description = "No description available";
        }
        
        return description;
    }
    
    // Update the internal modification flag, indicating whether this object has pending changes.
    public final void setDirty(boolean value) {
    	
        this.dirty = value;
    }
    
    // Check whether the object has unsaved modifications.
    public final boolean isDirty() {
    	
        return this.dirty;
    }

    // Set the session’s score and update its formatted text representation.
    public final void setScore(double score) {
    	
        this.score = score;
        this.scoreText = DebugLogger.formatNumber(this.score);
    }
    
    // Create and return a deep copy of this session by serializing and deserializing it.
    public final Session copy() {
        
    	try {
            
        	// Fields marked transient in the graph are not carried into the copy; any
        	// serialization failure returns null.
        	ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        	ObjectOutputStream out = new ObjectOutputStream(bytes);
        	out.writeObject(this);
        	ByteArrayInputStream input = new ByteArrayInputStream(bytes.toByteArray());
        	ObjectInputStream ds = new ObjectInputStream(input);
            return (Session) ds.readObject();
            
        } catch (IOException e) { e.printStackTrace();
        
            return null;
        } catch (ClassNotFoundException e) { e.printStackTrace();
            return null;
        }
    }
   
    // Return the recording collection associated with the specified device configuration.
    public final TreeMap<Integer, Recording> getRecordings(RecordingSource device) {
        
    	// Returns null for a source with no entry in the map.
    	return (TreeMap)this.recordingsByType.get(device);
    }
    
    // Check whether all recording collections are empty.
    public final boolean hasNoRecordings() {
    	
    	boolean empty = true;
        // Stops at the first non-empty map; an empty recordingsByType also yields true.
        for (TreeMap tree : (Collection<TreeMap>) this.recordingsByType.values()) {
            
            if (!tree.isEmpty()) {
            	empty = false;
                break;
            }
            
        }

        return empty;
    }
   
    // Locate the identifier of an event matching the supplied title, returning -1 if no match is found.
    public final long findEventId(String title) { 
    	
    	long id = -1L;

        // Returns the first match in insertion order; every event's title must be non-null, since
        // equals is called on it.
        for (Map.Entry item : (Set<Map.Entry>) events.entrySet()) {
       
        	DbEvent event = (DbEvent) item.getValue();
            if (event.getTitle().equals(title)) {
            	id = (Long) item.getKey();
                break;
            }
            
        }
        
        return id;
    }
   
    // Determine whether a signal interval with the specified timestamp exists for the given data type and identifier.
    public final boolean hasInterval(RecordingSource deviceType, Integer intervalIndex, long timestamp) {
    
    	boolean found = false;
        // Two-level lookup; a missing source or index yields false.
        LinkedHashMap intervalsById = (LinkedHashMap)intervalsByType.get(deviceType);
        
        if (intervalsById != null) {
           
        	List intervals = (List)intervalsById.get(intervalIndex);
            
        	if (intervals != null) {
            	
            	outerloop:
                for (SignalInterval interval : (List<SignalInterval>) intervals) {
                
                	if (interval.getTimestamp() == timestamp) {
                    	found = true;
                        break outerloop;
                    }
                    
                }
                
            }
        }

        return found;
    }

}
