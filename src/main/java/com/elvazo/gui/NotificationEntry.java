package com.elvazo.gui;

import java.awt.Image;

/**
 * One notification of the main window (e.g. an application update): its title, its icon, its
 * lines of text and the link labels shown under them. {@link NotificationDialog} shows the
 * entries of {@link MainWindow#notifications}.
 */
public class NotificationEntry {

	public final String title;
	public final Image image;
	public final String[] lines;
	public final String[] links;

	public NotificationEntry(String title, Image image, String[] lines, String[] links) {
		this.title = title;
		this.image = image;
		this.lines = lines;
		this.links = links;
	}
}
