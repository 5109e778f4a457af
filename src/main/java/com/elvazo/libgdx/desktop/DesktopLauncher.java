/*
 * Starts a desktop window running TextureListener, stops it at once, then starts a second
 * TextureListener application with the same configuration. forceExit is cleared on that shared
 * configuration before either application is created.
 */
package com.elvazo.libgdx.desktop;

import com.badlogic.gdx.Gdx;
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
		lwjglApplicationTemp.stop();
		// the first application's GL stays in Gdx.gl once its display is gone
		Gdx.gl = null;
		new LwjglApplication(new TextureListener(), cfg);
	}
}
