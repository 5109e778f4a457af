/*
 * Builds the home screen: a white panel with the application name at the top and a three-column
 * grid of large clickable cards below. Each card is a label with an icon above its text, made by
 * createCard and given its own mouse listener, which receives this panel. The GQ card is added
 * only in GQ mode. The grey and orange images and both borders are package-visible fields loaded
 * with the panel, so the listeners can reach them.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * The home card: one large card per job of the edition (live data, setup, GQ, manage data and
 * analytics). Pressing a card opens its card of the main window.
 */
public class PanelHome extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * This is the preferred size of every card. GridLayout makes all cells equal, so it sets the
	 * grid's preferred size rather than each card's final size.
	 */
	private static final Dimension CARD_SIZE = new Dimension(200, 160);

	/** The window whose cards the home cards open. */
	final MainWindow mainWindow;
	/**
	 * Both borders share the 2-pixel line and the 10-pixel padding, so swapping one for the other
	 * changes only the line colour, not the card's insets.
	 */
	final Border normalBorder = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.lightGray, 2),
			BorderFactory.createEmptyBorder(10, 10, 10, 10));
	final Border hoverBorder = BorderFactory.createCompoundBorder(
			BorderFactory.createLineBorder(AppConstants.accentColor, 2), BorderFactory.createEmptyBorder(10, 10, 10, 10));

	/**
	 * These images load during field initialisation, before the constructor body runs. A missing
	 * resource makes getResource return null, and the ImageIcon then fails, so the panel is never
	 * built.
	 */
	final Image liveDataIcon = loadImage("/bluetooth grey.png");
	final Image liveDataHoverIcon = loadImage("/bluetooth orange.png");
	final Image setupIcon = loadImage("/settings grey.png");
	final Image setupHoverIcon = loadImage("/settings orange.png");
	final Image gqIcon = loadImage("/shimmerGQ_grey.png");
	final Image gqHoverIcon = loadImage("/shimmerGQ_orange.png");
	final Image shimmerIcon = loadImage("/shimmer3_grey.png");
	final Image shimmerHoverIcon = loadImage("/shimmer3_orange.png");
	final Image analyticsIcon = loadImage("/activity_grey.png");
	final Image analyticsHoverIcon = loadImage("/activity_orange.png");

	/**
	 * gqCard stays null when GQ mode is off.
	 */
	JLabel liveDataCard;
	JLabel setupCard;
	JLabel gqCard;
	JLabel shimmerCard;
	JLabel analyticsCard;

	/**
	 * Builds the home card for the window of this run.
	 */
	public PanelHome() {
		this(MainWindow.getInstance());
	}

	/**
	 * Builds the home card for the given window.
	 */
	public PanelHome(MainWindow mainWindow) {
		super(new BorderLayout());
		this.mainWindow = mainWindow;
		setBackground(Color.white);

		JLabel title = new JLabel(AppConstants.appName, SwingConstants.CENTER);
		title.setFont(new Font("Calibri", Font.BOLD, 24));
		title.setBorder(BorderFactory.createEmptyBorder(30, 0, 20, 0));
		add(title, BorderLayout.NORTH);

		// Zero rows means rows are added as needed. Four cards fill two rows (3 + 1), and five
		// cards fill two rows (3 + 2).
		JPanel cardsPanel = new JPanel(new GridLayout(0, 3, 20, 20));
		cardsPanel.setBackground(Color.white);
		cardsPanel.setBorder(BorderFactory.createEmptyBorder(20, 60, 60, 60));

		liveDataCard = createCard("LIVE DATA", liveDataIcon);
		liveDataCard.addMouseListener(new LiveDataCardMouseListener(this));
		cardsPanel.add(liveDataCard);
		setupCard = createCard("SETUP", setupIcon);
		setupCard.addMouseListener(new SetupCardMouseListener(this));
		cardsPanel.add(setupCard);
		// GridLayout fills cells row by row, so the order of the add calls is the order of the
		// cards on screen.
		if (AppConstants.isGqMode()) {
			gqCard = createCard("GQ", gqIcon);
			gqCard.addMouseListener(new GqCardMouseListener(this));
			cardsPanel.add(gqCard);
		}
		shimmerCard = createCard("MANAGE DATA", shimmerIcon);
		shimmerCard.addMouseListener(new ShimmerCardMouseListener(this));
		cardsPanel.add(shimmerCard);
		analyticsCard = createCard("ANALYTICS", analyticsIcon);
		analyticsCard.addMouseListener(new AnalyticsCardMouseListener(this));
		cardsPanel.add(analyticsCard);
		add(cardsPanel, BorderLayout.CENTER);
	}

	private JLabel createCard(String text, Image icon) {
		JLabel card = new JLabel(text, new ImageIcon(icon), SwingConstants.CENTER);
		// The card's text doubles as its component name, e.g. "LIVE DATA".
		card.setName(text);
		card.setHorizontalTextPosition(SwingConstants.CENTER);
		card.setVerticalTextPosition(SwingConstants.BOTTOM);
		card.setFont(new Font("Calibri", Font.BOLD, 16));
		// The label must be opaque, or its light grey background is not painted.
		card.setOpaque(true);
		card.setBackground(Color.lightGray);
		card.setBorder(normalBorder);
		card.setPreferredSize(CARD_SIZE);
		card.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		return card;
	}

	private static Image loadImage(String name) {
		return new ImageIcon(PanelHome.class.getResource(name)).getImage();
	}
}
