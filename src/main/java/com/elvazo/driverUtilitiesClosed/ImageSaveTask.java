/*
 * Runnable that shows a save dialog and writes a BufferedImage to the chosen file in the given
 * image format; AppUtils.saveImage queues it on the Swing event thread. The chooser starts in the
 * given folder, or in Desktop under the user's home when none is given. It suggests the default
 * name with the lowercase extension and lists files with that extension in either case. The
 * extension is appended when the chosen name lacks it, and write failures are printed and shown in
 * an error dialog.
 */
package com.elvazo.driverUtilitiesClosed;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.io.FilenameUtils;

final class ImageSaveTask implements Runnable {

	private String initialDirectory;
	private String defaultFileName;
	private String fileExtension;
	private BufferedImage image;

	ImageSaveTask(String initialDirectory, String defaultFileName, String fileExtension, BufferedImage image) {
		this.initialDirectory = initialDirectory;
		this.defaultFileName = defaultFileName;
		this.fileExtension = fileExtension;
		this.image = image;
	}

	@Override
	public final void run() {

		JFileChooser chooser = null;
		final LookAndFeel currentLook = UIManager.getLookAndFeel();

		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			chooser = new JFileChooser();
			chooser.setCurrentDirectory((initialDirectory == null || initialDirectory.isEmpty()) ? new File(System.getProperty("user.home") + "/Desktop") : new File(initialDirectory));
			// Restoring the previous look and feel right after construction keeps the system look
			// on this chooser only.
			UIManager.setLookAndFeel(currentLook);	
		} catch (IllegalAccessException | UnsupportedLookAndFeelException | InstantiationException | ClassNotFoundException er) {}

		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		if(defaultFileName != null && !defaultFileName.isEmpty()) chooser.setSelectedFile(new File(defaultFileName + "." + fileExtension.toLowerCase()));
		final FileNameExtensionFilter filter = new FileNameExtensionFilter(fileExtension.toUpperCase() + " file", fileExtension.toLowerCase(), fileExtension.toUpperCase());
		chooser.setFileFilter(filter);

		final int returnval = chooser.showSaveDialog(null);
		if(returnval == JFileChooser.APPROVE_OPTION) {
			File saveLocation = chooser.getSelectedFile();
			// The check ignores case, so "chart.PNG" is kept while "chart" becomes "chart.png".
			if (!FilenameUtils.getExtension(saveLocation.getName()).equalsIgnoreCase(fileExtension.toLowerCase())) saveLocation = new File(saveLocation.toString() + "." + fileExtension.toLowerCase());
			try {
				ImageIO.write(image, fileExtension.toLowerCase(), saveLocation);
			} catch (IOException ex) {
				ex.printStackTrace();
				JOptionPane.showMessageDialog(null, "Could not save the image to " + saveLocation + ": " + ex.getMessage(), "Save failed", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
}
