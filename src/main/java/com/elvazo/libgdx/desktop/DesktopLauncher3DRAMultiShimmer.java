/*
 * Embeds a TwinModelViewer libGDX application in an AWT Canvas that is placed in an 800 by 600
 * Swing frame centered on screen. The application is bound to the canvas before the frame exists,
 * and closing the frame exits the process. After the frame is shown, a button and a modal
 * flow-layout dialog owned by the frame are built and sized.
 */
package com.elvazo.libgdx.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.elvazo.libgdx.TwinModelViewer;

import java.awt.Canvas;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;

public class DesktopLauncher3DRAMultiShimmer {
	public static void main (String[] arg)
	{
	    LwjglApplicationConfiguration cfg = new LwjglApplicationConfiguration();
	    cfg.width = 800;
	    cfg.height = 600;
	    cfg.forceExit = true;
	    
		TwinModelViewer twinModelViewerTemp = new TwinModelViewer();
		Canvas canvas = new Canvas();
		LwjglApplication mainApplicationTemp = new LwjglApplication(twinModelViewerTemp, cfg, canvas);

		JFrame frame = new JFrame();
		
		 frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

			frame.add(canvas);
			
		    frame.setSize(cfg.width, cfg.height);
		    frame.setLocationRelativeTo(null); // Center window on screen
		    frame.setVisible(true);
		
		
		    JButton buttonTemp = new JButton("Test");
			
		    // This only affects dialogs created after the call, so it has to come before the
		    // dialog below is constructed.
		    javax.swing.JDialog.setDefaultLookAndFeelDecorated(true);
		    // The final true makes the dialog modal to the frame while it is visible.
		    final JDialog secondDialog = new JDialog(frame,"This is title",true);
		    secondDialog.setSize(400, 400);
		    FlowLayout flowLayout = new FlowLayout();
		    secondDialog.setLayout(flowLayout );
		    secondDialog.setSize(400,400);
	}
}
