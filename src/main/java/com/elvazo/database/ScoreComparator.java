package com.elvazo.database;

import com.elvazo.model.SignalInterval;

import java.util.Comparator;

/**
 * Comparator to sort intervals by their start and then by their end
 */
final class ScoreComparator implements Comparator
{

    @Override
    public final int compare( Object o1, Object o2 )
    {

        SignalInterval i1 = (SignalInterval)o1;
        SignalInterval i2 = (SignalInterval)o2;

        if( i1.getStart() < i2.getStart() )
        {
            return -1;
        }

        // With equal starts, the smaller end sorts first. Identical intervals compare as equal.
        if( ( i1.getStart() == i2.getStart() ) && ( i1.getEnd() < i2.getEnd() ) )
            return -1;

        if( ( i1.getStart() == i2.getStart() ) && ( i1.getEnd() == i2.getEnd() ) )
            return 0;

        return 1;
    }
}
