package com.elvazo.model;

import com.elvazo.consensys.common.GuiUtils;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.HardwareRevision;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilities.DaughterCardId;
import com.elvazo.driverUtilities.ExpansionBoard;
import com.elvazo.driverUtilities.HardwareVersion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

public class RecordingSegment implements Serializable {
	
	public String title = "";
	public double sampleRate = 0.0d;
	public String sampleRateText = "";
	public double startTime = 0.0d;
	public String startTimeText = "";
	public double endTime = 0.0d;
	private String endTimeText = "";
	public double elapsedTime = 0.0d;
	private double spanTime = 0.0d;
	private String elapsedTimeText = "";
	public String spanTimeText = "";
	public double level = 0.0d;
	public String levelText = "";
	public String fullCode = "";
	public String shortCode = "";
	private String notes = "";
	public boolean rtcEnabled = false;
	public boolean synced = false;
	public boolean deferred = false;
	public int state;
	public boolean complete = false;
	public boolean pending = false;
	private boolean paused = false;
	private boolean active = false;
	public boolean flagged = false;
	public boolean marked = false;
	private boolean hidden = false;
	public String identifier = "";
    /**
     * Suffixes are "_" followed by the source's short name.
     */
    public static String btSuffix = "_" + RecordingSource.PC_BT.getShortName();
    public static String sdSuffix = "_" + RecordingSource.SD.getShortName();
	public RecordingSource deviceType;
	public double percentage;
	private List extraPages = new ArrayList();
	public LinkedHashMap entries = new LinkedHashMap();
	public Integer index;
	public String startLabel;
	public String endLabel;
	private List pageBounds = new ArrayList();
	public HardwareRevision device;
	public DaughterCardId daughterCardId;
	public ActivityResults activityResults;
	/** Hardware version of the device that recorded the segment; null when unknown. */
	public HardwareVersion hardwareVersion;
	/** Expansion board of the device that recorded the segment; null when unknown. */
	public ExpansionBoard expansionBoard;
	/**
	 * Transient fields are skipped by serialization and come back null after a copy or reload.
	 */
	public transient LinkedHashMap cache = new LinkedHashMap();
	public transient ShimmerDevice dataSource;

	static {
		RecordingSource.SD.getDisplayName();
		RecordingSource.PC_BT.getDisplayName();
	}
	
	// parameterized constructor
	public RecordingSegment(String title, Double sampleRate, List pageBounds, RecordingSource deviceType, int index, String startLabel, String endLabel) {
		
		this.title = title;
		this.sampleRate = sampleRate;
		this.sampleRateText = GuiUtils.truncateToTwoDecimals(sampleRate);
		this.deviceType = deviceType;
		this.pageBounds = pageBounds;
		this.index = index;
		this.startLabel = startLabel;
		this.endLabel = endLabel;
	}
	
	// configure the signal level and update its text representation.
    public final void setLevel(double level) {
    	
        this.level = level;
        this.levelText = DebugLogger.formatNumber(level);
    }

    // assign a new code and derive shortCode if full code is long enough.
    public final void setCode(String fullCode) {
    	
        this.fullCode = fullCode;
        // Only codes of at least 12 characters set shortCode, which is the 4 characters at indexes
        // 7 to 10. Shorter codes leave the previous shortCode unchanged.
        if (fullCode.length() >= 12) {
        	this.shortCode = fullCode.substring(7, 11);
        }
        	
    }

    // attach descriptive notes to the session.
    public final void setNotes(String notes) {
    	
        this.notes = notes;
    }
    
    // return the notes text.
    public final String getNotes() { 
    	return this.notes; 
    }
    
    // pair a numeric start time with its display string.
    public final void setStartTime(double time, int decimals) {
    	
    	this.startTime = time;
    	// The time is cut to whole units before formatting, so any fraction is dropped from the
    	// text.
    	this.startTimeText = DebugLogger.formatDate(Long.toString((long)this.startTime), false, decimals);
    }

