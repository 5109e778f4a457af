/*
 * A cursor over rows of doubles whose columns line up with the DeviceRecord list in values.
 * position starts at 0; next and previous move it without bounds checks, so currentRow and
 * getValue throw once it leaves the list.
 */
package com.elvazo.database;

import com.elvazo.driverUtilities.ConfigValue;
import com.elvazo.model.DeviceRecord;

import java.util.ArrayList;
import java.util.List;

public class AggreResults {
    private DatabaseManager databaseManager;
    public List values;
    public List rows;
    int position;

    public AggreResults(DatabaseManager databaseManager, List values) {
        this.databaseManager = databaseManager;
        this.rows = new ArrayList<double[]>();
        this.position = 0;
        this.values = values;
    }

    public final double[] currentRow() {
        return (double[]) (rows.get(position));
    }

    public final void previous() {
        position--;
    }

    public final void next() {
        position++;
    }

    public final double getValue(ConfigValue configValue) {
        // Find the index of the entry whose key matches the supplied value
        int valueIndex = -1;
        // Picks the first record whose name equals the key. With names A and B and key B, index 1
        // is chosen and current[1] is returned; no match gives NaN.
        for (int i = 0; i < values.size(); i++) {
            DeviceRecord record = (DeviceRecord) values.get(i);
            if (record.name.equals(configValue.key)) {
                valueIndex = i;
                break;
            }
        }
        if (valueIndex >= 0) {
            double[] current = (double[]) (rows.get(position));
            return current[valueIndex];
        } else {
            return Double.NaN;
        }

    }

}
