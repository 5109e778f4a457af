/*
 * Checks the orderings RowComparator gives device rows of a trial tree. Each node wraps a
 * one-segment SD recording whose name, recording index and start time are chosen so that name
 * order is the reverse of index order and start order. This makes the name sort and the index or
 * time sorts give different results, and the default order different again.
 */
package com.elvazo.consensys.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.elvazo.model.RecordingSource;
import com.elvazo.model.Recording;
import com.elvazo.model.RecordingSegment;
import com.elvazo.model.Session;
import com.elvazo.treeTable.common.TreeTableMode;
import com.elvazo.treeTable.general.NodeType;
import com.elvazo.treeTable.general.TreeNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Device rows of the trial tree are ordered by the sort orders of {@link RowSortOrder}.
 */
class TreeNodeSortOrderTest {

	/**
	 * recordingIndex sets both the Recording and the segment index, and startMillis the segment's
	 * start time; the session and all other arguments are the same for every node.
	 */
	private static TreeNode device(String name, int recordingIndex, long startMillis) {
		Session session = new Session("Trial", "1421251303_Trial", 0);
		Recording recording = new Recording(Integer.valueOf(recordingIndex));
		RecordingSegment segment = new RecordingSegment(name, Double.valueOf(51.2), new ArrayList(), RecordingSource.SD, recordingIndex, "", "");
		segment.setStartTime(startMillis, 0);
		return new TreeNode(TreeTableMode.EXPORT, NodeType.DEVICE, segment, recording, session, new HashMap(), null, RecordingSource.SD, false);
	}

	/**
	 * Sorts a copy, so the shared input list keeps its order between calls, and returns only the
	 * names for a compact comparison.
	 */
	private static List<String> sorted(List<TreeNode> nodes, int order) {
		RowComparator comparator = new RowComparator();
		comparator.setSortColumn(order);
		List<TreeNode> copy = new ArrayList<TreeNode>(nodes);
		Collections.sort(copy, comparator);
		List<String> names = new ArrayList<String>();
		for (TreeNode node : copy) {
			names.add(node.name);
		}
		return names;
	}

	@Test
	void sortsDevicesByNameSessionOrStartTime() {
		List<TreeNode> nodes = Arrays.asList(device("Shimmer_C", 1, 1421251300000L), device("Shimmer_A", 3, 1421251500000L),
				device("Shimmer_B", 2, 1421251400000L));

		assertEquals(Arrays.asList("Shimmer_A", "Shimmer_B", "Shimmer_C"), sorted(nodes, RowSortOrder.DEVICE));
		// C has index 1 and the earliest start, B index 2, A index 3 and the latest start, so
		// session order and start order both give C, B, A.
		assertEquals(Arrays.asList("Shimmer_C", "Shimmer_B", "Shimmer_A"), sorted(nodes, RowSortOrder.SESSION));
		assertEquals(Arrays.asList("Shimmer_C", "Shimmer_B", "Shimmer_A"), sorted(nodes, RowSortOrder.START_DATE));
		// Collections.sort is stable, so nodes that the default order ranks as equal stay in input
		// order: C, A, B.
		assertEquals(Arrays.asList("Shimmer_C", "Shimmer_A", "Shimmer_B"), sorted(nodes, RowSortOrder.DEFAULT), "the default keeps the input order");
	}
}
