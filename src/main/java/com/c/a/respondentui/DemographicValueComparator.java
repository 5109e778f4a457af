/*
 * Orders DemographicValue objects by their value strings through AppUtils.compareIgnoreCase;
 * RespondentPanel.sortedValues uses it to order combo-box options. Other argument types throw
 * ClassCastException.
 */
package com.c.a.respondentui;

import com.elvazo.database.analyticsmodule.DemographicValue;
import com.elvazo.driverUtilitiesClosed.AppUtils;

import java.util.Comparator;

final class DemographicValueComparator implements Comparator {

    /**
     * Creates a demographic value comparator.
     */
    DemographicValueComparator() {
        super();
    }

    @Override
    public int compare(final Object o1, final Object o2) {
        final DemographicValue v1, v2;

        v1 = (DemographicValue) o1;
        v2 = (DemographicValue) o2;

        return AppUtils.compareIgnoreCase(v1.getValue(), v2.getValue());
    }
}
