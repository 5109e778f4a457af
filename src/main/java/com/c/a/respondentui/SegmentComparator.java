package com.c.a.respondentui;

import com.elvazo.database.analyticsmodule.Segment;
import com.elvazo.driverUtilitiesClosed.AppUtils;

import java.util.Comparator;

/**
 * Compares segments based on name alone. 
 * @see Segment
 */
final class SegmentComparator implements Comparator {

    /**
     * Creates a segment comparator.
     */
    SegmentComparator() {
        super();
    }

    @Override
    public int compare(final Object o1, final Object o2) {
        final Segment s1, s2;

        // Both arguments must be Segment, or the cast throws ClassCastException.
        s1 = (Segment) o1;
        s2 = (Segment) o2;

        // Only names are compared, through AppUtils.compareIgnoreCase.
        return AppUtils.compareIgnoreCase(s1.getName(), s2.getName());
    }
}
