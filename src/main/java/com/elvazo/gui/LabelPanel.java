/*
 * Builds a row of firmware status cards and keeps one firmware key selected, reporting it to the
 * BootstrapRepository listener. The constructor creates every card once; showDevice then swaps
 * which cards sit in the device row for a hardware code and re-highlights the matching card.
 * refreshStatuses reads the listener's firmware map, fills card titles and grey or orange icons
 * from the enabled files, picks a selection and sends it back. setListener must be called before
 * refreshStatuses, which uses the listener without a null check; selection changes made during
 * construction stay local.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driver.shimmerGq.ShimmerGQ;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.driverUtilitiesClosed.BootstrapFile;
import com.elvazo.driverUtilitiesClosed.DeviceType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.util.Iterator;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * Panel of firmware status cards. It shows the cards for one device family at a time, tracks which
 * firmware key is selected and reports that key to the BootstrapRepository listener.
 */
public final class LabelPanel extends JPanel {

	private String defaultLabel = AppConstants.DEFAULT_LABEL;
	/**
	 * Firmware map from the listener, keyed by firmware key. It is replaced on each refresh and
	 * iterated in its sorted key order, so where two files match the same card the later key wins.
	 */
	private TreeMap deviceMap = new TreeMap<String, BootstrapFile>();
	private JLabel bluetoothLabel = new JLabel("",SwingConstants.CENTER);
	private JLabel sdCardLabel = new JLabel("", SwingConstants.CENTER);
	private Image bluetoothGreyImage;
	private Image bluetoothOrangeImage;
	private String btStreamStatus = "BtStream N/A";
	JLabel sdLogLabel = new JLabel("", SwingConstants.CENTER);
	JLabel sdLogIcon = new JLabel("", SwingConstants.CENTER);
	private Image sdGreyImage;
	Image sdOrangeImage;
	private JPanel sdLogPanel;
	/**
	 * Initial title for the SD log card. A title containing N/A marks a card with no enabled
	 * firmware, which updateCardIfAvailable and updateLogAndStreamCard test for.
	 */
	private String sdLogStatus = "SDLog N/A";
	/**
	 * Key of the last enabled file of type 2 seen during a refresh, in key order.
	 */
	public String lastDevice;
	JLabel logAndStreamLabel = new JLabel("", SwingConstants.CENTER);
	JLabel logAndStreamIcon = new JLabel("", SwingConstants.CENTER);
	Image logAndStreamGreyImage;
	private Image logAndStreamOrangeImage;
	private JPanel logAndStreamPanel;
	private String logAndStreamStatus = "LogAndStream N/A";
	/**
	 * Map key last matched to the log-and-stream card; it becomes the selection when that card is
	 * shown and its title is not N/A.
	 */
	private String logAndStreamSelection;
	
	JLabel gqLabel = new JLabel("", SwingConstants.CENTER);
	JLabel gqIcon = new JLabel("", SwingConstants.CENTER);
 	private Image gqGreyImage, gqOrangeImage;
	private JPanel gqPanel;
	private String gqStatus = "GQ N/A";
	private String gqSelection;
	
	JLabel spanLabel = new JLabel("", SwingConstants.CENTER);
	JLabel spanIcon = new JLabel("", SwingConstants.CENTER);
 	private Image spanGreyImage, spanOrangeImage;
	private JPanel spanPanel;
	private String spanStatus = "Span N/A";
	private String spanSelection;
	
	private JLabel shimmer4Label = new JLabel("", SwingConstants.CENTER);
	JLabel shimmer4Icon = new JLabel("", SwingConstants.CENTER);
	private JLabel shimmer3RLabel = new JLabel("", SwingConstants.CENTER);
	JLabel shimmer3RIcon = new JLabel("", SwingConstants.CENTER);
 	private Image shimmer4GreyImage, shimmer3RGreyImage, shimmer4OrangeImage, shimmer3ROrangeImage;
	private JPanel shimmer4Panel;
	private JPanel shimmer3RPanel;
	private String shimmer4Status = "Shimmer4 N/A";
	private String shimmer4Selection;
	private String shimmer3RStatus = "Shimmer3R N/A";
	private String shimmer3RSelection;
	
	private Image notAvailableImage;
	private JPanel devicePanel;
	/**
	 * Selected firmware key shared with the listener; the empty string means nothing is selected.
	 * Card highlighting checks whether this key contains a device type name.
	 */
	String selectedDevice = "";

