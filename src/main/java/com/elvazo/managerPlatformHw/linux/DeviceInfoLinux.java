/*
 * Discovers attached hardware on Linux by walking the sysfs USB tree and the /dev directory, and
 * records what it finds in the shared static maps of PlatformHwManager. parseAllShimmerDevices
 * runs the USB walk first: scanUsbDevices recurses through each bus with parseIteratively, and
 * getDeviceInfo reads each directory's attribute files and sorts matching devices into parseSpan
 * or parseDock. Those two methods reuse or assign an ID per serial number and then call
 * findComPortsForFtdiDevice, which adds the tty names of the device's interfaces. Bluetooth ports
 * come from rfcomm entries under /dev. All discovery state is static, so every instance and every
 * call adds to the same maps.
 */
package com.elvazo.managerPlatformHw.linux;

import com.elvazo.driverUtilities.FtdiProductLists;
import com.elvazo.driverUtilities.SpanVersion;
import com.elvazo.driverUtilities.BluetoothDeviceInfo;
import com.elvazo.driverUtilities.FtdiChipInfo;
import com.elvazo.driverUtilities.FtdiDeviceDetails;
import com.elvazo.driverUtilities.DeviceType;
import com.elvazo.managerPlatformHw.DeviceInfoInterface;
import com.elvazo.managerPlatformHw.PlatformHwManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.swing.filechooser.FileSystemView;

import jssc.SerialPortList;

/**
 * Linux implementation of the device-info contract, in which only parseAllShimmerDevices does real
 * work; the three overrides at the end return fixed values.
 */
public class DeviceInfoLinux extends DeviceInfoInterface {

    /**
     * Raw map keyed by dock ID, kept in sorted key order by TreeMap; within this class only
     * loadFirstDockTest fills it.
     */
    public static TreeMap mMapOfAllShimmerDocks = new TreeMap<>();
    /**
     * Holds the ID of the last dock that parseDock stored.
     */
    private static String currentDockId = "";

    @Override
    public void parseAllShimmerDevices() {
        // USB devices are scanned before Bluetooth ports; the two scans share no state in this
        // class.
        scanUsbDevices();
        getBtDevices();
    }
    
    /**
     * for testing only to load only first dock
     */
    private void loadFirstDockTest(){
        FtdiDeviceDetails dockDiscovered = new FtdiDeviceDetails();
        dockDiscovered.deviceType = DeviceType.BASICDOCK;
        dockDiscovered.dockId = "Dock.01";
        
        // Parse Serial ports using jssc library
        System.out.println("Parsing Serial port names from JSSC...");
        String[] parsedComPortNames = SerialPortList.getPortNames();
        if (parsedComPortNames.length > 0) {
            for (int i = 0; i < parsedComPortNames.length; i++) {
                System.out.println(parsedComPortNames[i]);
                
                // Only port names containing tty.usbserial are used, and only while the
                // placeholder dock is still a BASICDOCK, which it always is here.
                if ((parsedComPortNames[i].contains("tty.usbserial")) && (dockDiscovered.deviceType == DeviceType.BASICDOCK)) {
                    // extracting the last letter from com port used for Docks
                    char c = parsedComPortNames[i].charAt(parsedComPortNames[i].length() - 1);
                    
                    if (c == 'A') {
                        dockDiscovered.serialPort0 = parsedComPortNames[i];
                    } else if (c == 'B') {
                        dockDiscovered.serialPort0 = parsedComPortNames[i];
                    }
                    
                    // extracting the Serial Number from com port
                    String[] parsedSerialNumber = parsedComPortNames[i].split("-");
                    // Takes the second dash-separated part as the serial number, e.g.
                    // tty.usbserial-X1B splits into [tty.usbserial, X1B] and gives X1B; a later
                    // matching port overwrites an earlier one.
                    dockDiscovered.serialNumber = parsedSerialNumber[1];
                }
            }
        } else {     
            System.out.println("No ports found!");
        }
        System.out.println("");
        
        FileSystemView fsv = FileSystemView.getFileSystemView();
        // The first file-system root (on Linux, /) plus the child dev gives the /dev directory.
        File fs = fsv.getChild(fsv.getRoots()[0], "dev");
        String[] children;
        // Walk through /dev folder to find SD card partition(s):
        if (fs.list().length > 0 ) {
            children = fs.list();
            for (String aFile : children) {
                if (aFile.startsWith("disk")){
                    System.out.println(aFile);
                    // Drops the last two characters of each entry starting with disk, so disk2s1
                    // becomes disk2; the last matching entry wins.
                    dockDiscovered.driveName = aFile.substring(0, (aFile.length()-2));
                }
            } 
        } else {
            System.out.println("No drives found!");
        }
        
        // The dock is stored under its fixed ID Dock.01, so repeated calls replace the same entry.
        mMapOfAllShimmerDocks.put(dockDiscovered.dockId, dockDiscovered);
    }
    
