/*
 * Runnable that carries one aggregation request to a worker thread: run first calls the manager's
 * setThreadName with a fixed label, then calls runAggregation with the stored map, list, callback
 * and name.
 */
package com.elvazo.database;

import java.util.HashMap;
import java.util.List;

/**
 * Runs an aggregation of the database manager, passing it the given callback
 */
final class AggregationTask implements Runnable
{
	
	private HashMap map;
	private List list;
	private DatabaseCallback callback;
	private String name;
	private DatabaseManager manager;
	
	AggregationTask( DatabaseManager aManager, HashMap map, List list, DatabaseCallback callback, String name )
	{
        manager = aManager;
        this.map = map;
        this.list = list;
        this.callback = callback;
        this.name = name;
   }
	
	@Override
	public void run()
	{
		manager.setThreadName("RunAggregation");
		manager.runAggregation( map, list, callback, name );
	}
}
