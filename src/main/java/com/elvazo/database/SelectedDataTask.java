/*
 * Gathers selected data one event name at a time. For each name in the list it asks the manager
 * for data on that single name, with the shared map. Only non-empty results are kept, in a
 * LinkedHashMap keyed by name in list order. The whole map goes to the callback once, at the end.
 */
package com.elvazo.database;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;

/**
 *
 * Retrieves the selected data for each event name from the database and passes the result back via the callback.
 * 
 */
final class SelectedDataTask implements Runnable
{
    private DatabaseManager manager;
    private List list;
    private HashMap map;
    private DatabaseCallback callback;
    
    SelectedDataTask( DatabaseManager aManager, List theList, HashMap theMap, DatabaseCallback theCallback )
    {
        manager = aManager;
        list = theList;
        map = theMap;
        callback = theCallback;
    }
    
    @Override
    public void run()
    {
        manager.setThreadName("getSelectedDataWhereEventNameEquals");

        LinkedHashMap selectedData = new LinkedHashMap();

        ListIterator iter = list.listIterator();

        while( iter.hasNext() )
        {
            String name = (String)iter.next();

            // The callback is also handed to each per-name query.
            LinkedHashMap selectedSubData = manager.getSelectedData( map, Arrays.asList( name ), callback, (HashMap) null );
            
            // Names with no data are left out, so the result may hold fewer entries than the list.
            if( selectedSubData.size() > 0 )
            {
                selectedData.put( name, selectedSubData );
            }
            
        }

        // With a null callback the queries still run but nothing receives the result.
        if( callback != null )
        {
            callback.linkedMapReceived( selectedData );
        }
        
    }    
    
}
