/*
 * Orders trial nodes by ascending device index, with equal indices comparing as zero; comparing
 * instead of subtracting keeps large gaps from overflowing.
 */
package com.elvazo.gui.progressImport;

import java.util.Comparator;

import com.elvazo.treeTable.general.TrialNode;

final class RowDepthComparator implements Comparator {

	private SessionMatchingPanel owner;

	RowDepthComparator(SessionMatchingPanel owner) {
		this.owner = owner;
	}

	@Override
	public final int compare(Object nodeA, Object nodeB) {
		TrialNode rowA = ((TrialNode) nodeA);
		TrialNode rowB = ((TrialNode) nodeB);
		return rowA.deviceIndex < rowB.deviceIndex ? -1 : (rowB.deviceIndex < rowA.deviceIndex ? 1 : 0);
	}
}