    // record the elapsed time and generate the matching text representation.
    public final void setElapsedTime(double span) {
    	
        this.elapsedTime = span;
        this.elapsedTimeText = TimeUtil.formatTime(elapsedTime);
    }

    // assign the session duration and derive its textual form.
    public final void setSpanTime(double duration) {
    	
        this.spanTime = duration;
        this.spanTimeText = TimeUtil.formatTime(spanTime);
    }

    // calculate the end time by adding the already-known duration to the start instant.
    public final void setEndTime(int decimals) {
    	
        // Relies on setStartTime and setSpanTime having run first; both default to 0.
        this.endTime = this.startTime + this.spanTime;
        this.endTimeText = DebugLogger.formatDate(Long.toString((long)this.endTime), false, decimals);
    }

    // evaluate what share of the expected total frames actually arrived.
    public final void computePercentage() {
    	
        int totalFrames = 0;
        // pageBounds holds two parallel lists, start indexes at 0 and inclusive end indexes at 1,
        // of equal length.
        List startList = (List) this.pageBounds.get(0);
        List stopList = (List) this.pageBounds.get(1); 
        for (int i = 0; i < startList.size(); i++) {
            int frameStart = ((Integer)startList.get(i)).intValue();
            int frameEnd = ((Integer)stopList.get(i)).intValue();
            int size = frameEnd - frameStart + 1;
            totalFrames += size;
        }
        
        // spanTime is in milliseconds. Example: bounds 0-99 and 200-299 give 200 frames; at 51.2
        // Hz over 5000 ms, 256 are expected, so 78.125% becomes 78.1.
        double timeSpan = this.spanTime / 1000.0D;
        double expectedFrames = this.sampleRate * timeSpan;

        this.percentage = totalFrames / expectedFrames * 100.0D;

        // Rounds down to one decimal place, then clamps to 0..100, so extra frames still show 100.
        this.percentage = this.percentage * 10.0D; 
        this.percentage = Math.floor(this.percentage);
        this.percentage = this.percentage / 10.0D;
        double min = 0.0D;
        double max = 100.0D;
        this.percentage = DebugLogger.clamp(this.percentage, min, max);

    }

  // determine whether this segment meets all criteria for being processed further.
    public final boolean isUsable() {
    	
        // The nested ifs mean every condition must hold. The identifier must be non-empty, the
        // segment must not be active, or must be paused. It must not be pending, or must be
        // complete. The device must be non-null. If its hardware version needs a card check, the
        // daughter card must be present and valid.
        if (!this.identifier.isEmpty())
        	
        	if ((!this.active || this.paused)) 

        	if ((!this.pending || this.complete))

        	if (this.device != null) 

        	if (!DaughterCardId.VERSIONS_WITH_CARD_CHECK.contains(this.device.hardwareVersion) || (this.daughterCardId != null && this.daughterCardId.isValid())) {
        		return true;
        	}


        return false;
    }

    // update the segment’s recording flags.
    public final void setFlags(boolean active, boolean paused) {
    	
        this.active = active;
        this.paused = paused;
    }

    // assess whether the segment is currently active (unless paused).
    public final boolean isActive() {
    	
    	if (this.active && !this.paused)
    		return true;
        
    	else
    		return false;
    }

    // transform the entry map into a List and return it.
    public final List getEntryList() {
    	
        List diagnosticList = new ArrayList();
        for (DeviceRecord diagnostic : (Collection<DeviceRecord>) this.entries.values()) {
            diagnosticList.add(diagnostic);
        }
        return diagnosticList;
    }

    // check whether this segment's hardware revision counts as linked.
    public final boolean isLinked() {
    	
        // No hardware revision means not linked, so such segments count as unlinked in Recording's
        // averages.
        if (this.device == null) {
            return false; 
        }
        return HardwareRevision.isLinkedVersion(this.device.hardwareVersion);
    }

}
