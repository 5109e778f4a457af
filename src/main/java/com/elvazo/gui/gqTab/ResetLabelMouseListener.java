/*
 * Gives each reset label an orange-on-hover effect and routes a click to a reset, chosen by the
 * label's component name. A name of "9" resets every span listed by getSortedSpanIds. Any other
 * number resets the panel's hardware bases and then updates the device counter. A name that is not
 * a number skips both resets. In every case the hardware panel is refreshed at the end.
 */
package com.elvazo.gui.gqTab;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.gui.MainWindow;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JLabel;

final class ResetLabelMouseListener extends MouseAdapter {
	private GqHardwarePanel tab;
	
	ResetLabelMouseListener(GqHardwarePanel tab) {
		this.tab = tab;
	}

		@Override
		public final void mouseEntered(MouseEvent me) {
			JLabel source = (JLabel) me.getSource();
			source.setIcon(this.tab.resetIconOrange);
			source.setForeground(AppConstants.HIGHLIGHT_COLOR);
		}
	
		@Override
		public final void mouseExited(MouseEvent me) {
			JLabel source = (JLabel)me.getSource();
			source.setIcon(this.tab.resetIcon);
			source.setForeground(Color.white);
		}
		
		@Override
		public final void mousePressed(MouseEvent me) {
			JLabel source = (JLabel)me.getSource();
			source.setIcon(this.tab.resetIcon);
			source.setForeground(Color.white);
			String result = source.getName();
			int chId;
			try {
				// A null or non-numeric name throws NumberFormatException, which is swallowed, so
				// no reset runs but updateHardwarePanel still runs.
				chId = Integer.parseInt(result);
				
				if(chId == 9) {
					List<Integer> currentSpans = GqHardwarePanel.getSortedSpanIds();
					MainWindow.getSpanController().resetSpans(currentSpans);
				} else {
					List<Integer> devices = this.tab.getHardwareList();
					// The base reset is skipped for an empty device list, but the counter is still
					// updated.
					if(!devices.isEmpty()) {
						MainWindow.getBaseController().resetBases(devices);
					}
					this.tab.deviceCounter.update(MainWindow.getBaseController());
				}
	
			} catch (NumberFormatException nfe) {
			}
			this.tab.updateHardwarePanel();
		}
	}
