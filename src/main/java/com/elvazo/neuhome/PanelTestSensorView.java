package com.elvazo.neuhome;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.elvazo.consensys.common.AppConstants;

/**
 * Sensor test view with a title, a status image and a hint button for each sensor check.
 */
public class PanelTestSensorView extends JPanel {
	
	/**
	 * Title label for the streaming check.
	 */
	JLabel streamingTitleLabel = new JLabel();
	
	/**
	 * Title label for the heart rate signal quality check.
	 */
	JLabel heartRateTitleLabel = new JLabel();
	
	/**
	 * Title label for the battery power check.
	 */
	JLabel batteryTitleLabel = new JLabel();
	
	/**
	 * Title label for the storage space check.
	 */
	JLabel storageTitleLabel = new JLabel();
	
	/**
	 * Title label for the finger band status check.
	 */
	JLabel fingerBandTitleLabel = new JLabel();
	
	
	/**
	 * Label showing the streaming status image.
	 */
	private JLabel streamingIcon = new JLabel();
	
	/**
	 * Label holding the streaming hint image (not added to the view).
	 */
	JLabel streamingHintIcon = new JLabel();
	
	/**
	 * Label showing the heart rate status image.
	 */
	private JLabel heartRateIcon = new JLabel();
	
	/**
	 * Label holding the heart rate hint image (not added to the view).
	 */
	JLabel heartRateHintIcon = new JLabel();
	
	/**
	 * Label showing the battery status image.
	 */
	private JLabel batteryIcon = new JLabel();
	
	/**
	* Label holding the battery hint image (not added to the view).
	*/
	JLabel batteryHintIcon = new JLabel();
	
	/**
	 * Label showing the storage status image.
	 */
	private JLabel storageIcon = new JLabel();
	
	/**
	* Label holding the storage hint image (not added to the view).
	*/
	JLabel storageHintIcon = new JLabel();
	
	/**
	 * Label showing the finger band status image.
	 */
	private JLabel fingerBandIcon = new JLabel();
	
	/**
	* Label holding the finger band hint image (not added to the view).
	*/
	JLabel fingerBandHintIcon = new JLabel();
	
	/**
	 * Panel containing the streaming status image, hidden at first.
	 */
	JPanel streamingPanel = new JPanel();
	
	/**
	 * Holds the streaming hint button in column 2.
	 */
	JPanel streamingButtonPanel = new JPanel();
	
	/**
	 * Panel containing the heart rate status image, hidden at first.
	 */
	JPanel heartRatePanel = new JPanel();
	
	JPanel heartRateButtonPanel = new JPanel();
	
	/**
	 * Panel containing the battery status image, hidden at first.
	 */
	JPanel batteryPanel = new JPanel();
	
	JPanel batteryButtonPanel = new JPanel();
	
	/**
	 * Panel containing the storage status image, hidden at first.
	 */
	JPanel storagePanel = new JPanel();
	
	JPanel storageButtonPanel = new JPanel();
	
	/**
	 * Panel containing the finger band status image, hidden at first.
	 */
	JPanel fingerBandPanel = new JPanel();
	
	JPanel fingerBandButtonPanel = new JPanel();
	
	
	/**
	 * Image shown for the streaming status.
	 */
	private Image receptionImage = new ImageIcon(getClass().getResource(("/reception good.png"))).getImage();
	
	/**
	 * Image shown for the heart rate status.
	 */
	private Image heartImage = new ImageIcon(getClass().getResource(("/heart red.png"))).getImage();
	
	/**
	 * Image shown for the battery status.
	 */
	private Image batteryImage = new ImageIcon(getClass().getResource(("/battery high.png"))).getImage();
	
	/**
	 * Image shown for the storage status.
	 */
	private Image storageImage = new ImageIcon(getClass().getResource(("/record database green.png"))).getImage();
	