    /**
     * Turns every /dev entry whose name contains rfcomm into a Bluetooth port entry. Each entry
     * gets the same fixed device name and MAC, with the colons stripped from the MAC. Entries are
     * keyed by the bare device name, e.g. rfcomm0, while the stored port path gets the //dev//
     * prefix.
     */
    public void getBtDevices() {
        FileSystemView fsv = FileSystemView.getFileSystemView();
        File fs = fsv.getChild(fsv.getRoots()[0], "dev");
        String[] children;
        // Walk through /dev folder to find BT Shimmer paired devices:
        if (fs.list().length > 0 ) {
            children = fs.list();
            for (String aFile : children) {
                String bluetoothComPort = aFile;
                String bluetoothDeviceName = "Shimmer3";
                String bluetoothMacId = "00:06:66:6A:B6:4C";
                if (aFile.contains("rfcomm")) {
                    BluetoothDeviceInfo btDeviceDiscovered = new BluetoothDeviceInfo("//dev//" + bluetoothComPort, bluetoothMacId.replace(":", ""), bluetoothDeviceName);
                    PlatformHwManager.mMapOfParsedBtComPorts.put(bluetoothComPort, btDeviceDiscovered);
                    System.out.println(bluetoothComPort);
                }
            }
        }
    }
    
