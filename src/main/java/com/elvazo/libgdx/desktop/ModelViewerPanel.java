/*
 * Swing panel whose center is filled by an LwjglAWTCanvas running its own TextureModelViewer, so
 * the view can sit in any Swing container. The constructor creates both and keeps them in private
 * fields.
 */
package com.elvazo.libgdx.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglAWTCanvas;
import com.elvazo.libgdx.TextureModelViewer;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public final class ModelViewerPanel extends JPanel {
	private TextureModelViewer textureModelViewer;
	private LwjglAWTCanvas canvas;

	public ModelViewerPanel(){
		setLayout(new BorderLayout());
		textureModelViewer = new TextureModelViewer();
		canvas = new LwjglAWTCanvas(textureModelViewer);
		add(canvas.getCanvas(),BorderLayout.CENTER);
	}
}
