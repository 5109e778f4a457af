/*
 * Wraps a file list mouse listener: every click is logged through the chooser's parent logger, but
 * only clicks with a click count above one are forwarded to the wrapped listener.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

final class FilePaneClickFilter extends MouseAdapter {
	private MouseListener delegate;
	private FolderChooser chooser;

	FilePaneClickFilter(FolderChooser chooser, MouseListener delegate) {
		this.chooser = chooser;
		this.delegate = delegate;
	}

	@Override
	public final void mouseClicked(MouseEvent event) {
		this.chooser.parent.logger.log("mouse = true");
		if (event.getClickCount() > 1) {
			this.delegate.mouseClicked(event);
		}
	}
}