    /**
     * Asks the local Bluetooth adapter through the javax.bluetooth API for its pre-known remote
     * devices and only prints the results; nothing is stored, and any exception is printed and
     * then swallowed.
     */
    public void getBtDevicesFromBlueCove() {
        try {
            LocalDevice localDevice = LocalDevice.getLocalDevice();
            System.out.println(localDevice.getFriendlyName());
            DiscoveryAgent discoveryAgent = localDevice.getDiscoveryAgent();
            // PREKNOWN returns devices the local adapter already knows about and starts no new
            // inquiry.
            RemoteDevice[] arrayOfdevices = discoveryAgent.retrieveDevices(DiscoveryAgent.PREKNOWN);
            System.out.println(arrayOfdevices);
            System.out.println("Device Inquiry Completed. ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void main(String[] args) {
        DeviceInfoLinux shimmerDevices = new DeviceInfoLinux();
        shimmerDevices.parseAllShimmerDevices();
        System.out.println("");
        // parseAllShimmerDevices has already scanned USB, so this walks and prints the USB tree a
        // second time.
        scanUsbDevices();
    }

    private static void scanUsbDevices() {
        File directory = new File("/sys/bus/usb/devices");
        // get all the files from a directory
        File[] fList = directory.listFiles();
        // listFiles returns null when the directory is missing or unreadable, so without this
        // check the loop would throw.
        if (fList == null) return; // no USB bus in sysfs (e.g. a container): no docks to find
        for (File file : fList) {
            // Only top-level entries whose names contain usb, such as bus root directories, start
            // a recursive walk.
            if (file.isDirectory() && file.getName().contains("usb")) {
                System.out.println(file);
                parseIteratively(file);
            }
        }
    }
    /**
     * Depth-first walk: each accepted directory is examined by getDeviceInfo before its children
     * are visited. Plain files are skipped, as are directories whose names contain port, driver,
     * subsystem, device, firmware_node or power. The non-short-circuit & still evaluates every
     * check.
     */
    private static void parseIteratively(File _file) {
        //exclude folders with following names
        if (_file.isDirectory() == true & !_file.getName().contains("port") & !_file.getName().contains("driver")
                & !_file.getName().contains("subsystem") & !_file.getName().contains("device")
                & !_file.getName().contains("firmware_node") & !_file.getName().contains("power")) {
            getDeviceInfo(_file);
            for (File child : _file.listFiles()) {
                parseIteratively(child);
            }
        }
    }

    //get device descriptors
    private static void getDeviceInfo(File _file) {
        // Reads up to six one-line attribute files from this directory; any file that is absent
        // leaves the matching field at its default in DeviceDetailsLinux.
        File[] list = _file.listFiles();
        DeviceDetailsLinux details = new DeviceDetailsLinux();
        details.path = _file;
        for (File file : list) {
            if (file.getName().equals("busnum")) {
                details.busnum = getProperty(file);
            }
            if (file.getName().equals("devpath")) {
                details.devpath = getProperty(file);
            }
            if (file.getName().equals("idVendor")) {
                details.idVendor = getProperty(file);
            }
            if (file.getName().equals("idProduct")) {
                details.idProduct = getProperty(file);
            }
            if (file.getName().equals("manufacturer")) {
                details.manufacturer = getProperty(file);
            }
            if (file.getName().equals("product")) {
                details.product = getProperty(file);
            }

        }
        if (details.idVendor != null && details.idProduct != null) {
            // Classification needs both IDs: the vendor must contain 0403 and the product ID must
            // contain 6010 or 6011. The product string is upper-cased before it is matched against
            // the lists.
            if (details.idVendor.contains("0403")) {
                if (details.idProduct.contains("6010") || details.idProduct.contains("6011")) {
                    // Span lists are checked first, so a product that also appears in a dock list
                    // is treated as a span.
                    if (PlatformHwManager.checkStringFromList(details.product.toUpperCase(), FtdiProductLists.spanSr1_3_0Products) || PlatformHwManager.checkStringFromList(details.product.toUpperCase(), FtdiProductLists.spanSr1_3_1Products)) {
                        parseSpan(details, list);
                    } else if (PlatformHwManager.checkStringFromList(details.product.toUpperCase(), FtdiProductLists.basicDockProducts) || PlatformHwManager.checkStringFromList(details.product.toUpperCase(), FtdiProductLists.base6Products) || PlatformHwManager.checkStringFromList(details.product.toUpperCase(), FtdiProductLists.base15Products)) {
                        parseDock(details, list);
                    }
                }
            }
        }
        // Every visited directory with a non-empty busnum is printed, whether or not it was
        // classified.
        if (!details.busnum.isEmpty()) {
            printDeviceInfo(details);
        }

    }

    /**
     * Builds dock details from the product string and picks BASICDOCK, BASE15 or BASE6 from the
     * product lists. The dock ID is looked up by serial number in the matching PlatformHwManager
     * map, so the same serial keeps the same ID across scans. Only a new serial gets an ID from
     * getNextAvailableId, and that ID is remembered.
     */
    private static void parseDock(DeviceDetailsLinux details, File[] list) {
        FtdiDeviceDetails ftdiDeviceDetails = new FtdiDeviceDetails();
        parseFtdiDeviceDetails(ftdiDeviceDetails, details);
        if (PlatformHwManager.checkStringFromList(ftdiDeviceDetails.chipInfo.product.toUpperCase(), FtdiProductLists.basicDockProducts)) {
            ftdiDeviceDetails.setDeviceType(DeviceType.BASICDOCK);
            if (PlatformHwManager.mMapOfBasicDockIds.containsKey(ftdiDeviceDetails.serialNumber)) {
                ftdiDeviceDetails.dockId = PlatformHwManager.mMapOfBasicDockIds.get(ftdiDeviceDetails.serialNumber);
            } else {
                ftdiDeviceDetails.dockId = PlatformHwManager.getNextAvailableId(ftdiDeviceDetails);
                PlatformHwManager.mMapOfBasicDockIds.put(ftdiDeviceDetails.serialNumber, ftdiDeviceDetails.dockId);
            }

        } else if (PlatformHwManager.checkStringFromList(ftdiDeviceDetails.chipInfo.product.toUpperCase(), FtdiProductLists.base15Products) || PlatformHwManager.checkStringFromList(ftdiDeviceDetails.chipInfo.product.toUpperCase(), FtdiProductLists.base6Products)) {
            if (PlatformHwManager.checkStringFromList(ftdiDeviceDetails.chipInfo.product.toUpperCase(), FtdiProductLists.base15Products)) {
                ftdiDeviceDetails.setDeviceType(DeviceType.BASE15);
            } else if (PlatformHwManager.checkStringFromList(ftdiDeviceDetails.chipInfo.product.toUpperCase(), FtdiProductLists.base6Products)) {
                ftdiDeviceDetails.setDeviceType(DeviceType.BASE6);
            }
            if (PlatformHwManager.mMapOfSmartDockIds.containsKey(ftdiDeviceDetails.serialNumber)) {
                ftdiDeviceDetails.dockId = PlatformHwManager.mMapOfSmartDockIds.get(ftdiDeviceDetails.serialNumber);
            } else {
                ftdiDeviceDetails.dockId = PlatformHwManager.getNextAvailableId(ftdiDeviceDetails);
                PlatformHwManager.mMapOfSmartDockIds.put(ftdiDeviceDetails.serialNumber, ftdiDeviceDetails.dockId);
            }
        }

        //find serial ports
        findComPortsForFtdiDevice(ftdiDeviceDetails, details);
        
        //put in String-Object (platform) map
        if (!ftdiDeviceDetails.dockId.isEmpty()) {
            // Only a dock with a non-empty ID is recorded, in mMapOfDocks, where it replaces any
            // earlier entry with the same ID.
            currentDockId = ftdiDeviceDetails.dockId;
            PlatformHwManager.mMapOfDocks.put(ftdiDeviceDetails.dockId, ftdiDeviceDetails);
        }
    }

    /**
     * Same ID lookup as parseDock, but through mMapOfSpanIds. The span version comes from the
     * product lists, and the span is always stored in mMapOfSpans under its ID.
     */
    private static void parseSpan(DeviceDetailsLinux details, File[] list) {
        FtdiDeviceDetails ftdiDeviceDetails = new FtdiDeviceDetails();
        parseFtdiDeviceDetails(ftdiDeviceDetails, details);
        ftdiDeviceDetails.setDeviceType(DeviceType.SPAN);

        if (PlatformHwManager.mMapOfSpanIds.containsKey(ftdiDeviceDetails.serialNumber)) {
            ftdiDeviceDetails.dockId = PlatformHwManager.mMapOfSpanIds.get(ftdiDeviceDetails.serialNumber);
        } else {
            ftdiDeviceDetails.dockId = PlatformHwManager.getNextAvailableId(ftdiDeviceDetails);
            PlatformHwManager.mMapOfSpanIds.put(ftdiDeviceDetails.serialNumber, ftdiDeviceDetails.dockId);
        }

        if (PlatformHwManager.checkStringFromList(ftdiDeviceDetails.chipInfo.product.toUpperCase(), FtdiProductLists.spanSr1_3_0Products)) {
            ftdiDeviceDetails.spanVersion = SpanVersion.SPAN_SR1_3_0;
        } else if (PlatformHwManager.checkStringFromList(ftdiDeviceDetails.chipInfo.product.toUpperCase(), FtdiProductLists.spanSr1_3_1Products)) {
            ftdiDeviceDetails.spanVersion = SpanVersion.SPAN_SR1_3_1;
        }
        findComPortsForFtdiDevice(ftdiDeviceDetails, details);
        PlatformHwManager.mMapOfSpans.put(ftdiDeviceDetails.dockId, ftdiDeviceDetails);
    }

    /**
     * The product is copied into a new FtdiChipInfo because the type matching in parseDock and
     * parseSpan reads it from there, not from details.
     */
    private static void parseFtdiDeviceDetails(FtdiDeviceDetails ftdiDeviceDetails, DeviceDetailsLinux details) {
        ftdiDeviceDetails.chipInfo = new FtdiChipInfo();
        ftdiDeviceDetails.chipInfo.product = details.product;
    }

    /**
     * Interface directories are named busnum-devpath:1.N; for busnum 1 and devpath 2, interface 0
     * is 1-2:1.0. Any tty entry inside that directory is taken as the port name. Interfaces 0 and
     * 1 give the device's serialPort0 and serialPort1 with a //dev// prefix. Interfaces 2 and 3
     * are kept only in details for printing.
     */
    private static void findComPortsForFtdiDevice(FtdiDeviceDetails ftdiDeviceDetails, DeviceDetailsLinux details) {
        //find serial ports of the device's interfaces
        File usbDir = details.path;
        // The directory is listed again here rather than reusing the list passed to parseDock or
        // parseSpan.
        File[] list = usbDir.listFiles();
        for (File file : list) {
            if (file.isDirectory()) {
                if (file.getName().equals(details.busnum + "-" + details.devpath + ":" + "1.0")) {
                    for (File dirfile : file.listFiles()) {
                        if (file.isDirectory() && (dirfile.getName().contains("tty"))) {
                            details.serialPort0Path = file.getName();
                            details.serialPort0 = dirfile.getName();
                            ftdiDeviceDetails.serialPort0 = "//dev//" + dirfile.getName();
                        }
                    }
                }
                if (file.getName().equals(details.busnum + "-" + details.devpath + ":" + "1.1")) {
                    for (File dirfile : file.listFiles()) {
                        if (file.isDirectory() && (dirfile.getName().contains("tty"))) {
                            details.serialPort1Path = file.getName();
                            details.serialPort1 = dirfile.getName();
                            ftdiDeviceDetails.serialPort1 = "//dev//" + dirfile.getName();
                        }
                    }
                }
                if (file.getName().equals(details.busnum + "-" + details.devpath + ":" + "1.2")) {
                    for (File dirfile : file.listFiles()) {
                        if (file.isDirectory() && (dirfile.getName().contains("tty"))) {
                            details.serialPort2Path = file.getName();
                            details.serialPort2 = dirfile.getName();
                        }
                    }
                }
                if (file.getName().equals(details.busnum + "-" + details.devpath + ":" + "1.3")) {
                    for (File dirfile : file.listFiles()) {
                        if (file.isDirectory() && (dirfile.getName().contains("tty"))) {
                            details.serialPort3Path = file.getName();
                            details.serialPort3 = dirfile.getName();
                        }
                    }
                }
            }
        }
    }

    /**
     * Prints a block like L:1-2, M:, P: and ID:vendor:product, followed by a blank line. Port
     * lines S0 to S3 are added only when the product ID is exactly 6010 or 6011, and ports that
     * were not found print as their default values.
     */
    public static void printDeviceInfo(DeviceDetailsLinux details) {
        System.out.println("L:" + details.busnum + "-" + details.devpath);
        System.out.println("M:" + details.manufacturer);
        System.out.println("P:" + details.product);
        System.out.println("ID:" + details.idVendor + ":" + details.idProduct);
        if (details.idProduct.equals("6011") | details.idProduct.equals("6010")) {
            System.out.println("S0:" + details.serialPort0);
            System.out.println("S1:" + details.serialPort1);
            System.out.println("S2:" + details.serialPort2);
            System.out.println("S3:" + details.serialPort3);
        }
        System.out.println("");
    }

    /**
     * Returns the first line of the file. If reading fails, the stack trace is printed and an
     * empty string is returned; an empty file gives null, since readLine returns null at end of
     * stream.
     */
    private static String getProperty(File file) {
        String data = "";
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(file))) {
            data = bufferedReader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * The verbose flag is ignored.
     */
    @Override
    public void setVerboseMode(boolean verboseMode) {
    }

    @Override
    public int getNumberOfDevices() {
        // Always reports zero, whatever the scans found.
        return 0;
    }

    @Override
    public List getSerialPortNames() {
        // A new empty list is returned on every call.
        return new ArrayList();
    }
}
