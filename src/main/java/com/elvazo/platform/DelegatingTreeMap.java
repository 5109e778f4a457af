/*
 * A final TreeMap whose overridden methods all forward to a private TreeMap, so entries live in
 * the delegate while the inherited map stays empty. Results and views come straight from the
 * delegate, so changes made through keySet, entrySet, values or a sub-map write through to it.
 * Keys use natural ordering, so they must be mutually Comparable and non-null.
 */
package com.elvazo.platform;

import java.util.Collection;
import java.util.Comparator;
import java.util.Map;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public final class DelegatingTreeMap extends TreeMap {

	/**
	 * Created with no comparator and never reassigned, so comparator() always returns null.
	 */
	private TreeMap delegate = new TreeMap();

	/**
	 * The superclass constructor builds an empty TreeMap that none of the methods below read or
	 * write.
	 */
	public DelegatingTreeMap() {
	}
	

	@Override
    public final void clear() {
		delegate.clear();
	}

	@Override
    public final Object clone() {
		// Returns a shallow copy of the delegate as a plain TreeMap, not a DelegatingTreeMap;
		// later changes to either map do not reach the other.
		return delegate.clone();
	}

	@Override
    public final boolean containsKey(Object key) {
		return delegate.containsKey(key);
	}

	@Override
    public final boolean containsValue(Object value) {
		return delegate.containsValue(value);
	}

	@Override
    public final Set entrySet() {
		return delegate.entrySet();
	}

	@Override
    public final Object get(Object key) {
		return delegate.get(key);
	}

	@Override
    public final boolean isEmpty() {
		return delegate.isEmpty();
	}

	@Override
    public final Set keySet() {
		return delegate.keySet();
	}

	@Override
    public final Object put(Object key, Object value) {
		// Returns the value previously stored under key, or null; a key that cannot be compared
		// with the existing keys throws ClassCastException.
		return delegate.put(key, value);
	}

	@Override
    public final void putAll(Map map) {
		delegate.putAll(map);
	}

	@Override
    public final Object remove(Object key) {
		return delegate.remove(key);
	}

	@Override
    public final int size() {
		return delegate.size();
	}

	@Override
    public final Collection values() {
		return delegate.values();
	}

	@Override
    public final java.util.Map.Entry ceilingEntry(Object key) {
		return delegate.ceilingEntry(key);
	}
	
	@Override
    public final Object ceilingKey(Object key) {
		return delegate.ceilingKey(key);
	}
	
	@Override
    public final Comparator comparator() {
		return delegate.comparator();
	}
	
	@Override
    public final NavigableSet descendingKeySet() {
		return delegate.descendingKeySet();
	}
	
	@Override
    public final NavigableMap descendingMap() {
		return delegate.descendingMap();
	}
	
	/**
	 * Returns null on an empty map, whereas firstKey below throws NoSuchElementException.
	 */
	@Override
    public final java.util.Map.Entry firstEntry() {
		return delegate.firstEntry();
	}
	
	@Override
    public final Object firstKey() {
		return delegate.firstKey();
	}
	
	@Override
    public final java.util.Map.Entry floorEntry(Object key) {
		return delegate.floorEntry(key);
	}
	
	@Override
    public final Object floorKey(Object key) {
		return delegate.floorKey(key);
	}
	
	/**
	 * With keys 1, 3 and 5, headMap(3, true) holds 1 and 3, while headMap(3) below excludes 3 and
	 * holds only 1.
	 */
	@Override
    public final NavigableMap headMap(Object toKey, boolean inclusive) {
		return delegate.headMap(toKey, inclusive);
	}
	
	@Override
    public final SortedMap headMap(Object toKey) {
		return delegate.headMap(toKey);
	}
	
	@Override
    public final java.util.Map.Entry higherEntry(Object key) {
		return delegate.higherEntry(key);
	}
	
	@Override
    public final Object higherKey(Object key) {
		return delegate.higherKey(key);
	}
	
	@Override
    public final java.util.Map.Entry lastEntry() {
		return delegate.lastEntry();
	}
	
	@Override
    public final Object lastKey() {
		return delegate.lastKey();
	}
	
	@Override
    public final java.util.Map.Entry lowerEntry(Object key) {
		return delegate.lowerEntry(key);
	}
	
	@Override
    public final Object lowerKey(Object key) {
		return delegate.lowerKey(key);
	}
	
	@Override
    public final NavigableSet navigableKeySet() {
		return delegate.navigableKeySet();
	}
	
	/**
	 * Unlike firstEntry, removes the entry it returns from the delegate.
	 */
	@Override
    public final java.util.Map.Entry pollFirstEntry() {
		return delegate.pollFirstEntry();
	}
	
	@Override
    public final java.util.Map.Entry pollLastEntry() {
		return delegate.pollLastEntry();
	}
	
	@Override
    public final NavigableMap subMap(Object fromKey, boolean fromInclusive, Object toKey, boolean toInclusive) {
		return delegate.subMap(fromKey, fromInclusive, toKey, toInclusive);
	}
	
	@Override
    public final SortedMap subMap(Object fromKey, Object toKey) {
		return delegate.subMap(fromKey, toKey);
	}
	
	@Override
    public final NavigableMap tailMap(Object fromKey, boolean inclusive) {
		return delegate.tailMap(fromKey, inclusive);
	}
	
	@Override
    public final SortedMap tailMap(Object fromKey) {
		return delegate.tailMap(fromKey);
	}

}
