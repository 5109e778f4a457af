/*
 * When the plot window is closing, stops the LWJGL application first, then disposes of the panel's
 * plot window and clears the panel's reference to it.
 */
package com.elvazo.managers.plotPanelManager;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class PanelWindowCloseListener extends WindowAdapter {

	private PlotPanel plotPanel;
	private LwjglApplication game;


	PanelWindowCloseListener(PlotPanel plotPanel, LwjglApplication l) {
		this.plotPanel = plotPanel;
		game = l;
	}

	@Override
	public final void windowClosing(WindowEvent arg0) {

		game.stop();
		
		plotPanel.plotWindow.dispose();
		plotPanel.plotWindow = null;

	}

	@Override
	public final void windowActivated(WindowEvent e) {

	}
}
