/*
 * Orders Study objects by name, returning whatever AppUtils.compareIgnoreCase gives for the two
 * names; any argument that is not a Study fails the cast with ClassCastException.
 */
package com.c.a.respondentui;

import com.elvazo.database.analyticsmodule.Study;
import com.elvazo.driverUtilitiesClosed.AppUtils;

import java.util.Comparator;

/**
 * Compares studies based on name alone. 
 */
public final class StudyComparator implements Comparator {

    /**
     * Creates a study comparator.
     */
    public StudyComparator() {
        super();
    }

    @Override
    public int compare(final Object o1, final Object o2) {
        final Study s1, s2;

        s1 = (Study) o1;
        s2 = (Study) o2;

        return AppUtils.compareIgnoreCase(s1.getName(), s2.getName());
    }
}
