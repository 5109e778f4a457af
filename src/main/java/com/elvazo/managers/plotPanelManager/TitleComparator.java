/*
 * Compares titles lexicographically, so "Shimmer 10" sorts before "Shimmer 2"; a null title on
 * either frame throws a NullPointerException.
 */
package com.elvazo.managers.plotPanelManager;

import java.util.Comparator;

import javax.swing.JInternalFrame;

/** Sorts the internal frames according to their titles*/
public final class TitleComparator implements Comparator {

	private PlotPanel plotPanel;

	public TitleComparator(PlotPanel plotPanel) {
		this.plotPanel = plotPanel;
	}

	@Override
	public final int compare(Object o1, Object o2) {
		JInternalFrame frame1 = (JInternalFrame) o1;
		JInternalFrame frame2 = (JInternalFrame) o2;
		return frame1.getTitle().compareTo(frame2.getTitle());
	}

}
