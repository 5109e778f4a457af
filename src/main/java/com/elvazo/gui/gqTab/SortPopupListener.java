package com.elvazo.gui.gqTab;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.gui.ApplicationSettingsDialog;
import com.elvazo.treeTable.display.SortField;

/**
 * Listener for iGSR View panel mouse input sort popup menu option(s)
 *
 */
final class SortPopupListener implements ActionListener {

	final /* synthetic */ DeviceListPanel owner;

	SortPopupListener(DeviceListPanel deviceListPanel) {
		this.owner = deviceListPanel;
	}

	/**
	 * Shows the sorting popup menu on a mouse click of the sorting button
	 */
	public final void actionPerformed(ActionEvent actionEvent) {
		owner.settingsButton.setIcon(DeviceListPanel.settingsOrangeIcon);
		
		// A fresh popup is built on every click, so the check marks always reflect the sort option
		// and display flags at that moment. The owner keeps the menu in a field.
		owner.popupMenu = new JPopupMenu();
		JMenu sortMenu = new JMenu("Sort by");
		JMenuItem showFlags = null;
		JMenuItem showRespondentId = null;
		JMenuItem showPeaks = null;
		JMenuItem resetButton = null;
		
		for (SortField sortField : SortField.values()) {
			// the span and radio device sort options are only offered in internal mode
			if(!AppUtils.getInternalMode() && (sortField == SortField.SPAN_ID
					|| sortField == SortField.SPAN_ID_AND_MAC_ID
					|| sortField == SortField.RADIO_DEVICE_ID
					|| sortField == SortField.SPAN_ID_AND_RADIO_DEVICE_ID)) {
				continue;
			}
			
			String sortFieldString = sortField.toString();
			// The active sort field gets a trailing check mark (U+2713) so the user can see which
			// ordering is in effect.
			if (sortField == DeviceListPanel.sortOption.sortField) {
				sortFieldString += " " + Character.toString('\u2713');
			}
			
			JMenuItem menuItem = new JMenuItem(sortFieldString);
			menuItem.addMouseListener(new SortOptionListener(this));
			sortMenu.add(menuItem);
		}
		
		// add menu items for the display options
		String flagText;
		if (DeviceListPanel.showSelectedOnly) {
			flagText = "Show Unchecked Devices  x";
		} else {
			flagText = "Show Unchecked Devices" + " \u2713";
		}

		// This item is kept on the owner, unlike the other items, which are locals that only live
		// in this menu.
		owner.popupMenuItem = new JMenuItem(flagText);
		owner.popupMenuItem.addMouseListener(new FlagToggleListener(this));

		String respondentIdText;
		if (ApplicationSettingsDialog.respondentIdRadio.isSelected()) {
			respondentIdText = "Show Respondent ID " + " \u2713";
		} else {
			respondentIdText = "Show Respondent ID " + "  x";
		}

		showRespondentId = new JMenuItem(respondentIdText);
		showRespondentId.addMouseListener(new RespondentIdToggleListener(this));

		
		String peakText;
		if (DeviceListPanel.lastDeviceFlag) {
			peakText = "Show GSR Peak and Trend Counter " + " \u2713";
		} else {
			peakText = "Show GSR Peak and Trend Counter " + "  x";
		}
		showPeaks = new JMenuItem(peakText);
		showPeaks.addMouseListener(new PeakTrendToggleListener(this));

		resetButton = new JMenuItem("Reset GSR Peak and Trend Counter");
		resetButton.addMouseListener(new CounterResetListener(this));

		owner.popupMenu.add(sortMenu);
		owner.popupMenu.add(owner.popupMenuItem);
		owner.popupMenu.add(showRespondentId);

		// The GSR peak trend counter option and the reset peak trend counter option are only shown if rowFlag is set
		if (owner.rowFlag) {
			owner.popupMenu.add(showPeaks);
			owner.popupMenu.add(resetButton);
		}

		JComponent src = (JComponent) actionEvent.getSource();
		// Opens at the source component's left edge, 30 pixels down, so it drops below the button.
		owner.popupMenu.show(src, 0, 30);
	}

}
