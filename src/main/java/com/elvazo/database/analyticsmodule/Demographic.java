/*
 * Serializable demographic question holding a name, a description, an optional id and a map of
 * answer values. The name and values fields are package-visible. RespondentDetails reads them
 * directly to find a demographic by name and to match an answer by its value string. The id is
 * null for instances built without one.
 */
package com.elvazo.database.analyticsmodule;

import java.io.Serializable;
import java.util.HashMap;

public class Demographic implements Serializable
{
    private Long demographicId;
    
    String name;
    
    private String description;
    
    /**
     * The public constructors replace this map with the caller's map. Only the private constructor
     * keeps it empty.
     */
    HashMap values = new HashMap();
    
    public Demographic( long aDemographicId, String theName, String theDescription, HashMap theValues )
    {
        demographicId = aDemographicId;
        
        name = theName;
        
        description = theDescription;
        
        // The caller's map is stored itself, not a copy, so later changes to it show here too.
        values = theValues;
    }
    
    public Demographic( String theName, String theDescription, HashMap theValues )
    {
        demographicId = null;
        
        name = theName;
        
        description = theDescription;
        
        values = theValues;
    }
    
    private Demographic( String theName, String theDescription )
    {
        demographicId = null;
        
        name = theName;
        
        description = theDescription;
    }
    
    public final Long getId()
    {
        return demographicId;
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
    
    public final void setValues( HashMap newValues )
    {
        values = newValues;
    }
    
    public final HashMap getValues()
    {
        return values;
    }

    public static void main( String args[] )
    {
        // Demo: builds a demographic, overwrites its fields directly, prints them, and adds one
        // value keyed by its value string.
        Demographic newDemographic = new Demographic( "Gender", "Male or Female" );
        
        newDemographic.name = "Age";
        newDemographic.description = "Young or Old";
        
        String test1 = newDemographic.name;
        String test2 = newDemographic.description;
        
        System.out.println( newDemographic.name );
        System.out.println( newDemographic.description );
        
        DemographicValue v = new DemographicValue( "Female", "Describe Female" );
        newDemographic.values.put( v.value, v );
    }

}
