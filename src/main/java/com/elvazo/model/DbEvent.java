package com.elvazo.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * A timestamped event with a priority, signal mode, archive flag and change-tracking state, which
 * defaults to NONE.
 */
public final class DbEvent implements Serializable {

    private long timestamp;
    private String title;
    private String description;
    private int priority;
    private SignalMode mode;
    private boolean archived = false;
    private ChangeKind state = ChangeKind.NONE;

    // initialize a new event with full timing, text, priority, and signal mode information.
    public DbEvent(long timestamp, String title, String description, int priority, SignalMode mode) {
    
        this.timestamp = timestamp;
        this.title = title;
        this.description = description;
        this.priority = priority;
        this.mode = mode;
    }
    
    // initialize a new event with full information and specify whether it is archived.
    private DbEvent(long timestamp, String title, String description, int priority, SignalMode mode, boolean archived) {
    
       this(timestamp, title, description, priority, mode);
       this.archived = archived;
    }
    
    // initialize a new event with full information and change kind.
    public DbEvent(long timestamp, String title, String description, int priority, SignalMode mode, ChangeKind modificationKind) {
        
        this(timestamp, title, description, priority, mode);
        this.state = modificationKind;
    }
    
    // initialize an archived event with priority 1 and the given change kind; the passed priority and archived flag are ignored.
    public DbEvent(long timestamp, String title, String description, int priority, SignalMode mode, boolean archived, ChangeKind state) {
        
        this(timestamp, title, description, 1, mode, true);
        this.state = state;
    }
    
    // return the timestamp of the event.
    public final long getTimestamp() { 
    	return this.timestamp; 
    	}

    // return the event's title.
    public final String getTitle() { 
    	return this.title; 
    	}

    // return the event's description.
    public final String getDescription() {
    	return this.description; 
    	}

    // return the event's priority.
    public final int getPriority() { 
    	return this.priority; }

    // determine if the event has high priority.
    public final boolean isHighPriority() { 
    	// Priority 1 is the only high priority; the seven-argument constructor always produces it.
    	return this.priority == 1; }

    // return the signal mode of the event.
    public final SignalMode getMode() { 
    	return this.mode; }

    // return whether the event has been archived.
    public final boolean isArchived() { 
    	return this.archived; }

    // retrieve the current tracking state of the event.
    public final ChangeKind getState() { 
    	return this.state; }

    // update the state that indicates a pending modification, deletion, or insertion.
    public final void setState(ChangeKind state) { this.state = state; }

    @Override
    public final boolean equals(Object obj) {
    	
        if (obj instanceof DbEvent) {
        	
            DbEvent other = (DbEvent) obj;
            // Equality uses timestamp, title, description and mode only; priority, archived and
            // state are ignored. Title and description must be non-null.
            return this.timestamp == other.timestamp &&
            		this.title.equals(other.title) &&
            		this.description.equals(other.description) &&
            		this.mode == other.mode;
        }
        
        return false;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.timestamp, this.title, this.description, this.mode);
    }
}
