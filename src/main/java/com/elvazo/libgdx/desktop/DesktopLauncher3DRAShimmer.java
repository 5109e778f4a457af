/*
 * Embeds a TextureModelViewer application in a Canvas inside an 800 by 600 centered Swing frame,
 * and hands that frame's content pane to two modal dialogs kept in static fields. The main thread
 * builds both dialogs, shows the frame and starts DialogRevealThread, which moves the content pane
 * into firstDialog. After a one-second sleep it queues DialogSetupTask on the Swing event thread
 * to show secondDialog with the same pane. Both helpers read the static fields, so those fields
 * must be assigned before either one starts.
 */
package com.elvazo.libgdx.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.elvazo.libgdx.TextureModelViewer;

import java.awt.Canvas;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class DesktopLauncher3DRAShimmer {
	/**
	 * Assigned once in main and then read by DialogRevealThread and DialogSetupTask.
	 */
	static JDialog firstDialog;
	static JDialog secondDialog;

	public static void main(String[] arg) {
		LwjglApplicationConfiguration cfg = new LwjglApplicationConfiguration();
		cfg.width = 800;
		cfg.height = 600;
		cfg.forceExit = true;

		TextureModelViewer textureModelViewer = new TextureModelViewer();
		Canvas canvas = new Canvas();
		LwjglApplication mainApplicationTemp = new LwjglApplication(
				textureModelViewer, cfg, canvas);

		JFrame frame = new JFrame();
		firstDialog = new JDialog(frame, "This is title 1", true);
		secondDialog = new JDialog(frame, "This is title 2", true);

		JPanel panel = new JPanel();

		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		frame.add(canvas);

		frame.setSize(cfg.width, cfg.height);
		frame.setLocationRelativeTo(null); // Center window on screen
		frame.setVisible(true);

		JButton buttonTemp = new JButton("Test");

		// This only affects dialogs created after this point, and both dialogs already exist.
		javax.swing.JDialog.setDefaultLookAndFeelDecorated(true);
		firstDialog.setSize(400, 400);
		FlowLayout flowLayout = new FlowLayout();
		firstDialog.setLayout(flowLayout);
		firstDialog.setSize(400, 400);

		DialogRevealThread dialogRevealThreadTemp = new DialogRevealThread(frame);
		dialogRevealThreadTemp.start();

		// The pause gives DialogRevealThread time to run before DialogSetupTask is queued to take
		// the same content pane.
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		SwingUtilities.invokeLater(new DialogSetupTask(frame));

	}

}
