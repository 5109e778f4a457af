package com.elvazo.plot;

/**
 * Callback that receives a value as a plain Object; the receiver casts it.
 */
public interface ValueListener{

	/**
	 * Method for passing data back up to their target as type Object
	 */
	public void accept(Object o);
	
}
