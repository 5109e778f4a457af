/*
 * Turns updater progress events into window state. onProgress compares the event type with
 * EventIds constants, each minus one. Each branch writes the owner's updateProgress tracker, its
 * pendingUpdates map, the shared notifications map or the status text. Notification keys follow
 * the kind of entry: 0 for "All up to date!", 1 for available updates, 2 for an application update
 * and 3 for finished downloads. A completed check either starts installation, when the
 * auto-download setting is true, or records the pending updates and posts a notification.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driverUtilitiesClosed.BootstrapFile;
import com.elvazo.settings.SettingEntry;
import com.elvazo.settings.SettingsXml;
import com.elvazo.update.UpdateManager;
import com.elvazo.update.FirmwareUpdater;
import com.elvazo.updater.model.AdvertisementItem;
import com.elvazo.updater.model.DownloadProgress;
import com.elvazo.updater.model.EventIds;
import com.elvazo.updater.model.ProgressListener;
import com.elvazo.updater.model.ProgressTracker;
import com.elvazo.updater.model.UpdateInfo;
import com.elvazo.updater.model.UpdateState;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JOptionPane;

/**
 * callback for update checks.
 */
final class UpdateCheckCallback implements ProgressListener {
    /**
     * The window whose progress tracker, pending updates, dialogs, advert panels and icons the
     * branches read or replace.
     */
    private MainWindow owner;

    /**
     * object initializer.
     * 
     * @param mf
     *            the parent instance.
     */
    UpdateCheckCallback(final MainWindow mf) {
        this.owner = mf;
    }