	/**
	 * Image shown for the finger band status.
	 */
	private Image gsrImage = new ImageIcon(getClass().getResource(("/gsr orange.png"))).getImage();
	
	
	/**
	 * Image shown on the hint buttons.
	 */
	private Image questionImage = new ImageIcon(getClass().getResource(("/question grey.png"))).getImage().getScaledInstance(85, 85,java.awt.Image.SCALE_SMOOTH);
	
	
	
	
	/**
	 * Tick images are scaled to 85 x 85 to fit the 100 x 100 status panels.
	 */
	private Image tickOrangeImage =new ImageIcon(getClass().getResource(("/tick orange.png"))).getImage().getScaledInstance(85, 85,java.awt.Image.SCALE_SMOOTH);
	Image tickGreenImage =new ImageIcon(getClass().getResource(("/tick_green.png"))).getImage().getScaledInstance(85, 85,java.awt.Image.SCALE_SMOOTH);
	private JButton streamingButton=new JButton();
	
	private JButton heartRateButton=new JButton();
	
	private JButton batteryButton=new JButton();
	
	private JButton storageButton=new JButton();
	
	private JButton fingerBandButton=new JButton();
	
	/**
	 * Shared by the hint listeners as the dialog title. A missing bundle key throws
	 * MissingResourceException when the class loads.
	 */
	static final String hintsTitle = AppConstants.appName+" "+AppConstants.resourceBundle.getString("SensorCheckHints");
	
	
	
