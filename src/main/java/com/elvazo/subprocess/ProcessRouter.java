/*
 * Maps device-id keys to lists of ProcessLauncher subscribers and forwards each DataSet to the
 * launchers under its device id. subscribe adds a launcher to a key's list unless an equal
 * launcher is already there. send writes the data set to every live launcher and then removes the
 * last dead launcher it saw from every key, dropping any key whose list becomes empty.
 */
package com.elvazo.subprocess;

import com.elvazo.driver.DataSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * This class will handle subscriptions which basically means that who receives what messages
 */
public final class ProcessRouter {

    /**
     * Each value is a List of ProcessLauncher, and the same launcher may sit under several keys.
     */
    private HashMap launchersByKey;

    public ProcessRouter() {
        launchersByKey = new HashMap();
    }

    public final void subscribe(String key, ProcessLauncher launcher) {
        List launchers;
        if ((launchers = (List) this.launchersByKey.get(key)) == null) {
            List newLaunchers = new ArrayList();
            newLaunchers.add(launcher);
            this.launchersByKey.put(key, newLaunchers);
        } else {
            Iterator launcherIterator = launchers.iterator();

            boolean alreadySubscribed;
            while (true) {
                if (!launcherIterator.hasNext()) {
                    alreadySubscribed = false;
                    break;
                }

                ProcessLauncher existing;
                // Duplicates are found with equals, so subscribing the same launcher twice under
                // one key stores it once.
                if ((existing = (ProcessLauncher) launcherIterator.next()).equals(launcher)) {
                    alreadySubscribed = true;
                    break;
                }
            }

            if (!alreadySubscribed) {
                launchers.add(launcher);
                this.launchersByKey.put(key, launchers);
            }
        }

    }

    public final void send(DataSet dataSet) {
        List launchers;
        if ((launchers = (List) this.launchersByKey.get(dataSet.getDeviceId())) != null) {
            // Remembers the last launcher whose process is no longer alive
            ProcessLauncher deadLauncher = null;
            Iterator launcherIterator = launchers.iterator();

            while (launcherIterator.hasNext()) {
                ProcessLauncher launcher = (ProcessLauncher) launcherIterator.next();
                if (launcher.process.isAlive()) {
                    // Each message is a four-byte length followed by the bytes, so a 10-byte set
                    // sends 14 bytes. A failed write is printed and the loop moves on to the
                    // remaining launchers.
                    byte[] bytes = dataSet.toByteArray();

                    try {
                        launcher.toChild.writeInt(bytes.length);
                        launcher.toChild.write(bytes);
                        launcher.toChild.flush();
                        continue;
                    } catch (IOException e) {
                        e.printStackTrace();
                        continue;
                    }
                }

                // Only the last dead launcher is kept, so when two are dead, the earlier one stays
                // subscribed until a later send finds it again.
                deadLauncher = launcher;
            }

            if (deadLauncher != null) {
                // Removing through the key iterator lets the map shrink safely while it is being
                // walked.
                Iterator keyIterator = this.launchersByKey.keySet().iterator();

                while (keyIterator.hasNext()) {
                    String key;
                    ((List) this.launchersByKey.get(key = (String) keyIterator.next())).remove(deadLauncher);
                    if (((List) this.launchersByKey.get(key)).size() == 0) {
                        keyIterator.remove();
                    }
                }
            }
        }
    }
}
