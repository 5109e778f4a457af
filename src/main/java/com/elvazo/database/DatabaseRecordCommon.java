/*
 * Writes a device's configuration into the database through a DatabaseHandler and turns the
 * enabled channel set into name and label arrays. insertRecord takes one of two paths. Main and
 * alt Shimmer types, when the shared table is off, get config columns and values matched by
 * position in a config table. Every other case, and those types in shared mode, writes the
 * device's config map as one row of a per-hardware or shared data table. Missing tables and
 * columns are created before each insert.
 */
package com.elvazo.database;

import com.elvazo.driver.CommType;
import com.elvazo.driver.ShimmerBluetoothDevice;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driver.ieee802154.Ieee802154Device;
import com.elvazo.driverUtilities.ConfigValue;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilities.HardwareTypeNames;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class DatabaseRecordCommon extends com.elvazo.database.RecordCommon {
    protected DatabaseHandler api;
    protected String dbFile;
    protected String dbName;
    /**
     * Starts null, so clearChannels must run before enableChannels or any getter. A LinkedHashSet
     * keeps channels in the order they were enabled and drops elements equal to one already held,
     * which fixes the order of the names and labels.
     */
    protected Set enabledChannels;
    protected int iteration;

    protected DebugLogger log = new DebugLogger(getClass().getSimpleName(), true);

    public final void clearChannels() {
        enabledChannels = new LinkedHashSet();
    }

    /**
     * running is passed to every api call, so tables and rows are checked against the running set
     * or the other one.
     */
    protected final void insertRecord(ShimmerDevice device, String table, CommType commType, String label, int id, int trialIndex, boolean running) {
        List columns = null;
        List values = null;

        // Devices whose config goes into the config table
        if ((device.hardwareInfo.isMainShimmerType() || device.hardwareInfo.isAltShimmerType()) && !DatabaseManager.useSharedShimmerTable) {
            if (device instanceof ShimmerBluetoothDevice) {
                ShimmerBluetoothDevice btDevice = (ShimmerBluetoothDevice) device;
                columns = ShimmerBluetoothDevice.getConfigColumnNames(btDevice.hardwareInfo, btDevice.config);
            } else if (device instanceof Ieee802154Device) {
                Ieee802154Device ieee802154Device = (Ieee802154Device) device;
                columns = ShimmerBluetoothDevice.getConfigColumnNames(ieee802154Device.hardwareInfo, ieee802154Device.config);
                // This list gets one extra column, GSR_Peak_Hold_Length, which the device's config
                // values must also cover.
                columns.add("GSR_Peak_Hold_Length");
            }

            if (device instanceof ShimmerBluetoothDevice) {
                values = ShimmerBluetoothDevice.getConfigValues((ShimmerBluetoothDevice) device);
            } else if (device instanceof Ieee802154Device) {
                Ieee802154Device ieee802154Device = (Ieee802154Device) device;
                values = ieee802154Device.getConfigValues();
            }

            // Values are matched to columns by position, so a count mismatch logs a warning and
            // writes nothing.
            if (values.size() != columns.size()) {
                log.printWarning("\t WARNING!!!! Config columns size not equal to values size.\tColumns=" + columns.size() + "\tValues=" + values.size());
                DebugLogger.reportWarning();
                return;
            }

            if (!api.configTableExists(running)) {
                api.createConfigTable(columns, running);
            }

            // Columns missing from an existing config table are added as REAL.
            List missingColumns = api.getMissingConfigColumns(columns, running);
            if (missingColumns.size() > 0) {
                api.addConfigColumns(missingColumns, " REAL ", running);
            }

            if (!running) {
                // Make sure the RTC source and derived sensors columns exist
                if (!api.hasConfigColumn("Rtc_Source")) {
                    api.addConfigColumn("Rtc_Source", " INTEGER ");
                }
                if (!api.hasConfigColumn("Derived_Sensors")) {
                    api.addConfigColumn("Derived_Sensors", " REAL ");
                }
            }

            if (values == null) {
                return;
            }

            // Insert config values
            if (running) {
                api.insertRunningConfig(table, label, id, trialIndex, columns, values);
            } else if (!api.configRowExists(table, id, trialIndex, label, running)) {
                api.insertConfig(table, label, id, trialIndex, columns, values);
            }
            return;
        }

        int hardwareId = device.hardwareInfo.hardwareId;
        LinkedHashMap map = device.getConfigMap(commType);
        // Table names come from the hardware id with spaces changed to underscores; for example,
        // Some Device becomes Some_Device.
        String modifiedTableName = HardwareTypeNames.nameMap.get(hardwareId).replace(" ", "_");

        if (DatabaseManager.useSharedShimmerTable) {
            if (device.hardwareInfo.isMainShimmerType() || device.hardwareInfo.isOtherShimmerType() || device.hardwareInfo.isAltShimmerType()) {
                modifiedTableName = "Shimmers";
            }
        }

        // Starts with every key of the config map. On an existing table, the names already present
        // are removed, leaving only the columns that still need to be added as REAL.
        LinkedHashSet columnsToCreate = new LinkedHashSet();
        columnsToCreate.addAll(map.keySet());

        if (!api.dataTableExists(modifiedTableName, running)) {
            api.createDataTable(modifiedTableName, columnsToCreate, running);
        } else {
            // Remove all columns which exist
            Set existingColumns = api.getDataColumnNames(modifiedTableName, running);
            columnsToCreate.removeAll(existingColumns);

            int i;
            for (i = 0; i < columnsToCreate.size(); i++) {
                api.addDataColumn(modifiedTableName, (String) columnsToCreate.toArray()[i], " REAL ", running);
            }
        }

        api.insertDataRow(modifiedTableName, table, label, id, trialIndex, map, running);
    }

    protected final String[] getNames() {
        return namesOf(enabledChannels);
    }

    /**
     * Every element must be a ConfigValue; the array follows the collection's iteration order.
     */
    protected static String[] namesOf(Collection enabled) {
        String[] names = new String[enabled.size()];
        int index = 0;
        for (Iterator iterator = enabled.iterator(); iterator.hasNext(); ) {
            ConfigValue value = (ConfigValue) iterator.next();
            names[index++] = value.name;
        }
        return names;
    }

    protected final String[] getLabels() {
        return labelsOf(enabledChannels);
    }

    protected static String[] labelsOf(Collection enabled) {
        String[] labels = new String[enabled.size()];
        int index = 0;
        for (Iterator iterator = enabled.iterator(); iterator.hasNext(); ) {
            ConfigValue value = (ConfigValue) iterator.next();
            labels[index++] = value.getLabel();
        }
        return labels;
    }

    protected final List getLabelList() {
        List list = new ArrayList();
        // The loop body is empty; each label is added in the update step.
        for (Iterator iterator = enabledChannels.iterator(); iterator.hasNext(); list.add(((ConfigValue) iterator.next()).getLabel()))
            ;
        return list;
    }

    public final void enableChannels(List enabled) {
        // An empty list logs a warning and leaves the set unchanged.
        if (enabled.size() <= 0) {
            log.printWarning("WARNING!! No channels enabled for recording");
            return;
        } else {
            enabledChannels.addAll(enabled);
            return;
        }
    }

}
