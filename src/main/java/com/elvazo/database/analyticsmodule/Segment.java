/*
 * Serializable respondent group holding a name, a description, an id that is null unless one is
 * given, and a values map. All fields are private and reached through getters and setters.
 * setValues and the four-argument constructor store the caller's map itself rather than a copy.
 */
package com.elvazo.database.analyticsmodule;

import java.io.Serializable;
import java.util.HashMap;

public class Segment implements Serializable
{
    private Long segmentId;
    
    private String name;
    
    private String description;
    
    /**
     * Stays empty when the two-argument constructor is used.
     */
    private HashMap values = new HashMap();
    
    public Segment( long aSegmentId, String theName, String theDescription, HashMap theValues )
    {
        segmentId = aSegmentId;
        
        name = theName;
        
        description = theDescription;
        
        values = theValues;
    }
    
    public Segment( String theName, String theDescription )
    {
        segmentId = null;
        
        name = theName;
        
        description = theDescription;
    }
    
    public final Long getId()
    {
        return segmentId;
    }
    
    public final String getName()
    {
        return name;
    }
    
    public final String getDescription()
    {
        return description;
    }
    
    public final void setName( String theName )
    {
        name = theName;
    }
    
    public final void setDescription( String theDescription )
    {
        description = theDescription;
    }
    
    public final HashMap getValues()
    {
        return values;
    }
    
    public final void setValues( HashMap newValues )
    {
        values = newValues;
    }

    /**
     * Demo: sets the new segment's private fields directly, which is allowed inside the class. It
     * then builds a one-entry values map keyed by value string and passes that map to a new
     * Demographic, not to the segment.
     */
    public static void main( String args[] )
    {
        Segment newSegment = new Segment( "Young Male", "A Group of Young Male" );
        
        newSegment.name = "Young Female";
        newSegment.description = "A Group of Young Female";
        
        DemographicValue v = new DemographicValue( "Female", "Describe Female" );
        
        HashMap values = new HashMap();
        values.put( v.value, v );
  
        new Demographic( "Gender", "Male or Female", values );

    }
}
