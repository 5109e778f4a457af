/*
 * Base for tasks that track keyed child progress items, count completed and failed ones, and
 * summarise them into a SessionOutcome through buildResult.
 */
package com.elvazo.processing;

import com.elvazo.platform.DelegatingTreeMap;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class CompositeTask extends ProgressTask {
	
	public int completedCount = 0;
	public int failedCount = 0;
	 
public CopyOnWriteArrayList completedItems = new CopyOnWriteArrayList();
public DelegatingTreeMap itemsByKey = new DelegatingTreeMap();

public abstract SessionOutcome buildResult();
}
