package com.elvazo.libgdx.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.elvazo.libgdx.TextureListener;

public class DesktopLauncher
{
	public static void main (String[] arg)
	{
		LwjglApplicationConfiguration cfg = new LwjglApplicationConfiguration();
		cfg.forceExit = false;
		LwjglApplication lwjglApplicationTemp = new LwjglApplication(new TextureListener(), cfg);
		lwjglApplicationTemp.exit();
		new LwjglApplication(new TextureListener(), cfg);
	}
}
