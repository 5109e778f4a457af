/*
 * Orders LiveDataNode rows by one selectable SortKey. compare casts both arguments and hands them
 * to compareByKey, which compares the chosen field. On a tie, compareByKey calls itself with
 * SortKey.MAC, so the MAC address breaks ties. The key is mutable instance state, set through
 * setSortKey and read on every comparison.
 */
package com.elvazo.treeTable.liveData;

import com.elvazo.connection.ConnectionState;

import java.util.Comparator;

public final class RowComparator implements Comparator {
    
    /**
     * Starts as NONE, so rows are not ordered by any field until setSortKey is called.
     */
    private SortKey sortKey = SortKey.NONE;
    
    private int compareByKey(LiveDataNode r1, LiveDataNode r2, SortKey cSort) {
        // Note: this should never be null - callers should always supply a sort value.
        switch (cSort) {
        case NONE: 
            // Returns 1 for any pair, whichever argument comes first.
            return 1;
        case EXPANSION: 
            if (r1.expansionBoard.boardId == r2.expansionBoard.boardId) {
                return compareByKey(r1, r2, SortKey.MAC);
            } 
            // Board ids are compared numerically, so 9 sorts before 10.
            return Long.compare(r1.expansionBoard.boardId, r2.expansionBoard.boardId);
        case MAC: 
            // Plain String order, which is case-sensitive, so uppercase letters sort before
            // lowercase ones.
            return r1.macAddress.compareTo(r2.macAddress);
        case CONFIG_TIME: 
            // A zero millis value sorts after any nonzero time: r1=0 and r2=5000 gives 1, so r1
            // goes after r2. When both are zero, the MAC address decides.
            if (r1.configTimeMillis == 0) {
                return r2.configTimeMillis == 0 ? compareByKey(r1, r2, SortKey.MAC) : 1;
            } 
            else if (r2.configTimeMillis == 0) {
                return -1;
            } 
            // Nonzero times are ordered by their text form, not by the millis value.
            if (r1.configTimeString.equals(r2.configTimeString)) {
                return compareByKey(r1, r2, SortKey.MAC);
            } 
            else {
                return r1.configTimeString.compareTo(r2.configTimeString);
            } 
        case NAME: 
            if (r1.deviceName.equals(r2.deviceName)) {
                return compareByKey(r1, r2, SortKey.MAC);
            } 
            else {
                return r1.deviceName.compareTo(r2.deviceName);
            }
        case CONNECTION_STATUS: 
            if (r1.connectionState.toString() == r2.connectionState.toString()) {
                return compareByKey(r1, r2, SortKey.MAC);
            }
            // Disconnected, failed and lost connections sort after the other states
            if (r1.connectionState == ConnectionState.DISCONNECTED) {
                return 1;
            } 
            else if (r2.connectionState == ConnectionState.DISCONNECTED)
            {
                return -1;
            }
            // Check order sets the tail of the list. For r1 LOST and r2 FAILED, both DISCONNECTED
            // tests fail, then the r2 FAILED test returns -1. The final order is other states,
            // then LOST, FAILED and DISCONNECTED.
            if (r1.connectionState == ConnectionState.CONNECTION_FAILED) {
                return 1;
            } 
            else if (r2.connectionState == ConnectionState.CONNECTION_FAILED) {
                return -1;
            }
            if (r1.connectionState == ConnectionState.CONNECTION_LOST) {
                return 1;
            } 
            else if (r2.connectionState == ConnectionState.CONNECTION_LOST) {
                return -1;
            }
            // States outside those three are compared by their toString text.
            return r1.connectionState.toString().compareTo(r2.connectionState.toString());
        }
        // Every SortKey constant has a case above, so this is reached only for a constant without
        // a case.
        return 1;
    }
    
    public final void setSortKey(SortKey sort) {
        // A null key makes the next compare throw NullPointerException at the switch.
        this.sortKey = sort;
    }
    
    @Override
    final public int compare(Object o1, Object o2) {
        LiveDataNode row1 = (LiveDataNode) o1;
        LiveDataNode row2 = (LiveDataNode) o2;
        
        return compareByKey(row1, row2 ,sortKey);
    }
}
