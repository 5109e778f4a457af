/*
 * Picks the pairable devices out of a DeviceRegistry and turns how many there are into a status
 * message. getDockedDevices tests every registry value with isPairable, and getPairingMessage
 * looks only at the size of that list.
 */
package com.elvazo.managers.grpc;

import com.elvazo.managers.devices2.DeviceRegistry;
import com.elvazo.driver.ExpansionDevice;
import com.elvazo.driver.ShimmerDevice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DevicePairing {
    public static List getDockedDevices(DeviceRegistry deviceRegistry) {
        List list = new ArrayList();
        Iterator it = deviceRegistry.getDeviceMap().values().iterator();
        while (it.hasNext()) {
            ShimmerDevice next = (ShimmerDevice) it.next();
            if (isPairable(next)) {
                list.add(next);
            }
        }

        return list;
    }

    public static boolean isPairable(ShimmerDevice shimmerDevice) {
        // Expansion devices are left out even when their hardware deviceType is 15.
        return !(shimmerDevice instanceof ExpansionDevice) && shimmerDevice.hardwareVersion.deviceType == 15;
    }

    /**
     * Exactly two devices gives an empty string; any other count gives a message ending in "
     * Shimmers Found: ", e.g. three devices give "More than two devices are docked, please undock
     * extra devices. Shimmers Found: ".
     */
    public static String getPairingMessage(List list) {
        String str = "";
        if (list.size() == 0) {
            str = "No compatible devices docked.";
        } else if (list.size() == 1) {
            str = "Only one compatible device was detected - two or more devices are required for pairing.";
        } else if (list.size() > 2) {
            str = "More than two devices are docked, please undock extra devices.";
        }
        if (!str.isEmpty()) {
            str = str + " Shimmers Found: ";
        }
        return str;
    }
}
