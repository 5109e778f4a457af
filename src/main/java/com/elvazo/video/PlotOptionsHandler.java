/*
 * When the options label is pressed, shows a popup menu that lists each plot option with a mark
 * for its current state; it also highlights the label on hover. Each item gets its own toggle
 * handler, which reads this handler's controller, so the overlay is looked up again when the item
 * is pressed.
 */
package com.elvazo.video;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import com.elvazo.managers.video.AbstractVideoDevice;
import com.elvazo.managers.video.CameraDevice;
import com.elvazo.video.recording.SeriesOverlay;

final class PlotOptionsHandler extends MouseAdapter {

	final AbstractVideoDevice controller;
	private JPanel panel;

	PlotOptionsHandler(AbstractVideoDevice controller, JPanel panel) {
		super();
		this.controller = controller;
		this.panel = panel;
	}

	public void mouseEntered(MouseEvent e) {
		PlotControls.highlight(e);
	}

	public void mouseExited(MouseEvent e) {
		PlotControls.unhighlight(e);
	}

	public void mousePressed(MouseEvent e) {
		JLabel source = (JLabel)e.getSource();
		SeriesOverlay renderer = ((CameraDevice) controller).getSeriesOverlay();
		JPopupMenu menu = new JPopupMenu();

		for (PlotOption option : PlotOption.values()) {
			// ALL_PLOT_PROPERTIES_COLOR has no on/off flag in isOptionSet, so it is left out of
			// the menu.
			if (option == PlotOption.ALL_PLOT_PROPERTIES_COLOR)
				continue;
			String id = option.toString();
			boolean isSet = PlotControls.isOptionSet(renderer, id);
			String text = id + (isSet ? " ✓" : "  x");

			JMenuItem menuItem = new JMenuItem(text);
			menuItem.setName(id);  // ID
			menuItem.addMouseListener(new PlotOptionToggleHandler(this));
			menu.add(menuItem);
		}
		// Opens the menu at the label's right edge, halfway down it, using the label's bounds.
		menu.show(panel,
				source.getX() + source.getWidth(),
				source.getY() + source.getHeight() / 2);
	}

}
