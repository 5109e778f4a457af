/*
 * Runs Bluetooth tool commands in one of two modes, chosen by the constructor. With a device map
 * it runs each device's commands in map order and publishes progress through the shared
 * currentState and status-12 callbacks. It stops a device's commands at the first non-zero exit
 * and always finishes that device's state. With a single command it parses discovery output into
 * devices sorted by MAC ID and sends them in callback 13, even after an error.
 */
package com.elvazo.managers.bluetoothManagerPc;

import com.elvazo.driverUtilities.BluetoothDeviceInfo;
import com.elvazo.processing.TaskStatus;
import com.elvazo.driver.CallbackPayload;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

final class CommandThread extends Thread {
	private BluetoothCommandLineTools tools;
	private LinkedHashMap<String, List<String[]>> commandsByDevice;
	private String[] command;

	public CommandThread(BluetoothCommandLineTools tools, LinkedHashMap<String, List<String[]>> commandsByDevice) {
		super();
		this.tools = tools;
		this.commandsByDevice = commandsByDevice;
	}

	public CommandThread(BluetoothCommandLineTools tools, String[] command) {
		super();
		this.tools = tools;
		this.command = command;
	}

	public final void run() {
		String line = "";
		// A non-null map selects device mode; otherwise the single command set by the second
		// constructor is run.
		if (this.commandsByDevice != null) {
			Set<String> deviceSet = this.commandsByDevice.keySet();
			Iterator deviceIterator = deviceSet.iterator();

			while (deviceIterator.hasNext()) {
				String currentShimmer = (String) deviceIterator.next();
				// Once cancelled, each remaining device is finished without running any of its
				// commands.
				if (this.tools.cancelled) {
					this.tools.currentState.addLogMessage("Cancelled");
					this.tools.finishState(currentShimmer);
				} else {
					List commands = (List) this.commandsByDevice.get(currentShimmer);

					try {
						// The total is one more than the command count, so progress stays below
						// 100 percent until finishState; with two commands, steps i = 0 and i = 1
						// give 1 and 2 of 3 steps, shown as 33 and 66 percent.
						this.tools.currentState = new PairingState(currentShimmer, commands.size() + 1);
						this.tools.currentState.status = TaskStatus.INPROGRESS;
						// 12: pairing status update
						this.tools.sendCallBackMsg(12, new CallbackPayload(currentShimmer, this.tools.currentState.deepCopy()));

						for (int i = 0; i < commands.size(); ++i) {
							String[] command = (String[]) commands.get(i);
							String stepName = "Unkown";
							// Matched by substring, so the step is recognised inside a full path
							// and after quoting.
							if (containsArg(command, "btpair.exe")) {
								stepName = this.tools.isPairing ? "Pairing" : "Unpairing";
							} else if (containsArg(command, "btcom.exe")) {
								stepName = (this.tools.isPairing ? "Assigning" : "Unassigning") + " COM port";
							}

							if (this.tools.currentState != null) {
								this.tools.currentState.updateProgress(commands.size() - i + 1, i);
								this.tools.currentState.status = TaskStatus.INPROGRESS;
								this.tools.currentState.statusText = stepName;
								this.tools.sendCallBackMsg(12, new CallbackPayload(currentShimmer, this.tools.currentState.deepCopy()));
							}

							// Quoting rewrites the array held in the map in place.
							if (needsQuoting(command)) {
								for (int j = 0; j < command.length; ++j) {
									command[j] = "\"" + command[j] + "\"";
								}
							}

							this.tools.logger.log("Running command:\t" + Arrays.toString(command).replace(",", ""));
							Process process = BluetoothCommandLineTools.runTool(command);
							int exitValue;
							// Standard output is read to its end and logged before waitFor.
							try (BufferedReader strRdr = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
								while ((line = strRdr.readLine()) != null) {
									this.tools.logger.log(line);
								}

								exitValue = process.waitFor();
							} finally {
								process.getOutputStream().close();
								process.getErrorStream().close();
							}
							this.tools.logger.log("Exit value = " + exitValue);

							// A failed step ends this device's list, so a failed pairing never
							// reaches the COM port step; the reason in the log makes finishState
							// report failure.
							if (exitValue != 0) {
								String reason = "Unkown";
								if (containsArg(command, "btpair.exe")) {
									reason = "Unable to " + (this.tools.isPairing ? "pair" : "unpair") + " BT device";
								} else if (containsArg(command, "btcom.exe")) {
									reason = "Unable to " + (this.tools.isPairing ? "assign" : "unassign") + " COM port";
								}

								this.tools.currentState.addLogMessage(reason);
								break;
							}
						}
					} catch (IOException | InterruptedException e) {
						// The exception message is logged into the state, so this device also ends
						// as failed.
						this.tools.logger.logLine("Problem pairing/Unpairing with Shimmer: " + currentShimmer);
						e.printStackTrace();
						this.tools.currentState.addLogMessage(e.getMessage());
					} finally {
						// Every device that was started gets a Finished status-12 message, whether
						// it succeeded, failed or threw.
						this.tools.finishState(currentShimmer);
					}
				}
			}
		} else {
			TreeMap devices = new TreeMap();

			try {
				if (needsQuoting(this.command)) {
					for (int i = 0; i < this.command.length; ++i) {
						this.command[i] = "\"" + this.command[i] + "\"";
					}
				}

				this.tools.logger.log("Running command:\t" + Arrays.toString(this.command).replace(",", ""));
				Process process = BluetoothCommandLineTools.runTool(this.command);
				try (BufferedReader strRdr = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
					while ((line = strRdr.readLine()) != null) {
						// Only lines that contain a space are parsed: parentheses are removed and
						// the first two whitespace-separated tokens build the device, so a line
						// "(A) B" yields A and B.
						if (containsArg(this.command, "btdiscovery.exe") && line.contains(" ")) {
							line = line.replaceAll("[()]", "");
							String[] parts = line.split("\\s+");
							if (parts.length > 1) {
								BluetoothDeviceInfo dev = new BluetoothDeviceInfo("", parts[0], parts[1]);
								devices.put(dev.macId, dev);
							}
						}
					}

					process.waitFor();
				} finally {
					process.getOutputStream().close();
					process.getErrorStream().close();
				}
			} catch (IOException | InterruptedException e) {
				e.printStackTrace();
				this.tools.logger.log(e.getMessage());
			} finally {
				// Placed in finally, so discovery always sends its map, which is empty if the tool
				// failed to start.
				if (containsArg(this.command, "btdiscovery.exe")) {
					// 13: discovered Bluetooth devices
					this.tools.sendCallBackMsg(13, devices);
					this.tools.logger.log("BT Scan results found: " + devices.size());
					Iterator resultIterator = devices.values().iterator();

					while (resultIterator.hasNext()) {
						BluetoothDeviceInfo dev = (BluetoothDeviceInfo) resultIterator.next();
						this.tools.logger.log("MAC ID: " + dev.macId + "\tFriendly Name: " + dev.friendlyName + "\tDetected Device Type: " + dev.deviceType.getLabel());
					}
				}

			}
		}

	}

	private static boolean needsQuoting(String[] command) {
		String[] args = command;
		int length = command.length;

		for (int i = 0; i < length; ++i) {
			String s = args[i];
			if (s.contains(" ")) {
				return true;
			}
		}

		return false;
	}

	/**
	 * True if any argument contains target as a substring.
	 */
	private static boolean containsArg(String[] command, String target) {
		String[] args = command;
		int length = command.length;

		for (int i = 0; i < length; ++i) {
			String s = args[i];
			if (s.contains(target)) {
				return true;
			}
		}

		return false;
	}
}
