/*
 * Orders Demographic objects by name by passing both names to AppUtils.compareIgnoreCase; an
 * argument that is not a Demographic fails the cast with ClassCastException.
 */
package com.c.a.respondentui;

import com.elvazo.database.analyticsmodule.Demographic;
import com.elvazo.driverUtilitiesClosed.AppUtils;

import java.util.Comparator;

final class DemographicComparator implements Comparator {

    /**
     * Creates a demographic comparator.
     */
    DemographicComparator() {
        super();
    }

    @Override
    public int compare(final Object o1, final Object o2) {
        final Demographic d1, d2;

        d1 = (Demographic) o1;
        d2 = (Demographic) o2;

        return AppUtils.compareIgnoreCase(d1.getName(), d2.getName());
    }
}
