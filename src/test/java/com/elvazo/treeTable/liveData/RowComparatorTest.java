/*
 * Sorts lists of device-row LiveDataNodes with RowComparator under a SortKey and compares the
 * resulting MAC order. Rows are built with a name, MAC, connection state and config time, and the
 * sort works on a copy, so the fixed-size Arrays.asList input is never changed.
 */
package com.elvazo.treeTable.liveData;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.elvazo.connection.ConnectionState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Device rows of the live data tree sort by the chosen key, falling back to the MAC address.
 */
class RowComparatorTest {

	private static LiveDataNode row(String name, String mac, ConnectionState state, long configTime) {
		LiveDataNode node = new LiveDataNode(NodeKind.SHIMMER_DEVICE, name, null, null);
		node.macAddress = mac;
		node.connectionState = state;
		node.configTimeMillis = configTime;
		// A config time of 0 means none and gets an empty string; any other time becomes its
		// decimal digits.
		node.configTimeString = configTime == 0 ? "" : Long.toString(configTime);
		return node;
	}

	private static List<String> sorted(List<LiveDataNode> rows, SortKey key) {
		RowComparator comparator = new RowComparator();
		comparator.setSortKey(key);
		List<LiveDataNode> copy = new ArrayList<LiveDataNode>(rows);
		// Collections.sort is stable, so rows the comparator counts as equal keep their input
		// order.
		Collections.sort(copy, comparator);
		List<String> macs = new ArrayList<String>();
		for (LiveDataNode node : copy) {
			macs.add(node.macAddress);
		}
		return macs;
	}

	@Test
	void connectedRowsComeBeforeDisconnectedOrFailedOnes() {
		List<LiveDataNode> rows = Arrays.asList(row("D", "04", ConnectionState.DISCONNECTED, 0), row("C", "03", ConnectionState.STREAMING, 0),
				row("B", "02", ConnectionState.CONNECTION_FAILED, 0), row("A", "01", ConnectionState.CONNECTED, 0),
				row("E", "00", ConnectionState.CONNECTED, 0));
		// Connected rows 00 and 01, in MAC order, come ahead of streaming 03; failed 02 then sorts
		// before disconnected 04.
		assertEquals(Arrays.asList("00", "01", "03", "02", "04"), sorted(rows, SortKey.CONNECTION_STATUS));
	}

	@Test
	void namesAndConfigTimesFallBackToTheMac() {
		List<LiveDataNode> rows = Arrays.asList(row("B", "03", ConnectionState.CONNECTED, 0), row("A", "02", ConnectionState.CONNECTED, 200),
				row("A", "01", ConnectionState.CONNECTED, 100));
		assertEquals(Arrays.asList("01", "02", "03"), sorted(rows, SortKey.NAME));
		// Config times 100 and 200 put 01 before 02; 03 has no config time and goes after both.
		assertEquals(Arrays.asList("01", "02", "03"), sorted(rows, SortKey.CONFIG_TIME), "rows without a config time come last");
	}
}
