/*
 * Builds a fixed message panel: a bold title, an image loaded from a classpath resource and a
 * read-only centred description, stacked vertically. When the application is online, DOWNLOAD and
 * REFRESH buttons follow. DOWNLOAD asks MainWindow to open the update link, and REFRESH ends the
 * current update check and starts a new one. Both constructors set the text fields and then call
 * buildLayout, which calls initResources first, so the fields must be set before that call.
 * getIconLabel hands out the icon label built during layout.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * Panel showing a title, an icon and a centred description; by default it
 * shows the no data icon.
 */

public  final class InfoPanel extends JPanel {
	private String title;
	private String iconPath;
	/**
	 * Loaded from iconPath in initResources; it stays null until then.
	 */
	private Image icon;
	private String description;
	private Color foreground;
	private Color background;
	private Font titleFont;
	private Font bodyFont;
	private JLabel iconLabel;
	
	// default constructor used when no Panel parameters are passed in
	public InfoPanel(){
		// Placeholder texts plus the default image path, which is resolved from the classpath root
		// because it starts with "/".
		title="Title";
		iconPath="/no data grey.png";
		description="Description";
		buildLayout();
	}
    
    public InfoPanel(String title,String iconPath,String description) { 
        this.title=title;
        // A null or empty path falls back to the default image. Any other path is resolved with
        // getClass().getResource, and a path that names no resource makes the icon load fail
        // during construction.
        this.iconPath=(iconPath!=null && !iconPath.isEmpty())?iconPath:"/no data grey.png";
        this.description=description;
        buildLayout();
    }

    private void buildLayout() {
    	// Must come first: the icon, fonts and colours it sets are read by every step below.
    	initResources();
    	setBackground(background);
        setLayout(new GridBagLayout());
		setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
        // background is null, so the panel takes its parent's background colour.
        setBackground(null);
        JLabel titleLabel=new JLabel(title);
        titleLabel.setFont(titleFont);
        titleLabel.setForeground(foreground);
        titleLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        iconLabel = new JLabel();
        iconLabel.setIcon(new ImageIcon(icon));
		iconLabel.setBorder(BorderFactory.createEmptyBorder(50, 15, 50, 15));
        iconLabel.setBackground(null);
        iconLabel.setOpaque(true);
        iconLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        JTextPane descriptionPane=new JTextPane();
        // Fixes the pane's preferred size at 400x100, giving the description a set area.
        descriptionPane.setPreferredSize(new Dimension(400,100));
        descriptionPane.setEditable(false);
        descriptionPane.setFont(bodyFont);
		descriptionPane.setForeground(foreground);
        descriptionPane.setText(description);
        descriptionPane.setBackground(null);
        StyledDocument doc = descriptionPane.getStyledDocument();
        SimpleAttributeSet center = new SimpleAttributeSet();
        StyleConstants.setAlignment(center, StyleConstants.ALIGN_CENTER);
        // Runs after setText, so the range 0 to the document length covers the whole description
        // and every paragraph is centred.
        doc.setParagraphAttributes(0, doc.getLength(), center, false);
    	JPanel messageDataPanel = new JPanel();
    	messageDataPanel = new JPanel();
        // Children stack top to bottom in add order, and each one's CENTER_ALIGNMENT centres it
        // across the column.
        messageDataPanel.setLayout(new BoxLayout(messageDataPanel,BoxLayout.Y_AXIS));
		messageDataPanel.setBackground(background);
        messageDataPanel.add(titleLabel);
        messageDataPanel.add(iconLabel);
        messageDataPanel.add(descriptionPane);
        // If the application is online, display the download and refresh buttons
		if (AppConstants.isOnline()) {
			JButton downloadButton = new JButton("DOWNLOAD");
			downloadButton.setAlignmentX(Component.CENTER_ALIGNMENT);
			downloadButton.setFocusPainted(false);
			downloadButton.setBackground(Color.white);
			downloadButton.setHorizontalAlignment(SwingConstants.CENTER);
			// Minimum, preferred and maximum are all buttonSize, so BoxLayout keeps the button at
			// exactly that size.
			downloadButton.setMinimumSize(AppConstants.buttonSize);
			downloadButton.setPreferredSize(AppConstants.buttonSize);
			downloadButton.setMaximumSize(AppConstants.buttonSize);
			downloadButton.addActionListener(new DownloadActionListener(this));
			// A 10-pixel rigid gap goes above each button.
			messageDataPanel.add(Box.createRigidArea(new Dimension(0, 10)));
			messageDataPanel.add(downloadButton);
			JButton refreshButton = new JButton("REFRESH");
			refreshButton.setAlignmentX(Component.CENTER_ALIGNMENT);
			refreshButton.setFocusPainted(false);
			refreshButton.setBackground(Color.white);
			refreshButton.setHorizontalAlignment(SwingConstants.CENTER);
			refreshButton.setMinimumSize(AppConstants.buttonSize);
			refreshButton.setPreferredSize(AppConstants.buttonSize);
			refreshButton.setMaximumSize(AppConstants.buttonSize);
			refreshButton.addActionListener(new RefreshDataActionListener(this));
			messageDataPanel.add(Box.createRigidArea(new Dimension(0, 10)));
			messageDataPanel.add(refreshButton);
        }
        // With GridBagLayout and default constraints, the single message panel sits centred in
        // this panel.
        add(messageDataPanel);
    }
    
    /**
     * Set by buildLayout, so it is non-null after either constructor returns.
     */
    final JLabel getIconLabel() {
    	return iconLabel;
    }
	
	private void initResources() {
		// The icon comes from the resource found relative to this class.
		icon=new ImageIcon(getClass().getResource(iconPath)).getImage();
		titleFont=new Font("Calibri", Font.BOLD, 28);
		bodyFont=new Font("Calibri", Font.PLAIN, 18);
		foreground=Color.gray;
		background=null;
	}
	
}
