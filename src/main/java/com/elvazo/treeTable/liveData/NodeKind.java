/*
 * Enum of node kinds; ordinals follow declaration order, UNKNOWN first.
 */
package com.elvazo.treeTable.liveData;

public enum NodeKind {
    
    UNKNOWN,
    ROOT,
    SHIMMER_DEVICE,
    SENSOR,
    CHANNEL;
    
}
