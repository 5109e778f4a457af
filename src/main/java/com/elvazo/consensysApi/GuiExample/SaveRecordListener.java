package com.elvazo.consensysApi.GuiExample;

import com.almworks.sqlite4java.SQLiteException;
import com.elvazo.driver.ShimmerDevice;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

final class SaveRecordListener
implements ActionListener {
    private LauncherConsensysApi launcher;

    SaveRecordListener(LauncherConsensysApi launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        // At least one device must be selected, since get(0) throws on an empty list.
        List<ShimmerDevice> list = this.launcher.getSelectedBtDevices();
        String string = list.get(0).getDeviceId();
        // The start time is passed as decimal text, so 1500 becomes "1500".
        String string2 = Long.toString(list.get(0).getStartTime());
        // SQLite failures are printed and not passed on.
        try {
            LauncherConsensysApi.database.saveRecord(string, string2, list);
        }
        catch (SQLiteException sQLiteException) {
            sQLiteException.printStackTrace();
        }
    }
}
