/*
 * Runs the scan executable through cmd.exe and turns its standard output into a map of devices
 * sorted by MAC ID, which is sent in one callback. Each line is split on ';' and its first two
 * fields build a BluetoothDeviceInfo. The map is sent only when the run ends without an
 * IOException or interruption.
 */
package com.elvazo.managers.bluetoothManagerPc;

import com.elvazo.driverUtilities.BluetoothDeviceInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeMap;

final class Bluetooth32FeetScanThread extends Thread {
	private Bluetooth32FeetCommandLineTools tools;

	Bluetooth32FeetScanThread(Bluetooth32FeetCommandLineTools tools) {
		super();
		this.tools = tools;
	}

	public final void run() {

		String[] command = {"cmd.exe", "/c", this.tools.scanExecutable};
		try {
			if (Bluetooth32FeetCommandLineTools.needsQuoting(command)) {
				for (int i = 0; i < command.length; i++) {
					command[i] = "\"" + command[i] + "\"";
				}
			}

			this.tools.logger.log("Running command:\t" + Arrays.toString(command).replace(",", ""));
			Process p = BluetoothCommandLineTools.runTool(command);
			// Standard error is drained on its own thread so that a full error pipe cannot stall
			// the tool while standard output is read here.
			drainStream(p.getErrorStream());
			String line = "";
			ArrayList<String> results = new ArrayList<>();
			TreeMap<String, BluetoothDeviceInfo> devices = new TreeMap<>();

			// Output is read before waiting for the process to exit. The exit value is logged but
			// never checked.
			try (BufferedReader strRdr = new BufferedReader(new InputStreamReader(p.getInputStream()));
					OutputStream stdIn = p.getOutputStream()) {
				while ((line = strRdr.readLine()) != null) {
					results.add(line);
					System.out.println("BTScanResults = " + line);
					// A line without at least two ';'-separated fields carries no device and is
					// skipped.
					String[] parts = line.split(";");
					if (parts.length < 2) {
						continue;
					}
					BluetoothDeviceInfo dev = new BluetoothDeviceInfo("", parts[0], parts[1]);
					// A later line with the same MAC ID replaces the earlier device.
					devices.put(dev.macId, dev);
				}
				int exitValue = p.waitFor();
				this.tools.logger.log("Exit value = " + exitValue);
			}

			// 13: discovered Bluetooth devices
			this.tools.sendCallBackMsg(13, devices);
		} catch (IOException | InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads and discards bytes until the end of the stream, then closes it; the thread is a
	 * daemon, so it does not keep the JVM running.
	 */
	private static void drainStream(final InputStream in) {
		Thread t = new Thread() {
			public void run() {
				try (InputStream s = in) {
					while (s.read() != -1) {
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}
}
