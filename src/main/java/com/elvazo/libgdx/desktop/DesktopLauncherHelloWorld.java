/*
 * Opens a desktop window that runs HelloWorldListener with the default configuration, except that
 * forceExit is false.
 */
package com.elvazo.libgdx.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.elvazo.libgdx.HelloWorldListener;

public class DesktopLauncherHelloWorld {
	public static void main (String[] arg) {
		LwjglApplicationConfiguration cfg = new LwjglApplicationConfiguration();
		cfg.forceExit = false;
		new LwjglApplication(new HelloWorldListener(), cfg);

	}
}
