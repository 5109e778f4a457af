/*
 * Serializable study holding a name, a description, an optional id, and a TreeMap of data sources
 * with String keys and Session values. printMapValues walks down from that map. It goes through
 * each Session's recordingsByType map, keyed by RecordingSource, then each TreeMap of Recording
 * keyed by Integer session number, then each recording's segments. For every segment that is a
 * RespondentDetails it prints the fullCode. Data source names and session numbers come out in
 * sorted key order because both maps are TreeMaps.
 */
package com.elvazo.database.analyticsmodule;

import com.elvazo.model.RecordingSource;
import com.elvazo.model.Recording;
import com.elvazo.model.Session;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

public class Study implements Serializable
{
    private Long studyId;
    
    private String name;
    
    private String description;

    /**
     * The constructors store the caller's map by reference. printMapValues casts its keys to
     * String and its values to Session, so entries of other types throw ClassCastException there.
     */
    public TreeMap dataSources = new TreeMap();
    
    public ArrayList respondents = new ArrayList();
    
    public ArrayList segmentList = new ArrayList();
    
    /**
     * This constructor stores the given data sources for use by printMapValues.
     */
    public Study( long aStudyId, String theName, String theDescription, TreeMap theDataSources )
    {
        studyId = aStudyId;
        
        name = theName;
        
        description = theDescription;
        
        dataSources = theDataSources;
        
    }
    
    public Study( String theName, String theDescription, TreeMap theDataSources )
    {
        studyId = null;
        
        name = theName;
        
        description = theDescription;
        
        dataSources = theDataSources;
    }
    
    public final Long getId()
    {
        return studyId;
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

    public final void printMapValues()
    {
System.out.println("" );
System.out.println("PRINT MAP VALUES" );

        Set sources = dataSources.keySet();

        for( Iterator srcIter = sources.iterator(); srcIter.hasNext(); )
        {
            String srcStr = (String)srcIter.next();

            Session session = (Session)dataSources.get( srcStr );

System.out.println( "DBName " + session.name );

            Set seshIDs = session.recordingsByType.keySet();

            for( Iterator idIter = seshIDs.iterator(); idIter.hasNext(); )
            {
                RecordingSource id = (RecordingSource)idIter.next();

System.out.println( "Source " + id.toString() );

                // Each source maps to a TreeMap from Integer session number to Recording.
                TreeMap sessions = (TreeMap)session.recordingsByType.get( id );

                Set seshIds = sessions.keySet();

                for( Iterator seshIter = seshIds.iterator(); seshIter.hasNext(); )
                {
                    // The int is boxed back to an Integer by the get below, which finds the same
                    // key.
                    int seshId = ( (Integer)seshIter.next() ).intValue();

System.out.println( "Session " + seshId );

                    Recording sess = (Recording)sessions.get( seshId );

                    Collection segments = sess.segments.values();
                    
                    for( Iterator segIter = segments.iterator(); segIter.hasNext(); )
                    {
                        Object obj = segIter.next();
                        
                        // Segments of other types are passed over without output.
                        if( obj instanceof RespondentDetails )
                        {
                            RespondentDetails res = (RespondentDetails)obj;
                            
                            // The codes of one recording print on a single line, each prefixed by
                            // " : ". The two println calls after the loop end that line and add a
                            // blank one.
                            System.out.print( " : " + res.fullCode );
                            
                        }
                    
                    }
System.out.println( "" );

System.out.println( "" );
                    
                }
            }
            
        }
        
    }

}
