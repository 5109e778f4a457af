package com.elvazo.managers.dataImportManager;

import com.elvazo.consensys.common.DeviceSessionInfo;
import com.elvazo.consensys.common.TrialGroup;
import com.elvazo.database.DatabaseHandler;
import com.elvazo.database.DatabaseManager;

import java.io.File;
import java.util.List;

/**
 * Checks on the sessions found on SD cards against what {@link DataImportManager} has imported.
 */
public final class DataImportUtils {

	private DataImportUtils() {
	}

	/**
	 * True when a session of the trials was imported only in part: its trial database holds some
	 * of the device's samples of that session, but fewer than the card.
	 *
	 * @param trials the {@link TrialGroup}s found, as {@link DataImportManager#importFiles(List)}
	 *        gives them
	 */
	public static boolean hasUnfinishedImports(List trials) {
		DatabaseManager manager = DatabaseManager.getInstance();
		for (Object value : trials) {
			TrialGroup trial = (TrialGroup) value;
			String name = Long.toString(Long.parseLong(trial.getTimestamp()) / 1000);
			String folder = manager.getDatabasePath(name);
			if (!new File(folder, name + ".db").isFile()) {
				continue;
			}
			DatabaseHandler handler = new DatabaseHandler(name, folder);
			try {
				handler.openDatabase();
				for (Object session : trial.sessions) {
					DeviceSessionInfo device = (DeviceSessionInfo) session;
					int imported = handler.getCountByName(device.macAddress.replace(":", ""), device.sessionId);
					if (imported > 0 && imported < device.sampleCount) {
						return true;
					}
				}
			} finally {
				handler.closeDatabase();
			}
		}
		return false;
	}
}