	/**
	 * Builds the layout of the view.
	 */
	public PanelTestSensorView(){
		
		// Each check takes one row (0 to 4): title in column 0, status panel in column 1, hint
		// button in column 2.
		setLayout(new GridBagLayout());
		streamingTitleLabel.setText(AppConstants.resourceBundle.getString("ShimmerDeviceIsStreaming"));
		streamingTitleLabel.setFont(new Font("Calibri", Font.PLAIN, 25));
		
		
		
		// The left inset of 20 keeps every title away from the panel edge.
		GridBagConstraints gbc_panel_streaming= new GridBagConstraints();
		gbc_panel_streaming.fill = GridBagConstraints.BOTH;
		gbc_panel_streaming.insets = new Insets(5, 20,5,5);
		gbc_panel_streaming.gridx = 0;
		gbc_panel_streaming.gridy = 0;		
		add(streamingTitleLabel, gbc_panel_streaming);
		
		GridBagConstraints streamingIcon_streaming= new GridBagConstraints();
		streamingIcon_streaming.insets = new Insets(0, 0,5,5);
		streamingIcon_streaming.gridx = 1;
		streamingIcon_streaming.gridy = 0;
		add(streamingPanel, streamingIcon_streaming);
		
		streamingIcon.setIcon(new ImageIcon(receptionImage));
		streamingPanel.add(streamingIcon);
		// Hidden panels are skipped by GridBagLayout, so column 1 takes no width until a panel is
		// shown.
		streamingPanel.setVisible(false);
		streamingPanel.setPreferredSize(new Dimension(100,100));
		
		
		GridBagConstraints gbc_button_streaming= new GridBagConstraints();
		// Every button row uses weight 10, so extra height is spread evenly over the five rows.
		gbc_button_streaming.weighty = 10;
		gbc_button_streaming.insets = new Insets(0, 0,5,0);
		gbc_button_streaming.gridx = 2;
		gbc_button_streaming.gridy = 0;
		add(streamingButtonPanel, gbc_button_streaming);
		// Set on a label that is never added, so it has no visible effect here.
		streamingHintIcon.setIcon(new ImageIcon(questionImage));
	    // The 85 x 85 question image fits inside the 100 x 100 button panel.
	    streamingButton.setIcon(new ImageIcon(questionImage));
		streamingButton.setBackground(Color.white);
		streamingButton.setBorderPainted(false);
		streamingButton.addActionListener(new StreamingWarningListener(this));
		
		
		
		streamingButtonPanel.add(streamingButton);
		streamingButtonPanel.setPreferredSize(new Dimension(100,100));
		
		
		
		
		// The heart rate row (row 1) repeats the streaming row layout.
		heartRateTitleLabel.setText(AppConstants.resourceBundle.getString("HeartRateSignalQuality"));
		heartRateTitleLabel.setFont(new Font("Calibri", Font.PLAIN, 25));
		
		
		
		GridBagConstraints gbc_panel_heartRate = new GridBagConstraints();
		gbc_panel_heartRate.fill = GridBagConstraints.BOTH;
		gbc_panel_heartRate.insets = new Insets(5, 20,5,5);
		gbc_panel_heartRate.gridx = 0;
		gbc_panel_heartRate.gridy = 1;		
		add(heartRateTitleLabel, gbc_panel_heartRate);
		
		
		GridBagConstraints heartrateIcon_heartRate= new GridBagConstraints();
		heartrateIcon_heartRate.insets = new Insets(0, 0,5,5);
		heartrateIcon_heartRate.gridx = 1;
		heartrateIcon_heartRate.gridy = 1;
		add(heartRatePanel, heartrateIcon_heartRate);
		
		heartRateIcon.setIcon(new ImageIcon(heartImage));
		heartRatePanel.add(heartRateIcon);
		heartRatePanel.setVisible(false);
		heartRatePanel.setPreferredSize(new Dimension(100,100));
		
		GridBagConstraints gbc_button_heartRate= new GridBagConstraints();
		gbc_button_heartRate.weighty = 10;
		gbc_button_heartRate.insets = new Insets(0, 0,5,0);
		gbc_button_heartRate.gridx = 2;
		gbc_button_heartRate.gridy = 1;
		add(heartRateButtonPanel, gbc_button_heartRate);
		heartRateHintIcon.setIcon(new ImageIcon(questionImage));
		heartRateButtonPanel.setPreferredSize(new Dimension(100,100));
		heartRateButton.setIcon(new ImageIcon(questionImage));
		heartRateButton.setBackground(Color.white);
		heartRateButton.setBorderPainted(false);
		heartRateButton.addActionListener(new HeartRateHintListener(this));
		heartRateButtonPanel.add(heartRateButton);
		
		
		
		// The battery row (row 2) uses the same layout.
		batteryTitleLabel.setText(AppConstants.resourceBundle.getString("ShimmerBatteryPower"));
		batteryTitleLabel.setFont(new Font("Calibri", Font.PLAIN, 25));
		
		
		
		GridBagConstraints gbc_panel_battery = new GridBagConstraints();
		gbc_panel_battery.fill = GridBagConstraints.BOTH;
		gbc_panel_battery.insets = new Insets(5, 20,5,5);
		gbc_panel_battery.gridx = 0;
		gbc_panel_battery.gridy = 2;		
		add(batteryTitleLabel, gbc_panel_battery);
		
		GridBagConstraints batteryIcon_battery= new GridBagConstraints();
		batteryIcon_battery.insets = new Insets(0, 0,5,5);
		batteryIcon_battery.gridx = 1;
		batteryIcon_battery.gridy = 2;
		add(batteryPanel, batteryIcon_battery);
		
		batteryIcon.setIcon(new ImageIcon(batteryImage));
		batteryPanel.add(batteryIcon);
		batteryPanel.setVisible(false);
		batteryPanel.setPreferredSize(new Dimension(100,100));
		
		GridBagConstraints gbc_button_battery= new GridBagConstraints();
		gbc_button_battery.weighty = 10;
		gbc_button_battery.insets = new Insets(0, 0,5,0);
		gbc_button_battery.gridx = 2;
		gbc_button_battery.gridy = 2;
		add(batteryButtonPanel, gbc_button_battery);
		batteryHintIcon.setIcon(new ImageIcon(questionImage));
		batteryButtonPanel.setPreferredSize(new Dimension(100,100));
		batteryButton.setIcon(new ImageIcon(questionImage));
		batteryButton.setBackground(Color.white);
		batteryButton.setBorderPainted(false);
		batteryButton.addActionListener(new BatteryHintListener(this));
		batteryButtonPanel.add(batteryButton);
		
		
		
		// The storage row (row 3) uses the same layout.
		storageTitleLabel.setText(AppConstants.resourceBundle.getString("StorageSpace"));
		storageTitleLabel.setFont(new Font("Calibri", Font.PLAIN, 25));
		
		
		
		GridBagConstraints gbc_panel_storage = new GridBagConstraints();
		gbc_panel_storage.fill = GridBagConstraints.BOTH;
		gbc_panel_storage.insets = new Insets(5, 20,5,5);
		gbc_panel_storage.gridx = 0;
		gbc_panel_storage.gridy = 3;		
		add(storageTitleLabel, gbc_panel_storage);
		
		GridBagConstraints storageIcon_storage= new GridBagConstraints();
		storageIcon_storage.insets = new Insets(0, 0,5,5);
		storageIcon_storage.gridx = 1;
		storageIcon_storage.gridy = 3;
		add(storagePanel, storageIcon_storage);
		
		storageIcon.setIcon(new ImageIcon(storageImage));
		storagePanel.add(storageIcon);
		storagePanel.setVisible(false);
		storagePanel.setPreferredSize(new Dimension(100,100));
		
		GridBagConstraints gbc_button_storage= new GridBagConstraints();
		gbc_button_storage.weighty = 10;
		gbc_button_storage.insets = new Insets(0, 0,5,0);
		gbc_button_storage.gridx = 2;
		gbc_button_storage.gridy = 3;
		add(storageButtonPanel, gbc_button_storage);
		storageHintIcon.setIcon(new ImageIcon(questionImage));
		storageButton.setIcon(new ImageIcon(questionImage));
		storageButton.setBackground(Color.white);
		storageButton.setBorderPainted(false);
		storageButton.addActionListener(new StorageHintListener(this));
		storageButtonPanel.add(storageButton);
		storageButtonPanel.setPreferredSize(new Dimension(100,100));
		
		
		
		// The finger band row (row 4) uses the same layout.
		fingerBandTitleLabel.setText(AppConstants.resourceBundle.getString("FingerBandStatus"));
		fingerBandTitleLabel.setFont(new Font("Calibri", Font.PLAIN, 25));
		
		
		
		GridBagConstraints gbc_panel_fingerBand = new GridBagConstraints();
		gbc_panel_fingerBand.fill = GridBagConstraints.BOTH;
		gbc_panel_fingerBand.insets = new Insets(5, 20,5,5);
		gbc_panel_fingerBand.gridx = 0;
		gbc_panel_fingerBand.gridy = 4;		
		add(fingerBandTitleLabel, gbc_panel_fingerBand);
		
		GridBagConstraints gsrIcon_fingerBand= new GridBagConstraints();
		gsrIcon_fingerBand.insets = new Insets(0, 0,5,5);
		gsrIcon_fingerBand.gridx = 1;
		gsrIcon_fingerBand.gridy = 4;
		add(fingerBandPanel, gsrIcon_fingerBand);
		
		fingerBandIcon.setIcon(new ImageIcon(gsrImage));
		fingerBandPanel.add(fingerBandIcon);
		fingerBandPanel.setVisible(false);
		fingerBandPanel.setPreferredSize(new Dimension(100,100));
		
		GridBagConstraints gbc_button_fingerBand= new GridBagConstraints();
		gbc_button_fingerBand.weighty = 10;
		gbc_button_fingerBand.insets = new Insets(0, 0,5,0);
		gbc_button_fingerBand.gridx = 2;
		gbc_button_fingerBand.gridy = 4;
		add(fingerBandButtonPanel, gbc_button_fingerBand);
		fingerBandHintIcon.setIcon(new ImageIcon(questionImage));
		fingerBandButton.setIcon(new ImageIcon(questionImage));
		fingerBandButton.setBackground(Color.white);
		fingerBandButton.setBorderPainted(false);
		fingerBandButton.addActionListener(new FingerBandHintListener(this));
		fingerBandButtonPanel.add(fingerBandButton);
		fingerBandButtonPanel.setPreferredSize(new Dimension(100,100));
		
	}
		
	
	/**
	 * Builds the view on the event dispatch thread.
	 */
	public static void main(String args[]){
		
		
		SwingUtilities.invokeLater(new PanelTestSensorViewLauncher()	);
	
	}
	
       
}
