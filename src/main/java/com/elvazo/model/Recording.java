package com.elvazo.model;

import com.elvazo.consensys.common.StatusIndicator;
import com.elvazo.driverUtilities.DebugLogger;

import java.io.Serializable;
import java.util.Collection;
import java.util.LinkedHashMap;

public final class Recording implements Serializable {
	
	public int index;
	public double startTime;
	public String startTimeText;
	public double endTime;
	public double duration;
	public String durationText;
	private String endTimeText;
	private double totalLevel;
	public String totalLevelText;
	public StatusIndicator rtcStatus;
	public StatusIndicator syncStatus;
	public boolean allComplete;
	public boolean anyPending;
	public String description;
	public LinkedHashMap segments;
	public LinkedHashMap segmentsByName;
	private int idleCount;
	public int sessionSyncCount;
	public int syncedDeviceCount;
	public int rtcCount;
	private int decimals;
	
	// parameterized constructor
	public Recording(Integer index) {
		
		this.index = -1;
		
		this.startTime = 0.0d;
		this.startTimeText = "";
		
		this.endTime = 0.0d;
		
		this.duration = 0.0d;
		this.durationText = "";
		
		this.endTimeText = "";
		
		this.totalLevel = 0.0d;
		this.totalLevelText = "";
		
		// The aggregate flags start optimistic; updateFlags only moves them away from these values
		// and never resets them.
		this.allComplete = true;
		this.anyPending = false;
		
		this.description = "Insert Session Description Here..";
		
		this.segments = new LinkedHashMap();
		this.segmentsByName = new LinkedHashMap();
		
		this.idleCount = 0;
		this.sessionSyncCount = 0;
		this.syncedDeviceCount = 0;
		this.rtcCount = 0;
		
		this.decimals = 0;
		
		this.index = index;
	}

	 // apply a new decimal setting, recalculate time bounds, and refresh the corresponding time representations.
    public final void setDecimals(int decimals) {
    	
        this.startTime = 0.0D;
        this.endTime = 0.0D;
        this.decimals = decimals;
        for (RecordingSegment segment : (Collection<RecordingSegment>) this.segments.values()) {
        	
        	// A zero start counts as unset. The earliest non-zero segment start wins, and end
        	// takes the latest segment end.
        	if (segment.startTime != 0.0D && (this.startTime == 0.0D || this.startTime > segment.startTime)) {
        		this.startTime = segment.startTime;
        	}
        	
        	if (this.endTime == 0.0D || this.endTime < segment.endTime) {
        		this.endTime = segment.endTime;
        	}
        	
        }
        
        updateTimeTexts();
    }

    // regenerate all textual representations of the recording’s timing data.
    private void updateTimeTexts() {
    	
    	double lastTime = this.endTime;
    	double firstTime = this.startTime; 
    	// The duration is refreshed from the current start and end before the texts are rebuilt.
    	updateDuration();

    
    	this.startTimeText = DebugLogger.formatDate(Long.toString((long)this.startTime), false, this.decimals);
    	this.endTimeText = DebugLogger.formatDate(Long.toString((long)this.endTime), false, this.decimals);
    	
    }

    // compute the total signal level across all segments and generate its text representation.
    public final void computeTotalLevel() {
    	
        this.totalLevel = 0.0D;

        for (RecordingSegment segment : (Collection<RecordingSegment>) this.segments.values()) {
        	
        	this.totalLevel += segment.level;
        }
        
        this.totalLevelText = DebugLogger.formatNumber(this.totalLevel);
    }

    // determine how many segments are RTC-enabled and update the recording’s RTC status accordingly.
    public final void updateRtcStatus() {
    	
        this.rtcCount = 0;
        
        for (RecordingSegment segment : (Collection<RecordingSegment>) this.segments.values()) {
            
        	if (segment.rtcEnabled) {
            	this.rtcCount++;
            } 
        }
            
        // With no segments the count is 0, so the status is NONE_RTC rather than ALL_RTC.
        if (this.rtcCount == 0) {
        	this.rtcStatus = StatusIndicator.NONE_RTC;
        } else if (this.rtcCount == this.segments.size()) {   
        	this.rtcStatus = StatusIndicator.ALL_RTC;
        } else {
            this.rtcStatus = StatusIndicator.AT_LEAST_ONE_RTC;
        }
    }

