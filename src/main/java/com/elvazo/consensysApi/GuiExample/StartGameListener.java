/*
 * Handles New button by opening an LWJGL application that runs an OrientationViewer over the
 * window's dataDevice, kept in gameApp. forceExit false stops closing it from exiting the JVM; it
 * is fixed-size and may fall back to software rendering.
 */
package com.elvazo.consensysApi.GuiExample;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.elvazo.libgdx.OrientationViewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StartGameListener implements ActionListener {
   private AnimationWindow owner;

   StartGameListener(AnimationWindow owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(ActionEvent arg0) {
      LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
      config.forceExit = false;
      config.resizable = false;
      config.allowSoftwareMode = true;
      owner.gameApp = new LwjglApplication(new OrientationViewer(owner.dataDevice), config);
   }
}
