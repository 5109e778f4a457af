/*
 * Builds a PanelGQShimmerGridResize and shows it in a 1280x800 frame centred on screen. Closing
 * the frame exits the JVM, and as a Runnable this can be passed to SwingUtilities.invokeLater.
 */
package com.elvazo.gui.gqTab;

import javax.swing.JFrame;

final class GridResizeDemoLauncher implements Runnable {

	@Override
	public final void run() {

		PanelGQShimmerGridResize sgp = new PanelGQShimmerGridResize();

		sgp.buildShimmerPanel();
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		boolean isenabled = PanelGQShimmerGridResize.enabled;

		frame.getContentPane().add(sgp);
		frame.setSize(1280, 800);
		frame.setLocationRelativeTo(null);

		frame.setVisible(true);

	}
}
