/*
 * Loads and scales the video window's icons once, when the class is first used, and holds them in
 * static fields for the other classes in the package. Each icon is read from the classpath, scaled
 * smoothly to a fixed square size and wrapped again in an ImageIcon. The USB and play icons are 72
 * pixels, the warnings and camera images 64, wait 60, and record, pause and start 36. The
 * microphone and speaker images are 26, the pointers 10, and the toolbar icons use iconSize.
 */
package com.elvazo.video;

import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import com.elvazo.gui.components.LevelMeter;

public final class IconResources {
	
	/* no microphone image */
	final static Icon noMicrophoneIcon = new ImageIcon(new ImageIcon(LevelMeter.class.getResource("/no_microphone.png")).getImage().getScaledInstance(26, 26, Image.SCALE_SMOOTH));
	
	/* no speaker image */
	final static Icon noSpeakerIcon = new ImageIcon(new ImageIcon(LevelMeter.class.getResource("/no_speaker.png")).getImage().getScaledInstance(26, 26, Image.SCALE_SMOOTH));
	
	// loaded at class initialisation but not kept
	static {
		// Because each path starts with a slash, getResource resolves it from the root of the
		// class loader, whichever class performs the lookup. If a resource is absent, getResource
		// returns null, the ImageIcon URL constructor throws, and the class fails to initialise.
		new ImageIcon(new ImageIcon(VideoWindow.class.getResource("/usb_disconnected_orange.png")).getImage().getScaledInstance(72, 72, Image.SCALE_SMOOTH));
	}
	
	/**
	 * The outer ImageIcon loads the scaled image that getScaledInstance returns, so the icon knows
	 * its width and height as soon as it is built.
	 */
	static ImageIcon usbConnectedWhiteIcon = new ImageIcon(new ImageIcon(VideoWindow.class.getResource("/usb_connected_white.png")).getImage().getScaledInstance(72, 72, Image.SCALE_SMOOTH));
	
	static ImageIcon usbConnectedGreenIcon = new ImageIcon(new ImageIcon(VideoWindow.class.getResource("/usb_connected_green.png")).getImage().getScaledInstance(72, 72, Image.SCALE_SMOOTH));
	
	// loaded at class initialisation but not kept
	static {
		new ImageIcon(new ImageIcon(VideoWindow.class.getResource("/video_camera_white.png")).getImage().getScaledInstance(64, 64, Image.SCALE_SMOOTH));
		new ImageIcon(new ImageIcon(VideoWindow.class.getResource("/video_camera_orange.png")).getImage().getScaledInstance(64, 64, Image.SCALE_SMOOTH));
	}
	
	static ImageIcon playWhiteIcon = new ImageIcon(new ImageIcon(VideoWindow.class.getResource("/play_white.png")).getImage().getScaledInstance(72, 72, Image.SCALE_SMOOTH));
	
	static ImageIcon playGreenIcon = new ImageIcon(new ImageIcon(VideoWindow.class.getResource("/play_green.png")).getImage().getScaledInstance(72, 72, Image.SCALE_SMOOTH));
	
	static ImageIcon pauseBlueIcon = new ImageIcon(new ImageIcon(VideoWindow.class.getResource("/pause_blue.png")).getImage().getScaledInstance(36, 36, Image.SCALE_SMOOTH));
	
	static ImageIcon startBlueIcon = new ImageIcon(new ImageIcon(VideoWindow.class.getResource("/start_blue.png")).getImage().getScaledInstance(36, 36, Image.SCALE_SMOOTH));
	
	static ImageIcon waitWhiteIcon = new ImageIcon(new ImageIcon(VideoWindow.class.getResource("/wait_white.png")).getImage().getScaledInstance(60, 60, Image.SCALE_SMOOTH));
	
	static ImageIcon warningWhiteIcon = new ImageIcon(new ImageIcon(VideoWindow.class.getResource("/warning_white.png")).getImage().getScaledInstance(64, 64, Image.SCALE_SMOOTH));
	
	static ImageIcon warningOrangeIcon = new ImageIcon(new ImageIcon(VideoWindow.class.getResource("/warning_orange.png")).getImage().getScaledInstance(64, 64, Image.SCALE_SMOOTH));
	
	static ImageIcon recordIcon = new ImageIcon(new ImageIcon(VideoWindow.class.getResource("/record.png")).getImage().getScaledInstance(36, 36, Image.SCALE_SMOOTH));
	
	static ImageIcon recordGreyIcon = new ImageIcon(new ImageIcon(VideoWindow.class.getResource("/record_grey.png")).getImage().getScaledInstance(36, 36, Image.SCALE_SMOOTH));
	
	/**
	 * The pointer pair marks whether the options are shown: LabelHoverListener sets the up pointer
	 * when optionsVisible becomes true and the down pointer when it becomes false.
	 */
	static ImageIcon pointerDownIcon = new ImageIcon(new ImageIcon(VideoWindow.class.getResource("/pointer_down_grey.png")).getImage().getScaledInstance(10, 10, java.awt.Image.SCALE_SMOOTH));
	
	static ImageIcon pointerUpIcon = new ImageIcon(new ImageIcon(VideoWindow.class.getResource("/pointer_up_grey.png")).getImage().getScaledInstance(10, 10, java.awt.Image.SCALE_SMOOTH));
	
	/**
	 * Shared edge length in pixels for the six icons below; static fields are initialised in
	 * textual order, so it must stay above them to be 24 when they are built.
	 */
	private static int iconSize = 24;
	
	protected static ImageIcon brushIcon = new ImageIcon(new ImageIcon(VideoWindow.class.getResource("/brush_grey.png")).getImage().getScaledInstance(iconSize, iconSize, java.awt.Image.SCALE_SMOOTH));
	
	protected static ImageIcon signalIcon = new ImageIcon(new ImageIcon(VideoWindow.class.getResource("/signal_grey.png")).getImage().getScaledInstance(iconSize, iconSize, java.awt.Image.SCALE_SMOOTH));
	
	protected static ImageIcon gearIcon = new ImageIcon(new ImageIcon(VideoWindow.class.getResource("/gear_grey.png")).getImage().getScaledInstance(iconSize, iconSize, java.awt.Image.SCALE_SMOOTH));
	
	protected static ImageIcon silhouetteOrangeIcon = new ImageIcon(new ImageIcon(VideoWindow.class.getResource("/silhouette_orange.png")).getImage().getScaledInstance(iconSize, iconSize, java.awt.Image.SCALE_SMOOTH));
	
	protected static ImageIcon silhouetteGreyIcon = new ImageIcon(new ImageIcon(VideoWindow.class.getResource("/silhouette_grey.png")).getImage().getScaledInstance(iconSize, iconSize, java.awt.Image.SCALE_SMOOTH));
	
	protected static ImageIcon paintIcon = new ImageIcon(new ImageIcon(VideoWindow.class.getResource("/paint_grey.png")).getImage().getScaledInstance(iconSize, iconSize, java.awt.Image.SCALE_SMOOTH));
}
