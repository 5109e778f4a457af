package com.elvazo.advance;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import java.io.Serializable;

/**
 * This class stores the filters to be applied on the incoming data, keyed by signal name.
 */
public final class FilterStore implements Serializable{
	
	@SuppressWarnings("rawtypes")
	Multimap signals = ArrayListMultimap.create();

}
