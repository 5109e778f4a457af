package com.elvazo.database.analyticsmodule;

import com.elvazo.model.RecordingSource;
import com.elvazo.model.RecordingSegment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class RespondentDetails extends RecordingSegment implements Serializable
{
    private Long respondentId;
  
    public Long sessionId;
    
    public HashMap demographicAnswers = new HashMap();  
    
    public HashMap segments = new HashMap();

    /** The trial database the respondent's data is in. */
    public String databaseName;
    /** The session (recording) of the trial the respondent's data is in. */
    public Integer sessionNumber;
    /** The name of the respondent's sensor in the trial database. */
    public String sensorId;
    /** The sensor's MAC id. */
    public String macId;
    /** The trial's name. */
    public String trial;
    /** Trial, session and sensor together: the key of the respondent's progress item. */
    public String uniqueKey;
    /** The study the respondent is in. */
    public String studyName = "";
    /** The segment (group) the respondent is counted in. */
    public String groupName = "";
    
    public RespondentDetails( long aPersonId, String theStartLabel, Double theStartTime, List theParams, RecordingSource thedevConFig, long aLongSessionId, HashMap theAnswers, HashMap theSegments, Integer theEndTime, String theFullCode, String thePersonalCode, String theNotes, String theEndLabel )
    {
        super( theStartLabel, theStartTime ,theParams, thedevConFig, theEndTime, theFullCode, theEndLabel );
        
        respondentId = aPersonId;
        
        sessionId = aLongSessionId;
        
        // Both maps take theAnswers and theSegments as passed. demographicAnswers must
        // be assigned before the lookup methods below are called.
        demographicAnswers = theAnswers;
        
        segments = theSegments;
        
        setNotes( theNotes );
        
        // The personal code, not theFullCode, becomes the code. theFullCode goes to the
        // superclass.
        setCode( thePersonalCode );
    }
    
    /**
     * Only changes answers for demographics already present as keys. An unknown name or value
     * changes nothing, and if several values share the text, the last one iterated wins.
     */
    public final void addDemographicAnswer( String demographicName, String value )
    {
        Set keys = demographicAnswers.keySet();
    
        for( Iterator iter = keys.iterator(); iter.hasNext(); )
        {
            Demographic d = (Demographic)iter.next();
            
            if( d.name.equals( demographicName ) )
            {
                for( Iterator vIter = d.values.values().iterator(); vIter.hasNext(); )
                {
                    DemographicValue v = (DemographicValue)vIter.next();
                    
                    if( v.value.equals( value ) )
                    {
                        // Replacing the value of an existing key is not a structural change, so
                        // iterating the key set can continue.
                        demographicAnswers.put( d, v );
                    }
                }
            }
        }
    }
    
    public final Long getRespondentId()
    {
        return respondentId;
    }
    
    /**
     * Returns the demoraphic which has the given name
     * 
     * @param demoName The demographic name to use
     * 
     * @return the demographic object which has the names name
     */
    public final Demographic findDemographic( String demoName )
    {
        // Returns the first match in hash order, or null if no key has that name.
        Set keys = demographicAnswers.keySet();
        
        for( Iterator iter = keys.iterator(); iter.hasNext(); )
        {
            Demographic d = (Demographic)iter.next();
            
            if( d.name.equals( demoName ) )
                return d;
        }
        
        return null;
    }
    
    /**
     * Returns true if the demographic value is found under any of the demographics in this
     * persons answers
     * 
     * @param value the value to check for
     * @return true the value was found
     */
    public final boolean containsValue( DemographicValue value )
    {
        boolean found = false;
        
        // Matches by id only and keeps scanning after a hit.
        for( Iterator iter = demographicAnswers.values().iterator(); iter.hasNext(); )
        {
            DemographicValue v = (DemographicValue)iter.next();
            
            if( Objects.equals( v.valueId, value.valueId ) )
            {
                found = true;
            }
        }
        
        return found;
    }
    
    public final String getDisplayName()
    {
        // Falls back to the inherited title when the notes are empty. Null notes throw here.
        return ( ( getNotes().isEmpty() ) ? title : getNotes() );
    }
}
