/*
 * Swing panel whose center is filled by an LwjglAWTCanvas running a TextureListener. The canvas
 * field is public so a launcher can make it current, stop it and exit it.
 */
package com.elvazo.libgdx.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglAWTCanvas;
import com.elvazo.libgdx.TextureListener;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public final class TexturePanel extends JPanel {
	private TextureListener textureListener;
	public LwjglAWTCanvas canvas;

	public TexturePanel(){
		setLayout(new BorderLayout());
		textureListener = new TextureListener();
		canvas = new LwjglAWTCanvas(textureListener);
		add(canvas.getCanvas(),BorderLayout.CENTER);
	}
}