    /**
     * Handles one event; a type that matches none of the five tested values is ignored. The data
     * payload is cast to ProgressTracker in the progress, check-complete and installed branches.
     */
    @Override
    public final void onProgress(final DownloadProgress downloadprogress) {
        if (downloadprogress.type == EventIds.PROGRESS - 1) {
            owner.updateProgress = (ProgressTracker) downloadprogress.data;
            // Scans in key order for the first entry whose state is INPROGRESS. The break means at
            // most one dialog refresh or status update per event, and none when nothing is in
            // progress.
            for (String key : (Set<String>) owner.updateProgress.stats.keySet()) {
                final UpdateInfo stat;
                if ((stat = (UpdateInfo) owner.updateProgress.stats
                        .get(key)).state == UpdateState.INPROGRESS) {
                    if (owner.updatesDialog.isVisible()) {
                        // The visible dialog receives the whole stats map, not just the entry that
                        // was found.
                        owner.updatesDialog.updateProgress(
                                owner.updateProgress.stats,
                                owner.updateProgress);
                    } else {
                        MainWindow.setStatusText(
                                "Downloading Updates...");
                    }
                    break;
                }
            }
        } else if (downloadprogress.type == EventIds.CHECK_COMPLETE - 1) {
            // Re-reads the settings file so that the in-memory DateLastUpdateCheck entry matches
            // the stored one.
            final LinkedHashMap lastCheckSettings = SettingsXml.readXmlFile(AppConstants.settingsXmlPath);
            MainWindow.settingsMap.put("DateLastUpdateCheck",
                    (SettingEntry) lastCheckSettings.get("DateLastUpdateCheck"));
            MainWindow.updateManager.finishCheck();
            // advert texts are taken from the release entries of known versions
            final TreeMap releases;
            // Advert texts change only when the release map has entries. Each version key that is
            // present replaces its own AppConstants text; a missing key leaves the previous text
            // in place.
            if (!(releases = FirmwareUpdater.xmlReleases).isEmpty()) {
                if (releases.containsKey("2.7")) {
                    AppConstants.advertText27 = ((AdvertisementItem) releases.get("2.7")).text;
                }
                if (releases.containsKey("2.10")) {
                    AppConstants.advertText210 = ((AdvertisementItem) releases.get("2.10")).text;
                }
                if (releases.containsKey("2.12")) {
                    AppConstants.advertText212 = ((AdvertisementItem) releases.get("2.12")).text;
                }
                if (releases.containsKey("2.28")) {
                    AppConstants.advertText228 = ((AdvertisementItem) releases.get("2.28")).text;
                }
                if (releases.containsKey("2.29")) {
                    AppConstants.advertText229 = ((AdvertisementItem) releases.get("2.29")).text;
                }
                if (releases.containsKey("2.32")) {
                    AppConstants.advertText232 = ((AdvertisementItem) releases.get("2.32")).text;
                }
                // A panel that is still null is skipped. The gsr panel gets two links, paired by
                // index with the 2.32 and 2.10 texts; the temperature panel gets one link with the
                // 2.12 text.
                if (owner.gsrAdvertPanel != null) {
                    owner.gsrAdvertPanel.setAdverts(
                            new String[] {
                                    "https://store.example/product/gsr-unit/",
                                    "https://store.example/product/optical-pulse-ear-clip/"
                            },
                            new String[] {
                                    AppConstants.advertText232, AppConstants.advertText210
                            });
                }
                if (owner.temperatureAdvertPanel != null) {
                    owner.temperatureAdvertPanel.setAdverts(
                            new String[] {
                                    "https://store.example/product/skin-surface-temperature-probe/"
                            },
                            new String[] {
                                    AppConstants.advertText212
                            });
                }
            }
            owner.updateProgress = (ProgressTracker) downloadprogress.data;
            // When the stats map is empty there is nothing to offer, so the branch only logs "No
            // updates available" and sets it as the status.
            if (owner.updateProgress.stats.size() > 0) {
                final String[] stringA;
                // Only the first entry in key order is inspected; a non-empty note leads to the
                // application update notification.
                String note = ((UpdateInfo) owner.updateProgress.stats
                        .get(owner.updateProgress.stats.firstKey())).note;
                if (!note.isEmpty()) {
                    // The notification lines come from the first line of that entry's description,
                    // split again on a literal backslash followed by n. For example, a first line
                    // reading Faster\nFixes, with a real backslash, gives ["Faster", "Fixes"].
                    note = ((UpdateInfo) owner.updateProgress.stats
                            .get(owner.updateProgress.stats.firstKey()))
                            .description
                                    .split("\n")[0];
                    stringA = note.split("\\\\n");
                    MainWindow.notifications.clear();
                    final NotificationEntry ne = new NotificationEntry(
                            "Application Update Available!",
                            owner.updateIcon,
                            stringA,
                            new String[] {
                                    "download zip", "visit website"
                            });
                    // The map was cleared first, so this entry is the only notification, under key
                    // 2.
                    MainWindow.notifications.put(2, ne);
                } else {
                    // With auto-download on, every notification is cleared and installation starts
                    // with the auto-install setting passed along; no notification is added here.
                    if (Boolean.parseBoolean(MainWindow.autoDownloadSetting.value)) {
                        MainWindow.notifications.clear();
                        MainWindow.updateManager.installUpdates(owner.updateProgress,
                                Boolean.parseBoolean(MainWindow.autoInstallSetting.value));
                    } else {
                        // The pending updates are rebuilt from scratch and hold only entries that
                        // are not ignored.
                        owner.pendingUpdates = new TreeMap<>();
                        for (String key : (Set<String>) owner.updateProgress.stats
                                .keySet()) {
                            if (!((UpdateInfo) owner.updateProgress.stats
                                    .get(key)).ignored) {
                                owner.pendingUpdates.put(
                                        key,
                                        (UpdateInfo) owner.updateProgress.stats
                                                .get(key));
                            }
                        }
                        boolean containsFirmware = false;
                        boolean containsLegacy = false;
                        boolean containsOther = false;
                        // Categories are read from every entry, ignored ones included; code "0"
                        // also builds a BootstrapFile from the entry's file name.
                        for (UpdateInfo selectedItem : (Collection<UpdateInfo>) owner.updateProgress.stats
                                .values()) {
                            final UpdateInfo upd;
                            if ((upd = selectedItem).categoryCode.equals("0")) {
                                new BootstrapFile(
                                        new File(upd.fileName),
                                        true);
                                containsFirmware = true;
                            } else if (upd.categoryCode.equals("2")) {
                                containsLegacy = true;
                            } else {
                                containsOther = true;
                            }
                        }
                        String updateNotificationTitle = "Update(s) Available";
                        // The firmware title is used only when every entry has code "0"; a single
                        // entry with "2" or any other code keeps the general title.
                        if (containsFirmware
                                && !containsLegacy
                                && !containsOther) {
                            updateNotificationTitle = "Firmware Updates(s) Available";
                        }
                        MainWindow.notifications.clear();
                        final NotificationEntry ne = new NotificationEntry(
                                updateNotificationTitle,
                                owner.updateIcon,
                                null,
                                new String[] {
                                        "view", "download all"
                                });
                        MainWindow.notifications.put(1, ne);
                    }
                }
            } else {
                MainWindow.logger.log("No updates available");
                MainWindow.setStatusText("No updates available");
            }
            MainWindow.setStatusText("");
            owner.refreshNotifications();
        } else if (downloadprogress.type == EventIds.DOWNLOAD_FAILED - 1) {
            MainWindow.setStatusText("");
            // The message names UpdateManager.zipFileName with ".zip" appended.
            JOptionPane.showMessageDialog(
                    null,
                    UpdateManager.zipFileName + ".zip failed to download, please try again later",
                    "Download Error",
                    JOptionPane.ERROR_MESSAGE);
        } else if (downloadprogress.type == EventIds.DOWNLOAD_COMPLETE - 1) {
            MainWindow.setStatusText("");
            try {
                // Opens the download folder in the platform file browser; an IOException is
                // printed and nothing else happens.
                Desktop.getDesktop()
                        .open(new File(UpdateManager.downloadFolder));
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } else if (downloadprogress.type == EventIds.INSTALLED - 1) {
            // Installation ends the current check as well.
            LauncherConsensys.onUpdatesInstalled();
            MainWindow.updateManager.finishCheck();
            owner.updateProgress = (ProgressTracker) downloadprogress.data;
            MainWindow.logger.log("Version Update Check - All Finished");
            MainWindow.setStatusText("Updates Installed");
            
            if (Boolean.parseBoolean(MainWindow.autoDownloadSetting.value)) {
                MainWindow.logger.log("NOTIFICATION: UPDATE INSTALLED!!!");
            }
            // Filters the entries as the check-complete branch does: only entries that are not
            // ignored stay pending.
            owner.pendingUpdates = new TreeMap<>();
            for (String key : (Set<String>) owner.updateProgress.stats.keySet()) {
                if (!((UpdateInfo) owner.updateProgress.stats
                        .get(key)).ignored) {
                    owner.pendingUpdates.put(key,
                            (UpdateInfo) owner.updateProgress.stats
                                    .get(key));
                }
            }
            if (owner.updateProgress.stats.size() > 0) {
                // The array has one slot per stats entry. An ignored entry puts its display name
                // at its own index and any other entry leaves null there; with three entries where
                // only the second is not ignored, the array is [name0, null, name2].
                final String[] stringA = new String[owner.updateProgress.stats
                        .size()];
                int i = 0;
                // all stays true only when every entry is ignored.
                Boolean all = Boolean.TRUE;
                for (String key : (Set<String>) owner.updateProgress.stats
                        .keySet()) {
                    if (((UpdateInfo) owner.updateProgress.stats
                            .get(key)).ignored) {
                        stringA[i] = ((UpdateInfo) owner.updateProgress.stats
                                .get(key)).displayName;
                    } else {
                        all = Boolean.FALSE;
                    }
                    i++;
                }
                if (owner.updatesDialog.isVisible()) {
                    owner.updatesDialog.updateProgress(owner.updateProgress.stats, owner.updateProgress);
                }
                final NotificationEntry ne = new NotificationEntry(
                        "Updates successfully downloaded",
                        owner.downloadedIcon,
                        stringA,
                        null);
                MainWindow.notifications.put(3, ne);
                // The available-updates entry under key 1 is removed only when all is true. Any
                // up-to-date entry under key 0 is dropped whenever key 3 is posted.
                if (MainWindow.notifications.containsKey(1) && all) {
                    MainWindow.notifications.remove(1);
                }
                if (MainWindow.notifications.containsKey(0)) {
                    MainWindow.notifications.remove(0);
                }
            }
            owner.refreshNotifications();
            MainWindow.setStatusText("");
        } else if (downloadprogress.type == EventIds.CHECK_FAILED - 1) {
            // A failed check ends the check, clears every notification and posts the "All up to
            // date!" entry as the only one, under key 0.
            MainWindow.updateManager.finishCheck();
            MainWindow.logger.log("Version Update Check - All Fail");
            final NotificationEntry ne = new NotificationEntry(
                    "All up to date!",
                    MainWindow.upToDateIcon,
                    null,
                    null);
            MainWindow.notifications.clear();
            MainWindow.notifications.put(0, ne);
            owner.refreshNotifications();
            MainWindow.setStatusText("");
        }
    }
}