	private BootstrapRepository listener;
	private Font boldFont;
	private Font textFont;
	private Border panelBorder;

	public LabelPanel(){
		this.setLayout(new GridBagLayout());
		this.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 20, 0, 20), BorderFactory.createLineBorder(Color.lightGray, 2)));
		this.setBackground(Color.white);
		// Each image is loaded from the classpath root and must exist there; several cards reuse
		// the same grey and orange pictures.
		notAvailableImage = new ImageIcon(getClass().getResource("/not available grey.png")).getImage();
		bluetoothGreyImage = new ImageIcon(getClass().getResource("/bluetooth grey.png")).getImage();
		bluetoothOrangeImage = new ImageIcon(getClass().getResource("/bluetooth orange.png")).getImage();
		sdGreyImage = new ImageIcon(getClass().getResource("/sd grey.png")).getImage();
		sdOrangeImage = new ImageIcon(getClass().getResource("/sd orange.png")).getImage();
		logAndStreamGreyImage = new ImageIcon(getClass().getResource("/logAndstream grey.png")).getImage();
		logAndStreamOrangeImage = new ImageIcon(getClass().getResource("/logAndstream orange.png")).getImage();
		spanGreyImage = new ImageIcon(getClass().getResource("/bluetooth grey.png")).getImage();
		spanOrangeImage = new ImageIcon(getClass().getResource("/bluetooth orange.png")).getImage();
		gqGreyImage = new ImageIcon(getClass().getResource("/logAndstream grey.png")).getImage();
		gqOrangeImage = new ImageIcon(getClass().getResource("/logAndstream orange.png")).getImage();
		shimmer4GreyImage = new ImageIcon(getClass().getResource("/logAndstream grey.png")).getImage();
		shimmer4OrangeImage = new ImageIcon(getClass().getResource("/logAndstream orange.png")).getImage();
		shimmer3RGreyImage = new ImageIcon(getClass().getResource("/logAndstream grey.png")).getImage();
		shimmer3ROrangeImage = new ImageIcon(getClass().getResource("/logAndstream orange.png")).getImage();
		
		// Fonts and the card border must be set before createStatusCard runs below, because it
		// reads them.
		boldFont = new Font("Calibri", Font.BOLD, 13);
		textFont = new Font("Calibri", Font.PLAIN, 12);
		
		panelBorder = new MatteBorder(5,5,5,5, Color.white);

				
		Dimension cardSize = new Dimension(100, 50);
		// Every card is built once here and reused; showDevice only moves cards in and out of the
		// device row.
		logAndStreamPanel = createStatusCard(cardSize, logAndStreamLabel, logAndStreamIcon, logAndStreamStatus, "Streaming data live over Bluetooth and logging data to SD card");
		
		// the SD log card is only built when the two versions do not match
		if (DebugLogger.isSameVersion(AppConstants.currentVersion.major, AppConstants.currentVersion.minor, AppConstants.currentVersion.internal, AppConstants.testVersion.major, AppConstants.testVersion.minor, AppConstants.testVersion.internal) == false){
			sdLogPanel = createStatusCard(cardSize, sdLogLabel, sdLogIcon, sdLogStatus, "Logging data to SD card");
		}
		
		gqPanel = createStatusCard(cardSize, gqLabel, gqIcon, gqStatus, "Streaming data live over 802.15.4 and logging data to SD card");
				
		spanPanel = createStatusCard(cardSize, spanLabel, spanIcon, spanStatus, "Span USB dongle firmware with support for an 802.15.4 radio");

		shimmer4Panel = createStatusCard(cardSize, shimmer4Label, shimmer4Icon, shimmer4Status, "Stock firmware for the Shimmer4");

		shimmer3RPanel = createStatusCard(cardSize, shimmer3RLabel, shimmer3RIcon, shimmer3RStatus, "Stock firmware for the Shimmer3R");

		// One row with any number of columns, with 50 pixels between cards horizontally and 25
		// vertically.
		devicePanel = new JPanel(new GridLayout(1, 0, 50, 25));
		devicePanel.setBorder(BorderFactory.createEmptyBorder(12, 0, 0, 0));
		devicePanel.setBackground(Color.white);
		// Picks the initial card set. The listener is not set yet, so the selection cleared by
		// showDevice is not reported.
		if (AppConstants.isGqApp() == true) {
			showDevice(ShimmerGQ.HARDWARE_VERSION);
		} else {
			showDevice(ShimmerDevice.HW_SHIMMER3);
		}
		
		add(devicePanel);
		
		// Each card's icon gets a hand cursor and a click listener bound to this panel.
		sdLogIcon.addMouseListener(AppUtils.createHandCursorListener());
		sdLogIcon.addMouseListener(new SdLogMouseListener(this));
		
		logAndStreamIcon.addMouseListener(AppUtils.createHandCursorListener());
		logAndStreamIcon.addMouseListener(new LogAndStreamIconMouseListener(this));
		
		gqIcon.addMouseListener(AppUtils.createHandCursorListener());
		gqIcon.addMouseListener(new GqIconMouseListener(this));
		
		spanIcon.addMouseListener(AppUtils.createHandCursorListener());
		spanIcon.addMouseListener(new SpanIconMouseListener(this));

		shimmer4Icon.addMouseListener(AppUtils.createHandCursorListener());
		shimmer4Icon.addMouseListener(new Shimmer4IconMouseListener(this));

		shimmer3RIcon.addMouseListener(AppUtils.createHandCursorListener());
		shimmer3RIcon.addMouseListener(new Shimmer3RIconMouseListener(this));
		
		
	}
	
	public final void setListener(BootstrapRepository listener){
		this.listener = listener;
	}
	
	/**
	 * Lays out one card: the icon, fixed at 220 by 175, on top; the title in the middle; the
	 * centred description below. The icon starts as not available with the unselected border.
	 */
	private JPanel createStatusCard(Dimension panelSize, JLabel titleLabel, JLabel icon, String status, String description){
		titleLabel.setText(status);
		titleLabel.setBorder(BorderFactory.createEmptyBorder(15, 0, 0, 0));
		titleLabel.setForeground(Color.gray);
		titleLabel.setFont(boldFont);
		titleLabel.setBackground(Color.white);
		titleLabel.setOpaque(true);
		
		icon.setMinimumSize(new Dimension(220, 175));
		icon.setPreferredSize(new Dimension(220, 175));
		icon.setMaximumSize(new Dimension(220, 175));
		icon.setIcon(new ImageIcon(notAvailableImage));
		icon.setBorder(BootstrapRepository.unselectedBorder);
		icon.setBackground(Color.lightGray);
		icon.setOpaque(true);
	
		JTextPane text = new JTextPane();
		text.setEditable(false);
		text.setText(description);
		text.setFont(textFont);
		text.setForeground(Color.gray);
		text.setBackground(Color.white);
		// The description pane is held to the given size, which is 100 by 50 for every card built
		// in the constructor.
		text.setPreferredSize(panelSize);
	
		StyledDocument doc = text.getStyledDocument();
		// center text
		SimpleAttributeSet center = new SimpleAttributeSet();
		StyleConstants.setAlignment(center, StyleConstants.ALIGN_CENTER);
		// Applied after setText so that the range from 0 to the current length covers the whole
		// description.
		doc.setParagraphAttributes(0, doc.getLength(), center, false);

		JPanel statusPanel = new JPanel(new BorderLayout());
			statusPanel.setBackground(Color.white);
			statusPanel.setBorder(panelBorder);
			statusPanel.add(titleLabel, BorderLayout.CENTER);
			statusPanel.add(icon, BorderLayout.NORTH);
			statusPanel.add(text, BorderLayout.SOUTH);
		
		return statusPanel;
	}
	
	/**
	 * Clears the selection, empties the row, then adds the cards for the given code and lets the
	 * update method reselect that card if its title is not N/A. Codes 56 and 57 both show the GQ
	 * card, 7 the Span card and 58 the Shimmer4 card, each in the 210-wide compact row.
	 */
	public final void showDevice(int deviceCode){
		setSelectedDevice("");
		devicePanel.removeAll();
		
		if (deviceCode == 56 || deviceCode == 57) {
			setCompactSize();
			devicePanel.add(gqPanel);
			updateGqCard();
		} else if (deviceCode == 7) {
			setCompactSize();
			devicePanel.add(spanPanel);
			updateSpanCard();
		} else if (deviceCode == 58) {
			setCompactSize();
			devicePanel.add(shimmer4Panel);
			updateShimmer4Card();
		} else if (deviceCode == ShimmerDevice.HW_SHIMMER3R) {
			// Shimmer3R keeps the 525-wide row even though it shows a single card.
			devicePanel.setMinimumSize(new Dimension(525, 275));
			devicePanel.setPreferredSize(new Dimension(525, 275));
			devicePanel.setMaximumSize(new Dimension(525, 275));
			devicePanel.add(shimmer3RPanel);
			updateShimmer3RCard();
		} else {
			// Any other code, including HW_SHIMMER3 used at startup, shows the log-and-stream
			// card, placed after the SD log card when that card was built.
			devicePanel.setMinimumSize(new Dimension(525, 275));
			devicePanel.setPreferredSize(new Dimension(525, 275));
			devicePanel.setMaximumSize(new Dimension(525, 275));
			
			if (sdLogPanel != null) {
				devicePanel.add(sdLogPanel);
			}
			devicePanel.add(logAndStreamPanel);
			updateLogAndStreamCard();
		}
	}
	
	private void setCompactSize() {
		devicePanel.setMinimumSize(new Dimension(210, 275));
		devicePanel.setPreferredSize(new Dimension(210, 275));
		devicePanel.setMaximumSize(new Dimension(210, 275));
	}
	
	/**
	 * Resets all six cards to N/A before reading the map, so a card whose file is gone or disabled
	 * stays not available. The listener must be set first.
	 */
	public final void refreshStatuses(){
		
		sdLogLabel.setText("SDLog N/A");
		sdLogIcon.setIcon(new ImageIcon(notAvailableImage));
		
		logAndStreamLabel.setText("LogAndStream N/A");
		logAndStreamIcon.setIcon(new ImageIcon(notAvailableImage));
		
		gqLabel.setText("GQ N/A");
		gqIcon.setIcon(new ImageIcon(notAvailableImage));
		
		spanLabel.setText("Span N/A");
		spanIcon.setIcon(new ImageIcon(notAvailableImage));
		
		shimmer4Label.setText("Shimmer4 N/A");
		shimmer4Icon.setIcon(new ImageIcon(notAvailableImage));
		
		shimmer3RLabel.setText("Shimmer3R N/A");
		shimmer3RIcon.setIcon(new ImageIcon(notAvailableImage));
		
		deviceMap = listener.getFirmwareFiles();
		
		// In the SD log app the selection is chosen up front. Each enabled file of the listed
		// types overwrites it, so the last matching key in map order is selected and reported.
		if (AppConstants.isSdLogApp() == true){
			Iterator iterator = deviceMap.keySet().iterator();
			while (iterator.hasNext()){
				Object key = iterator.next();
				BootstrapFile file = (BootstrapFile) deviceMap.get(key);
				if (file.enabled == true){
					if((file.deviceType == 1) 
							|| (file.deviceType == 3) 
							|| (file.deviceType == 2) 
							|| (file.deviceType == 9) 
							|| (file.deviceType == 11) 
							|| (file.deviceType == 12)) {
						setSelectedDevice((String) key);
					} 
				}
			}	
		}
		
		Iterator iterator = deviceMap.keySet().iterator();
		while (iterator.hasNext()){
			Object key = iterator.next();
			BootstrapFile file = (BootstrapFile) deviceMap.get(key);
			
			//If file is enabled then update status panel; device type 1 has no card here
			if (file.enabled == true && file.deviceType != 1){
			
				// The branches below are exclusive; a type 3 file only reaches a card for version
				// 3 or 10, and any other version matches no card.
				if (file.deviceType == 2){
					// The DeviceType name looked up by code string is the text updateCard searches
					// for in the selected key to decide the highlight.
					updateCard(file, ((DeviceType) DeviceType.byCode.get("0.2")).name, sdLogIcon, sdOrangeImage, sdGreyImage, sdLogLabel);
					lastDevice = (String)key;
					// This fallback only applies when nothing was picked earlier. It runs after
					// updateCard, so this card's icon was coloured by the earlier selection.
					if (AppConstants.isSdLogApp() == true && selectedDevice.isEmpty()){
						setSelectedDevice(lastDevice);
					}
				} else if (file.deviceType == 3 && file.version == 3){
					updateCard(file, ((DeviceType) DeviceType.byCode.get("0.15")).name, logAndStreamIcon, logAndStreamOrangeImage, logAndStreamGreyImage, logAndStreamLabel);
					logAndStreamSelection = (String)key;
				} else if (file.deviceType == 3 && file.version == 10){
					updateCard(file, ((DeviceType) DeviceType.byCode.get("0.16")).name, shimmer3RIcon, shimmer3ROrangeImage, shimmer3RGreyImage, shimmer3RLabel);
					shimmer3RSelection = (String)key;
				} else if (file.deviceType == 9){
					updateCard(file, ((DeviceType) DeviceType.byCode.get("0.14")).name, gqIcon, gqOrangeImage, gqGreyImage, gqLabel);
					gqSelection = (String)key;
					if (AppConstants.isGqApp() == true && selectedDevice.isEmpty()) {
						setSelectedDevice(gqSelection);
					}
				}else if(file.deviceType == 11){
					updateCard(file, ((DeviceType) DeviceType.byCode.get("0.12")).name, spanIcon, spanOrangeImage, spanGreyImage, spanLabel);
					spanSelection = (String)key;
				}else if(file.deviceType == 12){
					updateCard(file, ((DeviceType) DeviceType.byCode.get("0.13")).name, shimmer4Icon, shimmer4OrangeImage, shimmer4GreyImage, shimmer4Label);
					shimmer4Selection = (String)key;
				}
			}
		}
		
		// Sends the final selection to the listener even when it did not change.
		listener.setSelectedFirmware(selectedDevice);
	}
	
	/**
	 * Shows an orange icon on white if the selected key contains the search text, otherwise grey
	 * on light grey. The title always becomes the file's display name, which clears the N/A marker
	 * unless that name itself contains N/A.
	 */
	private void updateCard(BootstrapFile file, String searchKey, JLabel cardIcon, Image orangeImage, Image greyImage, JLabel cardLabel){
			if (selectedDevice.contains(searchKey)){
				cardIcon.setIcon(new ImageIcon(orangeImage));
				cardIcon.setBackground(Color.white);
			}else{
				cardIcon.setIcon(new ImageIcon(greyImage));
				cardIcon.setBackground(Color.lightGray);
			}
			cardLabel.setText(file.displayName);
		}
	
	public final String getSelectedDevice(){
		return this.selectedDevice;
	}
	
	/**
	 * The null check lets the constructor call this through showDevice before setListener has run.
	 */
	private void setSelectedDevice(String selectedDevice) {
		this.selectedDevice = selectedDevice;
		if (listener != null){
			listener.setSelectedFirmware(this.selectedDevice);	
		}
	}
	
	/**
	 * After trying to select the log-and-stream firmware, greys the SD log icon unless the
	 * selection contains SDLog or the SD log card shows N/A.
	 */
	final void updateLogAndStreamCard(){
		updateCardIfAvailable(logAndStreamLabel, logAndStreamIcon, logAndStreamOrangeImage, logAndStreamSelection);
		if (!selectedDevice.contains("SDLog") && !sdLogLabel.getText().contains("N/A")){
			sdLogIcon.setIcon(new ImageIcon(sdGreyImage));
			sdLogIcon.setBackground(Color.lightGray);
		}
	}
	
	final void updateSpanCard(){
		updateCardIfAvailable(spanLabel, spanIcon, spanOrangeImage, spanSelection);
	}
	
	final void updateGqCard(){
		updateCardIfAvailable(gqLabel, gqIcon, gqOrangeImage, gqSelection);
	}
	
	final void updateShimmer4Card(){
		updateCardIfAvailable(shimmer4Label, shimmer4Icon, shimmer4OrangeImage, shimmer4Selection);
	}
	
	final void updateShimmer3RCard(){
		updateCardIfAvailable(shimmer3RLabel, shimmer3RIcon, shimmer3ROrangeImage, shimmer3RSelection);
	}
	
	/**
	 * A card whose title still contains N/A is left unchanged and does not take the selection.
	 * Otherwise it turns orange, and its remembered key becomes the selection and is reported.
	 */
	private void updateCardIfAvailable(JLabel cardLabel, JLabel cardIcon, Image orangeImage, String cardSelection){
		if (!cardLabel.getText().contains("N/A")){
			cardIcon.setIcon(new ImageIcon(orangeImage));
			cardIcon.setBackground(Color.white);
			setSelectedDevice(cardSelection);
		}
	}

}
