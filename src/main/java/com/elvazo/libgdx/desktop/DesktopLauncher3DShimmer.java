/*
 * Opens a desktop window that runs OrientationViewer with a new SubprocessDevice, with forceExit
 * set to false. Nothing here writes to the device. DesktopLauncherProcess3D, by contrast, stores
 * each decoded DataSet in the device's lastMessage field.
 */
package com.elvazo.libgdx.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.elvazo.libgdx.OrientationViewer;
import com.elvazo.subprocess.SubprocessDevice;

public class DesktopLauncher3DShimmer {
	public static void main (String[] arg) {
		LwjglApplicationConfiguration cfg = new LwjglApplicationConfiguration();
		
		SubprocessDevice subprocessDeviceTemp = new SubprocessDevice();

		cfg.forceExit = false;
		LwjglApplication application = new LwjglApplication(new OrientationViewer(subprocessDeviceTemp), cfg);
		
	}
}
