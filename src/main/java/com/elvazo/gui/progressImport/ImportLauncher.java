/*
 * Builds two sample trials in memory and opens the import window on them. Each TrialGroup gets a
 * name, a count, a timestamp string and a list of eight DeviceSessionInfo entries. Both trials go
 * into one list, in order, and WindowImportData receives that list when it is constructed. The
 * window is then shown and is disposed when closed. Any exception raised while building the data
 * or the window is printed and not rethrown.
 */
package com.elvazo.gui.progressImport;

import com.elvazo.consensys.common.DeviceSessionInfo;
import com.elvazo.consensys.common.TrialGroup;

import java.util.ArrayList;
import java.util.List;

import javax.swing.WindowConstants;

final class ImportLauncher implements Runnable {
    @Override
    public final void run() {
        try {
            // The list order is the order the import window steps through, so the trial at index 0
            // comes first.
            List trials = new ArrayList();
            TrialGroup firstTrial;
            (firstTrial = new TrialGroup()).name = "TrialTest";

            // count is assigned directly and is not derived from the eight-entry session list
            // below.
            firstTrial.count = 4;
            firstTrial.setTimestamp("1421251303");

            ArrayList firstSessions = new ArrayList();


            // Entries come in pairs that share the sixth argument; within a pair only the name and
            // sometimes the seventh argument differ.
            firstSessions.add(new DeviceSessionInfo("ShimmerA-000", 3892, 16520978L, "1", 1, "B676", 1.421251460633E12, 1.0, ""));
            firstSessions.add(new DeviceSessionInfo("ShimmerA-001", 3892, 16520978L, "1", 1, "B676", 1.421251460633E12, 1.0, ""));
            firstSessions.add(new DeviceSessionInfo("ShimmerB-000", 3892, 16520978L, "1", 1, "B678", 1.421251460633E12, 1.0, ""));
            firstSessions.add(new DeviceSessionInfo("ShimmerB-001", 3892, 16520978L, "1", 1, "B678", 1.421291460633E12, 1.0, ""));
            firstSessions.add(new DeviceSessionInfo("ShimmerC-000", 3892, 16520978L, "1", 1, "B677", 1.421251460633E12, 1.0, ""));
            firstSessions.add(new DeviceSessionInfo("ShimmerC-001", 3892, 16520978L, "1", 1, "B677", 1.421291460633E12, 1.0, ""));
            firstSessions.add(new DeviceSessionInfo("ShimmerD-000", 3892, 16520978L, "1", 1, "B679", 1.421251460633E12, 1.0, ""));
            firstSessions.add(new DeviceSessionInfo("ShimmerD-001", 3892, 16520978L, "1", 1, "B679", 1.421291460633E12, 1.0, ""));

            firstTrial.sessions = firstSessions;

            TrialGroup secondTrial;
            (secondTrial = new TrialGroup()).name = "TrialTest";
            secondTrial.count = 4;
            secondTrial.setTimestamp("1421251304");

            ArrayList secondSessions = new ArrayList();

            secondSessions.add(new DeviceSessionInfo("ShimmerF-000", 3892, 16520978L, "1", 1, "B676", 1.421251460633E12, 1.0, ""));
            secondSessions.add(new DeviceSessionInfo("ShimmerF-001", 3892, 16520978L, "1", 1, "B676", 1.421291460633E12, 1.0, ""));
            secondSessions.add(new DeviceSessionInfo("ShimmerG-000", 3892, 16520978L, "1", 1, "B678", 1.421251460633E12, 1.0, ""));
            secondSessions.add(new DeviceSessionInfo("ShimmerG-001", 3892, 16520978L, "1", 1, "B678", 1.421291460633E12, 1.0, ""));
            secondSessions.add(new DeviceSessionInfo("ShimmerH-000", 3892, 16520978L, "1", 1, "B677", 1.421251460633E12, 1.0, ""));
            secondSessions.add(new DeviceSessionInfo("ShimmerH-001", 3892, 16520978L, "1", 1, "B677", 1.421291460633E12, 1.0, ""));
            secondSessions.add(new DeviceSessionInfo("ShimmerI-000", 3892, 16520978L, "1", 1, "B679", 1.421251460633E12, 1.0, ""));
            secondSessions.add(new DeviceSessionInfo("ShimmerI-001", 3892, 16520978L, "1", 1, "B679", 1.421291460633E12, 1.0, ""));

            secondTrial.sessions = secondSessions;

            trials.add(firstTrial);
            trials.add(secondTrial);

            WindowImportData window;
            (window = new WindowImportData(trials)).setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            window.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
