package com.elvazo.processing;

import com.elvazo.consensys.common.ConsensysEdition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class ClearSkyTask extends CompositeTask {

	public boolean ignoreErrors = false;
	
	private ConsensysEdition mode;
    public TaskPhase phase = TaskPhase.NONE;
    
    public String sourceName;

/**
 * mode stays null here, so buildResult returns null for a task created this way.
 */
public ClearSkyTask(TaskPhase phase, String name)
{
	
	super();
	this.sourceName = name;
	this.phase = phase;
	
}

public ClearSkyTask(TaskPhase phase)
{

	this.phase = phase;
	this.mode = ConsensysEdition.ClearSKY;
	
}

/**
 * Percent becomes the mean of the item percents, e.g. items at 100, 50 and 0 give 50. The key is
 * recorded only when isPercentUnknown is false, and a repeated key is counted again. Percent is
 * set to 100 once the count reaches the item count.
 */
public final void recordCompletion(String key, boolean isPercentUnknown) {
	
	//calculate the overall percent from all the items percentages
	double overallPercent = 0;
	
	for(ProgressTask item:(Collection<ProgressTask>)itemsByKey.values()) 
	{
		overallPercent+=item.percent/itemsByKey.size();	
	}
	
	percent = overallPercent;
	
	if (!isPercentUnknown) {
	    
	    completedItems.add(key);
	    completedCount = completedItems.size();
	    if (completedCount == itemsByKey.size())
	        
	        percent = 100;
	
	}
    
}

/**
 * Recomputes the mean without recording the key, then scales it to 95%, e.g. 60 becomes 57.
 */
public final void recordFailure(String key, boolean isPercentUnknown) {
    
	recordCompletion(key, true);
    
    percent *= 0.95;
    
}

/**
 * Returns true when percent was not already exactly 100.
 */
public final boolean completeIfUnfinished() {
    
	boolean fixed = percent != 100;
    percent = 100;
    
    return fixed;
    
}

/**
 * totalBytes holds the number of items here, not a byte count.
 */
public final void setTotalFromItems() {
	
    totalBytes = itemsByKey.size();
}

@Override
public final SessionOutcome buildResult() {
	 
    if(mode == ConsensysEdition.ClearSKY) {
        List corruptedSessions;
        List validSessions;        
        //holds a list of the invalid sessions with a reason why they are invalid
        Map invalidSessionsMap;
        boolean foundValidSessions;
        
	     
         validSessions = new ArrayList(); 
         
         corruptedSessions = new ArrayList();
         
         invalidSessionsMap = new LinkedHashMap<>(); //used to preserve order of insertion
         
         for(String key : (Set<String>) itemsByKey.keySet())
         {
        	 String keyCopy=key;
 			//the session key is the last "_" separated part of the file name, in upper case
 			String[] folders = key.split("\\\\");
 			int sessionNumber = folders.length;
 			String file = folders[sessionNumber-1].replace(".csv", "");
 			String[] stringParts = file.split("_");
 			key = stringParts[stringParts.length-1].toUpperCase(Locale.ENGLISH);
 			
 			 // The lookup uses the original full key, because key now holds the session key. Every
 			 // item must be a DeviceProgress.
 			 DeviceProgress sessionProgress = (DeviceProgress) itemsByKey.get(keyCopy);
 			
         	//check to see if the status is FAILED
         	if(sessionProgress.status!=TaskStatus.FAIL)
         	{
         		//if the key is neither in the valid nor in the corrupted sessions
         		if(!validSessions.contains(key) && !corruptedSessions.contains(key))
         		{
         			//add the file key to valid sessions
         			validSessions.add(key);				
         		}	
        		
        	}else
        	{
        		//add the file key to corrupted sessions
            	
        		if(!corruptedSessions.contains(key))
        			corruptedSessions.add(key);
        		
        		List reasonList = new ArrayList<>();
        		
        		if(sessionProgress.failureReason!=null)
	        		{
	        			reasonList.add(sessionProgress.failureReason);
	        		}
        		//Store a custom error message for the GUI
        		invalidSessionsMap.put(key, reasonList);
        		
        		//remove the valid session (if it exists)
        		validSessions.remove(key);
        	}
         }
         
        
         // The flag is true whenever at least one session is valid.
         if(validSessions.isEmpty())
        	 	foundValidSessions=false;
         else
        	 	foundValidSessions=true;
         
         return new SessionOutcome(validSessions, corruptedSessions, invalidSessionsMap,foundValidSessions);
    }
	
	return null;
}

}
