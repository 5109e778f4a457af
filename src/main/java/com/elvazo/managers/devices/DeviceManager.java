/*
 * Tracks device configurations and created devices in two static maps shared by every instance:
 * deviceConfigs, keyed by device type label, and devicesById, keyed by each device's uniqueId.
 * Connecting looks up a configuration by label, builds a device for its type, registers the device
 * only if its uniqueId is new, and then connects whichever instance is registered under that id.
 * Static helpers list the offered types, map types to descriptors, and look up, list and
 * disconnect devices. Callbacks received from devices are forwarded wrapped in an envelope of type
 * 1002.
 */
package com.elvazo.managers.devices;

import com.codeminders.hidapi.HIDDeviceInfo;
import com.elvazo.comms.radioProtocol.CommsProtocolRadio;
import com.elvazo.comms.radioProtocol.LiteProtocol;
import com.elvazo.core.ShimmerException;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.CommType;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.DeviceConfig;
import com.elvazo.driverUtilities.DeviceDescriptor;
import com.elvazo.driverUtilities.DeviceType;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.serial.JsscSerialPort;
import com.elvazo.managers.devices2.DeviceRegistry;
import com.elvazo.thirdpartyDevices.arduino.ArduinoProbe;
import com.elvazo.thirdpartyDevices.cpu.HostCpuUsageProbe;
import com.elvazo.thirdpartyDevices.keyboardMouse.KeyboardMouseProbe;
import com.elvazo.thirdpartyDevices.keyboardMouse.KeyboardProbe;
import com.elvazo.thirdpartyDevices.noninOnyxII.NoninOnyxIIProbe;
import com.elvazo.thirdpartyDevices.qtiDirectTempProbe.QtiDirectTempProbe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public final class DeviceManager extends CallbackHandler {
    public static HashMap devicesById = new HashMap();
    /**
     * A TreeMap, so configurations iterate in label order.
     */
    public static TreeMap deviceConfigs = new TreeMap();

    /**
     * Returns the shared map itself, so changes made by a caller affect every instance.
     */
    public static TreeMap getConfigs() {
        return deviceConfigs;
    }

    /**
     * A fresh configuration replaces any existing one stored under the same label.
     */
    public static void addDeviceType(DeviceType deviceType) {
        DeviceConfig config = new DeviceConfig();
        config.setDeviceType(deviceType);
        deviceConfigs.put(deviceType.getLabel(), config);
    }

    /**
     * devicesById is keyed by uniqueId, so this removes a device only if its id equals the label;
     * no device is disconnected here.
     */
    public static void removeDeviceType(DeviceType deviceType) {
        deviceConfigs.remove(deviceType.getLabel());
        devicesById.remove(deviceType.getLabel());
    }

    /**
     * KEYBOARD is always offered; keyboard-and-mouse, Arduino and host CPU usage are added only in
     * internal mode.
     */
    public static List getAvailableDeviceTypes() {
        ArrayList deviceTypes = new ArrayList();
        deviceTypes.add(DeviceType.KEYBOARD);
        if (AppUtils.getInternalMode()) {
            deviceTypes.add(DeviceType.KEYBOARD_AND_MOUSE);
            deviceTypes.add(DeviceType.ARDUINO);
            deviceTypes.add(DeviceType.HOST_CPU_USAGE);
        }
        return deviceTypes;
    }

    /**
     * Returns null for any type without a branch here, such as WII_BALANCE_BOARD.
     */
    public static DeviceDescriptor getDeviceDescriptor(DeviceType deviceType) {
        if (deviceType == DeviceType.QTI_DIRECTTEMP) {
            return QtiDirectTempProbe.descriptor;
        }
        if (deviceType == DeviceType.NONIN_ONYX_II) {
            return NoninOnyxIIProbe.descriptor;
        }
        if (deviceType == DeviceType.KEYBOARD_AND_MOUSE) {
            return KeyboardMouseProbe.descriptor;
        }
        if (deviceType == DeviceType.KEYBOARD) {
            return KeyboardProbe.descriptor;
        }
        if (deviceType == DeviceType.ARDUINO) {
            return ArduinoProbe.descriptor;
        }
        if (deviceType == DeviceType.HOST_CPU_USAGE) {
            return HostCpuUsageProbe.descriptor;
        }
        return null;
    }

    /**
     * Entries in the given map overwrite configurations that share a label.
     */
    public static void addConfigs(TreeMap configs) {
        deviceConfigs.putAll(configs);
    }

    /**
     * Does nothing for an unknown label or when no device can be built. If a device with the same
     * uniqueId is already registered, the new instance is dropped and the registered one is
     * connected instead.
     */
    public final void connectDevice(String label) {
        DeviceConfig config;
        if ((config = (DeviceConfig) deviceConfigs.get(label)) != null) {
            ShimmerDevice device;
            if ((device = createDevice(config.deviceType, config.connectionParam)) == null) {
                return;
            }
            if (devicesById.get(device.uniqueId) == null) {
                registerDevice(device);
            }
            startDevice((ShimmerDevice) devicesById.get(device.uniqueId));
        }
    }

    /**
     * Works like the label-only version, but uses the given connection parameter instead of the
     * stored one, which is left unchanged.
     */
    public final void connectDevice(String label, String connectionParam) {
        DeviceConfig config;
        if ((config = (DeviceConfig) deviceConfigs.get(label)) != null) {
            ShimmerDevice device;
            if ((device = createDevice(config.deviceType, connectionParam)) == null) {
                return;
            }
            if (devicesById.get(device.uniqueId) == null) {
                registerDevice(device);
            }
            startDevice((ShimmerDevice) devicesById.get(device.uniqueId));
        }
    }


    /**
     * A QTI DirectTemp probe needs a non-null HIDDeviceInfo parameter, while the keyboard,
     * keyboard-and-mouse and CPU probes ignore the parameter. Types without a branch, including
     * the Wii balance board, give null.
     */
    private static ShimmerDevice createDevice(DeviceType deviceType, Object connectionParam) {
        ShimmerDevice device = null;
        if (deviceType == DeviceType.QTI_DIRECTTEMP) {
            HIDDeviceInfo deviceInfo;
            if ((deviceInfo = (HIDDeviceInfo) connectionParam) != null) {
                device = new QtiDirectTempProbe(deviceInfo);
            }
        } else {
            String comPort;
            if (deviceType == DeviceType.KEYBOARD_AND_MOUSE) {
                device = new KeyboardMouseProbe();
            } else if (deviceType == DeviceType.KEYBOARD) {
                device = new KeyboardProbe();
            } else if (deviceType == DeviceType.ARDUINO) {
                device = new ArduinoProbe();
                // For Arduino the parameter must be a String port name, and any other type throws
                // ClassCastException. The probe is initialised and then given a radio link over a
                // serial port at 115200 baud using LiteProtocol, with its comm type set to
                // BLUETOOTH.
                device.setComPort((comPort = (String) connectionParam));
                ((ArduinoProbe) device).initialize();
                JsscSerialPort serialPort = new JsscSerialPort(comPort, device.uniqueId, 115200);
                LiteProtocol liteProtocol = new LiteProtocol(device.uniqueId);
                CommsProtocolRadio commsProtocolRadio = new CommsProtocolRadio(serialPort, liteProtocol);
                ((ArduinoProbe) device).setCommsProtocolRadio(commsProtocolRadio);
                device.setCommType(CommType.BLUETOOTH);
            } else if (deviceType == DeviceType.HOST_CPU_USAGE) {
                device = new HostCpuUsageProbe();
            } else {
                if (deviceType == DeviceType.WII_BALANCE_BOARD) {
                    // no device is created for a Wii balance board
                }
            }
        }
        return device;
    }

    /**
     * Stores the device under its uniqueId in both this manager's map and DeviceRegistry, then
     * calls setWaitForData. It is only reached for devices not yet in devicesById.
     */
    private void registerDevice(ShimmerDevice device) {
        if (device != null) {
            devicesById.put(device.uniqueId, device);
            DeviceRegistry.putDevice(device.uniqueId, device);
            setWaitForData(device);
        }
    }


    /**
     * A ShimmerException from connect is swallowed, so callers get no sign of a failed connection;
     * other runtime exceptions still propagate.
     */
    private static void startDevice(ShimmerDevice device) {
        try {
            device.connect();
        } catch (ShimmerException exception) {
            // connection failures are ignored here
        }
    }

    /**
     * Every callback received is forwarded unchanged inside a new envelope of type 1002.
     */
    @Override
    protected final void processMsgFromCallback(CallbackEnvelope callbackMessage) {
        sendCallBackMsg(new CallbackEnvelope(1002, callbackMessage));
    }

    /**
     * Returns null for an id that was never registered.
     */
    public static ShimmerDevice getDevice(String uniqueId) {
        return (ShimmerDevice) devicesById.get(uniqueId);
    }

    /**
     * Builds a new list of the registered devices whose isConnected is true at the time of the
     * call, in the HashMap's unspecified order.
     */
    public static List getConnectedDevices() {
        ArrayList connectedDevices = new ArrayList();
        Iterator iterator = devicesById.values().iterator();
        while (iterator.hasNext()) {
            ShimmerDevice device;
            if ((device = (ShimmerDevice) iterator.next()).isConnected()) {
                connectedDevices.add(device);
            }
        }
        return connectedDevices;
    }

    /**
     * Unknown ids are ignored, and the device stays in devicesById after disconnecting. A
     * ShimmerException is printed rather than thrown.
     */
    public static void stopDevice(String uniqueId) {
        ShimmerDevice device;
        if ((device = (ShimmerDevice) devicesById.get(uniqueId)) != null) {
            try {
                device.disconnect();
            } catch (ShimmerException exception) {
                exception.printStackTrace();
            }
        }
    }
}
