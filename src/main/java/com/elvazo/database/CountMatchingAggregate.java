/*
 * SQLite aggregate function. Each row feeds its two arguments to the shared AnalysisState, and
 * xFinal returns how many rows it rated status 1, counting up from zero.
 */
package com.elvazo.database;

import com.elvazo.algorithms.stats.AnalysisState;
import com.elvazo.algorithms.stats.PairResult;

import java.sql.SQLException;

import org.sqlite.Function;

final class CountMatchingAggregate extends Function.Aggregate
{
    private int count = 0;
    private AnalysisState matcher;
    private DatabaseHandler handler;

    CountMatchingAggregate(DatabaseHandler aHandler, AnalysisState theMatcher )
    {
        handler = aHandler;
        matcher = theMatcher;
    }

    // Counts the value pairs for which the matcher reports a status of 1
    protected final void xStep() throws SQLException
    {
        // Argument 1 is passed before argument 0, and the matcher is updated with the pair before
        // that same pair is evaluated.
        matcher.update( value_double(1), value_double(0) );
        PairResult result = matcher.evaluate( value_double(1), value_double(0), null );

        if( result.status == 1 )
            count++;
    }
    
    protected final void xFinal() throws SQLException
    {
        result(count);
    }
}
