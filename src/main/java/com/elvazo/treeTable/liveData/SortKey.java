/*
 * The keys RowComparator switches on; each has its own case there.
 */
package com.elvazo.treeTable.liveData;

public enum SortKey {
    NONE,
    EXPANSION,
    MAC,
    CONFIG_TIME,
    NAME,
    CONNECTION_STATUS;
}
