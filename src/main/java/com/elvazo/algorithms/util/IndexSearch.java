/*
 * Walks a list of Double values from a start index until it reaches the first value not below, or
 * not above, a target, moving forward or backward, and returns the index where it stopped.
 */
package com.elvazo.algorithms.util;

import java.util.List;

public final class IndexSearch {
	
	public static int seekIndex(List data, int index, double searchVal, boolean fltGrtTan, boolean isForward){	    
	   int n = data.size();
	   if (fltGrtTan){
	       if (isForward){
	           // A forward search can return n, one past the end, when every remaining value
	           // passes the test.
	           while(index < n && (double) data.get(index)<searchVal)
	                index++;
	       }else{
	           // A backward search stops at 0 even when the value there still passes the test.
	           while((double) data.get(index)<searchVal && index > 0)
	               index--;
	       }
	   }else{
	        if (isForward){
	           while(index < n && (double) data.get(index)>searchVal)
                   index++;
           }else{
               while((double) data.get(index)>searchVal && index > 0)
                   index--;
           }
	    }
	    return index;
	}

}
