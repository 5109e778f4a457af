/*
 * Checks the session-matching rules on hand-built device sessions and data files, with no GUI or
 * database involved. findSuggestion is expected to return one session per device, the closest in
 * start to the first, and nothing when only one device matches. isMatch is held to a start
 * tolerance that grows with duration and is capped at three minutes, falling back to durations
 * when a clock is unset. renumber must return renamed copies and leave the files passed in
 * unchanged.
 */
package com.elvazo.gui.progressImport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.consensys.common.DeviceSessionInfo;
import com.elvazo.driverUtilities.DataFileInfo;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class SessionMatchRulesTest {

	/** A device session: its device, when its clock says it started (0: clock not set) and how long it lasted. */
	private static DeviceSessionInfo session(String mac, double startSeconds, double durationSeconds) {
		// Every other constructor argument is fixed, so the sessions built here differ only in
		// device, start and duration.
		DeviceSessionInfo info = new DeviceSessionInfo("dock_walk", 0, 0L, "3", 0, mac, 0, startSeconds, "");
		info.durationSeconds = durationSeconds;
		return info;
	}

	@Test
	void sessionsOfOtherDevicesStartingTogetherAreSuggestedTheClosestOfEachDevice() {
		DeviceSessionInfo a = session("00:06:66:00:00:0A", 1_700_000_000, 600);
		DeviceSessionInfo aLater = session("00:06:66:00:00:0A", 1_700_000_030, 600);
		DeviceSessionInfo bFar = session("00:06:66:00:00:0B", 1_700_000_150, 600);
		DeviceSessionInfo bNear = session("00:06:66:00:00:0B", 1_700_000_020, 600);
		DeviceSessionInfo c = session("00:06:66:00:00:0C", 1_700_050_000, 600);

		// bNear, 20 s after a, is chosen over bFar, 150 s after. aLater is dropped because it
		// shares a's device, and c, 50 000 s off, matches nothing.
		assertEquals(Arrays.asList(a, bNear), SessionMatchRules.findSuggestion(Arrays.asList(a, aLater, bFar, bNear, c)));
		// With B's sessions gone, only device A matches a, so no suggestion comes back; a
		// suggestion needs a second device.
		assertTrue(SessionMatchRules.findSuggestion(Arrays.asList(a, aLater, c)).isEmpty());
	}

	@Test
	void startsMayDifferByAShareOfTheDurationUpToThreeMinutesAndWithoutClockDurationsDecide() {
		DeviceSessionInfo shortA = session("A", 1_700_000_000, 100);
		// For 100 s sessions, 30 s apart passes and 31 s fails, so the allowed start difference
		// here is 30 s.
		assertTrue(SessionMatchRules.isMatch(shortA, session("B", 1_700_000_030, 100)));
		assertFalse(SessionMatchRules.isMatch(shortA, session("B", 1_700_000_031, 100)));

		DeviceSessionInfo longA = session("A", 1_700_000_000, 7200);
		// A 7200 s session would allow far more by its share, yet 181 s fails: the allowance stops
		// at 180 s, and 180 s passes even against a 10 s session.
		assertTrue(SessionMatchRules.isMatch(longA, session("B", 1_700_000_180, 10)));
		assertFalse(SessionMatchRules.isMatch(longA, session("B", 1_700_000_181, 7200)));

		DeviceSessionInfo noClock = session("A", 0, 1000);
		// A start of 0 marks an unset clock. Durations of 1000 s and 1100 s match while 1101 s
		// does not, so a 1000 s session allows up to 100 s of difference.
		assertTrue(SessionMatchRules.isMatch(noClock, session("B", 1_700_000_000, 1100)));
		assertFalse(SessionMatchRules.isMatch(noClock, session("B", 0, 1101)));
	}

	@Test
	void filesAreSetToBeImportedIntoTheChosenSessionNumber() {
		DataFileInfo file = new DataFileInfo();
		file.path = "/card/data/dock_walk/Session3/000";
		file.fileName = "000";
		file.session = "Session3";
		file.macAddress = "00:06:66:00:00:0A";

		List copies = SessionMatchRules.renumber(Arrays.asList(file), 12);
		DataFileInfo copy = (DataFileInfo) copies.get(0);
		assertEquals("Session12", copy.session);
		assertEquals(file.path, copy.path);
		assertEquals(file.macAddress, copy.macAddress);
		// The file passed in still says Session3, so only the returned copy was renumbered.
		assertEquals("Session3", file.session);
	}
}
