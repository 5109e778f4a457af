/*
 * Serializable answer value of a demographic: the value text, a description and an optional id.
 * RespondentDetails.containsValue matches values by valueId with Objects.equals. So two values
 * created without an id, both null, count as the same.
 */
package com.elvazo.database.analyticsmodule;

import java.io.Serializable;

public class DemographicValue implements Serializable
{
    /**
     * Set once by a constructor. The two-argument constructor leaves it null.
     */
    final Long valueId;
    
    String value;
    
    private String description;
    
    public DemographicValue( long aValueId, String theValue, String theDescription )
    {
        valueId = aValueId;
        
        value = theValue;
        
        description = theDescription;
        
    }
    
    public DemographicValue( String theValue, String theDescription )
    {
        valueId = null;
        
        value = theValue;
        
        description = theDescription;
        
    }
    
    public final Long getId()
    {
        return valueId;
    }

    public final String getValue()
    {
        return value;
    }
    
    public final String getDescription()
    {
        return description;
    }

    /**
     * Demo that overwrites a value's fields directly and prints them.
     */
    public static void main( String args[] )
    {
        DemographicValue newValue = new DemographicValue( "Female", "Describe Female" );
        
        newValue.value = "Male";
        newValue.description = "Describe Male";
        
        System.out.println( newValue.value );
        System.out.println( newValue.description );
    }

}
