/*
 * Mouse listener for the Deselect All menu item; each press makes the owning panel clear its
 * selection flags.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DeselectAllListener extends MouseAdapter {
 private TableMouseAdapter parent;
 
 DeselectAllListener(TableMouseAdapter parent) {
 	this.parent = parent;
 }

			@Override
			public final void mousePressed(MouseEvent e) {
				this.parent.owner.clearSelectionFlags();
			}
		}
