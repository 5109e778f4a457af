/*
 * The two processing categories a selection can hold: filters and algorithms.
 */
package com.elvazo.gui;

public enum ProcessCategory {
    FILTERS,
    ALGORITHMS;
}
