package com.elvazo.managers.plotPanelManager;

import com.elvazo.driverUtilities.DebugLogger;

import java.util.Comparator;

import javax.swing.JInternalFrame;

/**Sorts the internal frames according to the first number in 
 * their titles e.g. if the title is "Shimmer 1 - Console" it will be parsed as 1*/
public final class PanelNumberComparator implements Comparator{

	private PlotPanel plotPanel;

	public PanelNumberComparator(PlotPanel plotPanel) {
		this.plotPanel = plotPanel;
	}

	@Override
	public final int compare(Object o1, Object o2) {
		JInternalFrame frame1 = (JInternalFrame) o1;
		JInternalFrame frame2 = (JInternalFrame) o2;

		String title1 = frame1.getTitle();
		String title1Split[] = title1.split(" ");

		String number1 = "";

		// Takes the first space-separated token that is numeric.
		for (String s:title1Split) {
			if (DebugLogger.isNumeric(s)) {
				number1 = s;
				break;
			}
		}

		String title2 = frame2.getTitle();
		String title2Split[] = title2.split(" ");

		String number2 = "";

		for (String s:title2Split) {
			if (DebugLogger.isNumeric(s)) {
				number2 = s;
				break;
			}
		}

		// Frames whose title has no number are placed after frames whose title has one.
		if (number1.isEmpty() || number2.isEmpty()) {
			return (number1.isEmpty() ? 1 : 0) - (number2.isEmpty() ? 1 : 0);	
		}

		//frames are ordered by the number found in their titles
		if (Integer.parseInt(number1) > Integer.parseInt(number2)) {
			return 1;
		} else {
			return Integer.parseInt(number1) == Integer.parseInt(number2) ? 0 : -1; 
		}


	}

}
