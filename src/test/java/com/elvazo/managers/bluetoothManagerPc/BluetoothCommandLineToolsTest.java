/*
 * On a system where pairing is not supported, the pairing tools must run nothing and report only
 * through their callback. A Receiver registered on a tool queues every message, and tests poll it
 * with a 5 s limit. Discovery must send message id 13 with an empty map. A pairing job sends id 12
 * messages, each carrying a PairingState, until one is Finished; that state must hold failure and
 * the Windows-only reason in its first log row.
 */
package com.elvazo.managers.bluetoothManagerPc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.CallbackPayload;
import com.elvazo.driverUtilitiesClosed.ResultRow;
import com.elvazo.processing.TaskStatus;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The Windows pairing tools on another system: no tool is run, and each job ends as a tool that
 * cannot be started ends it, with the reason in the device's pairing state.
 */
class BluetoothCommandLineToolsTest {

	/**
	 * The exact text expected as the low-level error of the first log row.
	 */
	private static final String WINDOWS_ONLY = "The Bluetooth pairing tools run on Windows only";

	/** Collects the tools' messages. */
	private static final class Receiver extends CallbackHandler {
		/**
		 * A thread-safe, unbounded queue, since messages can arrive from the tools' threads while
		 * the test thread waits.
		 */
		final LinkedBlockingQueue<CallbackEnvelope> messages = new LinkedBlockingQueue<CallbackEnvelope>();

		@Override
		protected void processMsgFromCallback(CallbackEnvelope msg) {
			messages.add(msg);
		}

		/** The pairing state of the first message whose state is finished. */
		PairingState finished() throws InterruptedException {
			while (true) {
				CallbackEnvelope msg = messages.poll(5, TimeUnit.SECONDS);
				assertNotNull(msg, "no finished pairing state");
				assertEquals(12, msg.msgId);
				// The cast expects every id 12 message to carry a CallbackPayload.
				PairingState state = ((CallbackPayload) msg.payload).pairingState;
				if ("Finished".equals(state.statusText)) {
					return state;
				}
			}
		}
	}

	@BeforeEach
	void notOnWindows() {
		// The assumption skips, rather than fails, each test on a system where the real tools
		// would run.
		assumeFalse(AppConstants.isPairingSupported());
	}

	@Test
	void discoveryRunsNoToolAndReportsNoDevices() throws Exception {
		BluetoothCommandLineTools tools = new BluetoothCommandLineTools();
		Receiver receiver = new Receiver();
		// The receiver is registered before the job starts, so no message is lost.
		receiver.setWaitForData(tools);

		tools.startDiscovery();

		CallbackEnvelope msg = receiver.messages.poll(5, TimeUnit.SECONDS);
		assertNotNull(msg);
		assertEquals(13, msg.msgId);
		// An empty map means no devices were reported, because no tool ran.
		assertTrue(((Map<?, ?>) msg.payload).isEmpty());
	}

	@Test
	void pairingAnAddressFailsWithTheReason() throws Exception {
		BluetoothCommandLineTools tools = new BluetoothCommandLineTools();
		Receiver receiver = new Receiver();
		receiver.setWaitForData(tools);

		// The address is 12 hex digits with no separators, and the finished state names the device
		// by that same string.
		tools.pairAddresses(Arrays.asList("000666830DB9"));

		PairingState state = receiver.finished();
		assertEquals("000666830DB9", state.deviceId);
		assertEquals(TaskStatus.FAIL_OUTRIGHT, state.status);
		assertEquals(WINDOWS_ONLY, ((ResultRow) state.logEntries.get(0)).lowLevelError);
	}

	@Test
	void pairingThroughThe32FeetToolFailsWithTheReason() throws Exception {
		Bluetooth32FeetCommandLineTools tools = new Bluetooth32FeetCommandLineTools();
		Receiver receiver = new Receiver();
		receiver.setWaitForData(tools);

		// run() instead of start() executes the job on the test thread, so its messages are
		// already queued when finished() polls.
		new Bluetooth32FeetPairThread(tools, "00:06:66:83:0D:B9").run();

		PairingState state = receiver.finished();
		assertEquals(TaskStatus.FAIL_OUTRIGHT, state.status);
		assertEquals(WINDOWS_ONLY, ((ResultRow) state.logEntries.get(0)).lowLevelError);
	}
}
