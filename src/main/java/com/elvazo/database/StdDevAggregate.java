/*
 * SQLite aggregate that extends the count, mean and standard deviation held in a RunningStats with
 * each row's first argument. On finish it writes the new values back to that object and returns
 * the deviation.
 */
package com.elvazo.database;

import com.elvazo.algorithms.stats.RunningStats;

import java.sql.SQLException;

import org.sqlite.Function;

/**
 * Running (Welford) standard deviation, seeded from the count, mean and deviation of the given stats.
 */
final class StdDevAggregate extends Function.Aggregate
{

    private double sumSquaredDiffs;
    private int count;
    private double mean;
    private RunningStats stats;
    private double stdDev;
    
    private DatabaseHandler handler;

    StdDevAggregate(DatabaseHandler aHandler, RunningStats inputStats )
    {
        handler = aHandler;
        stats = inputStats;

        count = stats.getCount();
        mean = stats.getMean();
        stdDev=0;
        double priorStdDev = stats.getStdDev();
        // Rebuilds the sum of squared differences as stdDev² × count, which matches the division
        // by count in xFinal. A zero count or a NaN deviation starts the sum at 0.
        sumSquaredDiffs = ( count > 0 && !Double.isNaN( priorStdDev ) ) ? priorStdDev * priorStdDev * count : 0;
    }

    // Running update of the mean and of the sum of squared differences from it
    protected final void xStep() throws SQLException
    {
        // An empty stats object may report a NaN mean, and resetting it keeps the first delta
        // finite.
        if( Double.isNaN( mean ) && count == 0 )
            mean = 0;

        double delta;

        count = count+1;
        delta = ( value_double(0) - mean );
        // Example for 2 then 4, starting empty: the mean goes 2, then 3, and the sum goes 0, then
        // 2. xFinal gives sqrt(2/2) = 1.
        mean += ( delta / count );

        sumSquaredDiffs = sumSquaredDiffs + delta * ( value_double(0) - mean );
    }

    protected final void xFinal() throws SQLException
    {
        // Fewer than two values give NaN and leave stats untouched.
        if( count < 2 )
            result( Double.NaN );
        else {
            stdDev = Math.sqrt( sumSquaredDiffs / count  );
                   
            stats.setMean(mean);
            stats.setCount(count);
            stats.setStdDev(stdDev); 
            
            result( stdDev );
        }
    }
}
