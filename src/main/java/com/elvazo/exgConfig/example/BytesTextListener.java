/*
 * Reacts to edits in one text field of PanelExGConfigBytes by queueing two tasks: a TextParseTask
 * that normalises the text, and a StatusDumpTask that refreshes status and the sibling panels.
 * Every handler does nothing while the panel's suppressEvents flag is set, so text the panel
 * writes itself does not loop back as a user edit. The panel's refreshPending flag limits waiting
 * parse tasks to one, and TextParseTask clears it when it finishes.
 */
package com.elvazo.exgConfig.example;

import java.awt.EventQueue;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public final class BytesTextListener implements DocumentListener {
	JTextField textField;
	final PanelExGConfigBytes bytesPanel;

	public BytesTextListener(PanelExGConfigBytes bP, JTextField target) {
		this.bytesPanel = bP;
		// The field is stored only if events are not suppressed at construction time; otherwise
		// textField stays null.
		if (!this.bytesPanel.suppressEvents) {
			this.textField = target;
		}
	}

	public final void changedUpdate(DocumentEvent e) {
		if (!this.bytesPanel.suppressEvents) {
			this.scheduleTextParse();
			this.scheduleStatusRefresh();
			// Only attribute changes refresh the bytes at once; inserts and removals rely on the
			// queued tasks alone.
			this.bytesPanel.refreshBytes();
		}
	}

	public final void removeUpdate(DocumentEvent e) {
		if (!this.bytesPanel.suppressEvents) {
			this.scheduleTextParse();
			this.scheduleStatusRefresh();
		}
	}

	public final void insertUpdate(DocumentEvent e) {
		if (!this.bytesPanel.suppressEvents) {
			this.scheduleTextParse();
			this.scheduleStatusRefresh();
		}
	}

	private void scheduleStatusRefresh() {
		SwingUtilities.invokeLater(new StatusDumpTask(this));
	}

	final void scheduleTextParse() {
		// The flag lives on the panel, so every listener on that panel shares it. The queued task
		// parses the field of the listener that queued it, and StatusDumpTask calls this method
		// again after it runs.
		if (!this.bytesPanel.refreshPending) {
			this.bytesPanel.refreshPending = true;
			EventQueue.invokeLater(new TextParseTask(this));
		}
	}
}
