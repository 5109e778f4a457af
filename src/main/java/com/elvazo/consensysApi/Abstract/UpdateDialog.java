package com.elvazo.consensysApi.Abstract;

import com.elvazo.updater.model.ProgressTracker;
import com.elvazo.updater.model.UpdateInfo;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Shows the results of an application's update checks: the updates found, in a dialog over the
 * application's window. While a check runs the window shows the busy cursor.
 */
public final class UpdateDialog {

	/** The window showing the busy cursor, or null. */
	private Component busy;

	/** Shows the busy cursor over the window while a check runs. */
	public void showProgress(Component parent) {
		busy = parent;
		if (parent != null) {
			parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
	}

	/** Ends the busy cursor of a check. */
	public void hideProgress() {
		Component parent = busy;
		busy = null;
		if (parent != null) {
			parent.setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Lists the updates found (name, version, description) in a dialog over the window.
	 *
	 * @param tracker the updates of the check
	 * @param parent the window, or null
	 */
	public void showUpdates(ProgressTracker tracker, final Component parent) {
		final StringBuilder text = new StringBuilder("Updates available:\n");
		for (Object value : tracker.stats.values()) {
			UpdateInfo update = (UpdateInfo) value;
			text.append("\n").append(update.displayName).append(" (").append(update.category).append(") ")
					.append(update.buildVersion);
			if (!update.description.isEmpty()) {
				text.append("\n    ").append(update.description);
			}
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				JOptionPane.showMessageDialog(parent, text.toString(), "Updates", JOptionPane.INFORMATION_MESSAGE);
			}
		});
	}
}