    // evaluate synchronization states of all segments and update the overall sync status.
    public final void updateSyncStatus() {
    	
    	this.idleCount = 0;
        this.sessionSyncCount = 0;
        this.syncedDeviceCount = 0;
        int totalSegs = this.segments.size();
        
        for (RecordingSegment segment : (Collection<RecordingSegment>) this.segments.values()) {
            
            if (segment.synced) {
                // For a synced segment, state 1 counts as session sync, while deferred or state
                // above 1 counts as device sync. Anything else counts as idle.
                if (segment.state == 1) {
                	this.sessionSyncCount++;
                   
                } else if (segment.deferred || segment.state > 1) {
                    this.syncedDeviceCount++;
                
                } else {
                    this.idleCount++;
                }
                
            } else if (segment.state == 0) {
                this.syncStatus = null;
                return;
            }

        }
        
	        // With no segments both counts equal 0, so an empty recording reports SYNC_DEVICE_NO.
	        if (this.idleCount == totalSegs) {
	        	this.syncStatus = StatusIndicator.SYNC_DEVICE_NO;
	        } else if (this.syncedDeviceCount == totalSegs) {
	        	this.syncStatus = StatusIndicator.SYNC_DEVICE_YES;
	        } else {
	        	this.syncStatus = StatusIndicator.SYNC_SESSION_SOME;
	        }
	        
    }

    //  evaluate segment completion and pending states to update recording-level flags.
    public final void updateFlags() {
    	
        for (RecordingSegment segment : (Collection<RecordingSegment>) this.segments.values()) {
        	
            if (segment.pending && !segment.complete) {
            	this.anyPending = true;
            }
            
            if (!segment.complete) {
            	this.allComplete = false;
            }
            
        }
    }

    // locate a segment by its full code and return its title; defaults to empty string if not found.
    public final String findTitleByCode(String shortCode) {
    	
        String result = "";

        for (RecordingSegment segment : (Collection<RecordingSegment>) this.segments.values()) {
        
        	// Matches against fullCode, and the first match in insertion order wins.
        	if (segment.fullCode.equals(shortCode)) {
        		result = segment.title;
        		break;
        	}
        	
        }

        return result;
    }

    
    // check whether any segment in this recording has been flagged for review.
    public final boolean hasFlagged() {

        for (RecordingSegment segment : (Collection<RecordingSegment>) this.segments.values()) {
            
            if (segment.flagged)
            	return true;
        }
        
        return false;
    }

    // determine whether any segment in this recording has a marked status.
    public final boolean hasMarked() {

        for (RecordingSegment segment : (Collection<RecordingSegment>) this.segments.values()) {
        	
            if (segment.marked) 
            	return true;
            
        }

        return false;
    }

    // compute the average completion percentage of all unlinked segments in this recording.
    public final double averagePercentage() {
    	
        double percentage = 0.0D;
        double total = 0.0D;

        for (RecordingSegment segment : (Collection<RecordingSegment>) this.segments.values()) {
            
            // Only unlinked segments, where isLinked is false, enter the average.
            if (!segment.isLinked()) {
            	percentage += segment.percentage;
            	total++;
            }
        }

        return total == 0.0D ? 0.0D : percentage / total;
    }

    // determine how many segments in this recording are unlinked.
    public final int countUnlinked() {
    	
        int count = 0;

        for (RecordingSegment segment : (Collection<RecordingSegment>) this.segments.values()) {
            
            if (!segment.isLinked())
            	count++;
        }
        		 
        		
        return count;
    }

    // assign start and end times and update all dependent text representations.
    public final void setTimes(double start, double end) {
    	
    	this.startTime = start;
    	this.endTime = end;
        updateTimeTexts();
    }

    // recompute the recording’s duration and update its formatted text representation.
    private void updateDuration() {
    	
        // The duration is end minus start, in the same units used by TimeUtil.formatTime
        // (milliseconds).
        this.duration = endTime - startTime;
        this.durationText = TimeUtil.formatTime(this.duration);
    }
    
}
