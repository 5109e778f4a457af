/*
 * Orders RespondentDetails by their startLabel through AppUtils.compareIgnoreCase. Any object that
 * is not a RespondentDetails makes compare throw ClassCastException.
 */
package com.elvazo.database;

import com.elvazo.database.analyticsmodule.RespondentDetails;
import com.elvazo.driverUtilitiesClosed.AppUtils;

import java.util.Comparator;

/**
 * Comparator to sort respondent details by their start label
 *
 */
final class RespondentDetailsComparator implements Comparator
{

    @Override
    public final int compare( Object o1, Object o2 )
    {

    	RespondentDetails i1 = (RespondentDetails)o1;
    	RespondentDetails i2 = (RespondentDetails)o2;
    	
		return AppUtils.compareIgnoreCase(i1.startLabel, i2.startLabel);
    }
}
