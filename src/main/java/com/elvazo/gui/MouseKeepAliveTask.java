package com.elvazo.gui;

import java.awt.AWTException;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.Robot;
import java.util.TimerTask;

public final class MouseKeepAliveTask extends TimerTask {

	private MainFrame owner;


	public MouseKeepAliveTask(MainFrame parent) {
		this.owner = parent;
	}

	/**
	 * Moves the pointer to the position it already has, so the cursor stays put while input
	 * activity is still generated.
	 */
	public final void run() {
		//Mouse Cursor will return null when no longer on a display or disconnected etc.
		//if no cursor position, do nothing to robot.
		PointerInfo pointerInfo = MouseInfo.getPointerInfo();

		if (pointerInfo == null) {
			// do nothing so keep alive is not sending out simulated mouse movement.
		} else {
			//move to current mouse position
			Point location = pointerInfo.getLocation();
			int x = (int) location.getX();
			int y = (int) location.getY();
			try {
				// A new Robot is created on every tick. If creation fails, the trace is printed
				// and the next tick tries again.
				Robot mouseRobot = new Robot();
				mouseRobot.mouseMove(x, y);
			} catch (AWTException e1) {
				e1.printStackTrace();
			}
		}
	}		
}
