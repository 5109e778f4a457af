/*
 * Pairs one device by address on its own thread, running the pairing executable through cmd.exe.
 * It replaces the shared currentState on the tools object with a two-step state and sends
 * status-12 callbacks carrying serialized copies at the start, while pairing and when done. The
 * device counts as paired only if the tool's last output line contains "Is Paired". At the end the
 * state is finished and currentState is cleared to null.
 */
package com.elvazo.managers.bluetoothManagerPc;

import com.elvazo.processing.TaskStatus;
import com.elvazo.driver.CallbackPayload;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;

final class Bluetooth32FeetPairThread extends Thread {
	private String address;
	private Bluetooth32FeetCommandLineTools tools;

	public Bluetooth32FeetPairThread(Bluetooth32FeetCommandLineTools toolBox, String address) {
		super();
		this.tools = toolBox;
		this.address = address;
	}

	public final void run() {
		try {
			String[] command = new String[]{"cmd.exe", "/c", this.tools.pairExecutable, this.address};
			this.tools.currentState = new PairingState(this.address, 2);
			this.tools.currentState.status = TaskStatus.INPROGRESS;
			// 12: pairing status update
			this.tools.sendCallBackMsg(12, new CallbackPayload(this.address, this.tools.currentState.deepCopy()));
			if (this.tools.currentState != null) {
				// With two steps, index 2 gives 2 - 2 + 1 = 1 step done, so progress shows 50
				// percent.
				this.tools.currentState.updateProgress(2, 1);
				this.tools.currentState.status = TaskStatus.INPROGRESS;
				this.tools.currentState.statusText = "Pairing";
				this.tools.sendCallBackMsg(12, new CallbackPayload(this.address, this.tools.currentState.deepCopy()));
			}

			if (Bluetooth32FeetCommandLineTools.needsQuoting(command)) {
				for (int i = 0; i < command.length; i++) {
					command[i] = "\"" + command[i] + "\"";
				}
			}

			this.tools.logger.log("Running command:\t" + Arrays.toString(command).replace(",", ""));
			Process p = BluetoothCommandLineTools.runTool(command);
			BufferedReader strRdr = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line = "";

			String lastLine;
			// Only the last line is kept, and standard output is read to its end before waitFor.
			for (lastLine = ""; (line = strRdr.readLine()) != null; lastLine = line) {
				;
			}
			int exitValue = p.waitFor();
			this.tools.logger.log("Exit value = " + exitValue);
			strRdr.close();
			p.getErrorStream().close();
			p.getOutputStream().close();

			// Throwing here routes the failure into the catch below, whose log message makes
			// finish() report FAIL_OUTRIGHT instead of SUCCESS.
			if (!lastLine.contains("Is Paired")) {
				throw new Exception("Device Pairing Failed");
			} else {
				System.out.println(this.address + ";Is Paired");
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.tools.currentState.addLogMessage(e.getMessage());
		}

		if (this.tools.currentState != null) {
			this.tools.currentState.finish();
			this.tools.currentState.statusText = "Finished";
			this.tools.sendCallBackMsg(12, new CallbackPayload(this.address, this.tools.currentState.deepCopy()));
			this.tools.currentState = null;
		}
	}
}
