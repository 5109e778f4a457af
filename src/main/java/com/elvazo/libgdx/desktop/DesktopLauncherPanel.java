/*
 * Opens two 500 by 500 Swing frames one after the other. Each holds a TexturePanel whose
 * LwjglAWTCanvas runs TextureListener, and each canvas is shut down after a one-second sleep. A
 * third frame then holds a ModelViewerPanel.
 */
package com.elvazo.libgdx.desktop;

import javax.swing.JFrame;

public class DesktopLauncherPanel {

	public static void main(String[] args) {
		TexturePanel texturePanel1 = new TexturePanel();
		JFrame frame1 = new JFrame();
		frame1.setTitle("1");
		frame1.add(texturePanel1);
		frame1.setSize(500, 500);
		frame1.setVisible(true);
		
		// The sleep lets the canvas start rendering before it is shut down.
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// makeCurrent points the Gdx globals and the GL context at this canvas before stop and
		// exit act on it.
		texturePanel1.canvas.makeCurrent();
		texturePanel1.canvas.stop();
		texturePanel1.canvas.exit();

		TexturePanel texturePanel2 = new TexturePanel();
		JFrame frame2 = new JFrame();
		frame2.setTitle("2");
		frame2.add(texturePanel2);
		frame2.setSize(500, 500);
		frame2.setVisible(true);

		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		texturePanel2.canvas.makeCurrent();
		texturePanel2.canvas.stop();
		texturePanel2.canvas.exit();

		ModelViewerPanel modelViewerPanel= new ModelViewerPanel();
		JFrame frame3 = new JFrame();
		frame3.setTitle("3");
		frame3.add(modelViewerPanel);
		frame3.setSize(500, 500);
		frame3.setVisible(true);

		
	}

}
