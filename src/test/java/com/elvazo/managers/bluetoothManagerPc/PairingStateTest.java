/*
 * Logging a message and then finishing marks the pairing state failed. deepCopy keeps that status
 * and turns the message into a ResultRow whose low-level error holds the logged text.
 */
package com.elvazo.managers.bluetoothManagerPc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.elvazo.driverUtilitiesClosed.ResultRow;
import com.elvazo.processing.TaskStatus;

/**
 * A failed pairing step reaches the error report through the task's snapshot.
 */
class PairingStateTest {

	@Test
	void aLoggedFailureMarksTheDeviceFailedAndSurvivesTheSnapshotAsAReportRow() {
		PairingState state = new PairingState("Device-A1B2", 3);
		state.addLogMessage("Pairing refused");
		state.finish();

		PairingState snapshot = state.deepCopy();

		assertEquals(TaskStatus.FAIL_OUTRIGHT, snapshot.status);
		// The copied log entry is read as a ResultRow, the form in which the error report receives
		// it.
		assertEquals("Pairing refused", ((ResultRow) snapshot.logEntries.get(0)).lowLevelError);
	}
}
