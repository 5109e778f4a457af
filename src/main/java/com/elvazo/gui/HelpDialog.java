/*
 * Builds a modal help wizard that stacks help pages in a CardLayout keyed "0", "1", "2" and so on,
 * with a bottom bar of previous, next and done buttons and one radio button per page. In pro
 * builds it also adds a tab strip that switches between those pages and a GSR group metrics panel.
 * Which pages are stacked, and in what order, depends on AppConstants flags and on
 * LauncherConsensys.workspaceDialogShown, which also puts a splash page at key "0". Every page
 * change goes through showPage, which parses the key, flips the card, recolours the bar and swaps
 * NEXT for DONE on the last page. closeAndReset hides the dialog, rewinds to card "0" and writes
 * window-size values back into static fields of ApplicationSettingsDialog.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.gui.gqTab.AboutDialogMode;
import com.elvazo.gui.gqTab.DialogAboutGSRGroupMetrics;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * The dialog itself is the ActionListener for every page radio button, so a radio click reaches
 * actionPerformed with the page index as its action command. Most other buttons get separate
 * listener objects that are handed this dialog.
 */
public final class HelpDialog extends JDialog implements ActionListener {

	/*Static variables*/
	private static String[] navButtonLabels = {"PREVIOUS", "NEXT", "DONE"};
	/**
	 * Each name is used three ways: as the CardLayout key in tabContentCards, as the toggle
	 * button's text and name, and as its key in toggleButtonsByTab. Index 0 must stay the
	 * help-page tab, because showTab keeps the bottom bar visible only for tabNames[0], and the
	 * constructor selects toggle 0 and shows that tab first.
	 */
	private static String[] tabNames = {"GENERAL", "SIGNALS"};

	/*Maps*/
	private LinkedHashMap toggleButtonsByTab = new LinkedHashMap();

	/*Checkboxes*/
	static JCheckBox dontShowAgainBox;

	/*Radio Buttons*/
	static JRadioButton[] pageRadioButtons;

	/*Buttons*/
	JButton nextButton;
	/**
	 * Hidden at construction and on page 0; showPage makes it visible on every later page.
	 */
	JButton previousButton;
	/**
	 * Starts hidden; showPage shows it only on the last card, where it takes the place of
	 * nextButton.
	 */
	JButton doneButton;

	/*Panels*/
	private JPanel tabTogglePanel;
	/**
	 * Holds the two tab contents under the tabNames keys. pageCards sits inside it as the GENERAL
	 * card, so the help pages are a CardLayout nested inside another CardLayout.
	 */
	private JPanel tabContentCards;
	/**
	 * Empty BoxLayout container in the bottom bar that is visible while card 0 is in view;
	 * showPage and closeAndReset always set it to the opposite of previousButton.
	 */
	JPanel homeActionPanel;
	/**
	 * Its component count is the page count. That count sizes pageRadioButtons, and showPage uses
	 * it to decide which index is the last page.
	 */
	JPanel pageCards;
	/**
	 * Splash page; it is added to pageCards only when LauncherConsensys.workspaceDialogShown is
	 * true, and then always under key "0".
	 */
	private JPanel homePanel;
	/**
	 * Bottom navigation bar; showTab hides it for every tab other than the help pages, and
	 * showPage repaints its background and border on each page change.
	 */
	JPanel bottomBar;

	/*Labels*/
	private JLabel skipLabel;

	/*Primitive types*/
	int currentPage = 0;
	/**
	 * Guards the one-time registration in showPage of the last-page listeners on doneButton and
	 * previousButton. Without it, every arrival at the last page would add another pair, and a
	 * click would run the handler once per earlier visit. Nothing resets it, so the listeners stay
	 * for the life of the dialog.
	 */
	private boolean lastPageListenersAdded = false;

	/*Colours*/
	Color backgroundColor = new Color(233, 233, 233);

	/**
	 * Built in the constructor and asked by showTab to show its "Group Response" section on every
	 * tab switch, so it must exist before the first showTab call at the end of the constructor.
	 */
	private DialogAboutGSRGroupMetrics groupMetrics;

	public HelpDialog()
	{
		// Pro builds get a white background and a larger window. backgroundColor is read by the
		// labels and panels built further down, so this branch must run before them.
		if (AppConstants.isProVersion()) {
			this.backgroundColor = Color.WHITE;
			this.setSize(1150, 750);
		} else {
			this.setSize(1055, 655);
		}
		this.setTitle("Help");
		this.setIconImage(AppConstants.appIconImage);
		this.setBackground(backgroundColor);
		this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		// setModal(true) maps to Dialog.DEFAULT_MODALITY_TYPE, which is APPLICATION_MODAL, so it
		// leaves the modality from the line above unchanged; while visible, the dialog blocks
		// input to the application's other windows.
		this.setModal(true);
		this.setUndecorated(false);
		this.setResizable(true);
		// setLocationRelativeTo(null) centres the window on the screen using its current size, so
		// it has to follow setSize; called before it, the window's corner rather than its centre
		// would land in the middle of the screen.
		this.setLocationRelativeTo(null);
		this.setAlwaysOnTop(false);
		((JComponent) this.getContentPane()).setBorder(new LineBorder(Color.gray, 1));
		// Closing from the title bar disposes the dialog; the WindowCloseAdapter added next is
		// handed this dialog and receives its window events.
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.addWindowListener(new WindowCloseAdapter(this));

		// Alias for this. The constructor reaches instance fields both through dialog and
		// directly, and both forms refer to the same object.
		HelpDialog dialog = this;

		// Cards are looked up by the string passed to add further down, so the page order is fixed
		// by those add calls and not by the order of these declarations.
		pageCards = new JPanel(new CardLayout());
		PanelHelpTemplate navigationPanel;
		PanelHelpTemplate devicesPanel;
		PanelHelpTemplate firmwarePanel;
		PanelHelpTemplate configPanel;
		PanelHelpTemplate sdButtonPanel;
		PanelHelpTemplate undockPanel;
		PanelHelpTemplate liveDataPanel;
		PanelHelpTemplate sdImportPanel;
		PanelHelpTemplate managePanel;
		PanelHelpTemplate processingPanel;
		PanelHelpTemplate questionsPanel;
		PanelHelpTemplate proPanel;
		PanelHelpTemplate prerequisitesPanel;
		PanelHelpTemplate gqNavigationPanel;
		PanelHelpTemplate gqManagingDevicesPanel;
		PanelHelpTemplate gqTrialPanel;
		PanelHelpTemplate gqElectrodePanel;
		PanelHelpTemplate gqVisualisingPanel;
		PanelHelpTemplate gqEventMarkerPanel;
		PanelHelpTemplate gqImportPanel;
		PanelHelpTemplate gqManagingDataPanel;
		PanelHelpTemplate gqUsefulPanel;
		PanelHelpTemplate gqQuestionsPanel;
		PanelHelpTemplate dockImportPanel;

		Image scaledBanner;
		// When the scaled banner is requested, the wide image is resized to 813 by 136 pixels with
		// smooth scaling; otherwise the plain banner image is used at its own size.
		if (AppConstants.useScaledBanner()) {
			scaledBanner = new ImageIcon(AppConstants.bannerWide).getImage().getScaledInstance(813, 136, Image.SCALE_SMOOTH);
		} else {
			scaledBanner = new ImageIcon(AppConstants.bannerImage).getImage();
		}

		JLabel graphic = new JLabel(new ImageIcon(scaledBanner), JLabel.CENTER);
		graphic.setBackground(new Color(233, 233, 233));

		// If the named font is not installed, Java substitutes a default logical font, so the
		// header keeps its 18-point size and plain style but may change face.
		JLabel header = new JLabel("Welcome to the all new " + AppConstants.appName + " by Example Labs.", JLabel.CENTER);
		header.setFont(new Font("Microsoft JhengHei", Font.PLAIN, 18));
		header.setBackground(dialog.backgroundColor);
		header.setForeground(Color.gray);

		JLabel copyright = new JLabel("© " + AppConstants.copyrightNotice, JLabel.CENTER);
		copyright.setVerticalAlignment(JLabel.TOP);
		copyright.setFont(new Font("Calibri", Font.BOLD, 16));
		copyright.setBackground(dialog.backgroundColor);
		copyright.setForeground(Color.gray);

		JPanel textPanel = new JPanel(new BorderLayout(0, 10));
		textPanel.setBackground(dialog.backgroundColor);
		textPanel.setBorder(BorderFactory.createEmptyBorder(35, 0, 0, 0));
		textPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		textPanel.add(header, BorderLayout.NORTH);
		textPanel.add(copyright);

		// GridLayout(0, 1) gives one column with as many equal-height rows as there are
		// components, so the strut, the banner and the text panel each get a third of the page
		// height; the grid overrides the strut's own 40-pixel size.
		dialog.homePanel = new JPanel(new GridLayout(0, 1, 0, 0));
		dialog.homePanel.setBackground(dialog.backgroundColor);
		dialog.homePanel.add(Box.createVerticalStrut(40));
		dialog.homePanel.add(graphic);
		dialog.homePanel.add(textPanel);
		// Component names like this one have no effect on navigation: CardLayout finds a card by
		// the constraint string given to add, not by its name.
		dialog.homePanel.setName("0");

		// Each PanelHelpTemplate here takes a title, a summary, an image loaded from the
		// classpath, a heading array, a body array and a boolean; every call passes heading and
		// body arrays of equal length. If a resource is missing, getResource returns null and the
		// ImageIcon constructor throws, aborting the whole dialog. Here the third body drops the
		// processing phrase when neither filters nor algorithms are available.
		navigationPanel = new PanelHelpTemplate("Navigating the Application", "Use the tabs in the toolbar on the top of the application window or the images in the center of the home screen to navigate through the application.", new ImageIcon(dialog.getClass().getResource("/help " + "one" + ".png")), new String[] {"MANAGE DEVICES", "LIVE DATA", "MANAGE DATA"}, new String[] {"Program firmware, configure or import Shimmer data through the Dock or Base.", "Configure, visualise and record Shimmer data live over Bluetooth (LogAndStream firmware v0.6.0 and later) only.", "Export " + (!AppConstants.hasFilters() && !AppConstants.hasAlgorithms() ? "" : "apply processing (filters or algorithms), ") + "or delete Shimmer data that has been recorded."}, false);
		navigationPanel.setName("xx");

		// For the basic edition, the singular wording and the basic image are chosen, and the
		// third heading and body become a note on single-device use; otherwise that third pair is
		// two empty strings.
		devicesPanel = new PanelHelpTemplate((AppConstants.isBasicEdition() ? "Managing a Device" : "Managing Devices"), "Select the desired " + (AppConstants.isBasicEdition() ? "Shimmer" : "Shimmers") + " from the table or from the hardware visualisation to program firmware, to configure " + (AppConstants.isBasicEdition() ? "device" : "devices") + " or to import data from through the Dock or Base.", (AppConstants.isBasicEdition() ? new ImageIcon(dialog.getClass().getResource("/help_" + "two" + "_ConsensysBASIC.png")) : new ImageIcon(dialog.getClass().getResource("/help_" + "two" + "_ConsensysPRO.png"))), new String[] {(AppConstants.isBasicEdition() ? "SELECT DEVICE" : "SELECT DEVICES"), "CHOOSE OPERATION", (AppConstants.isBasicEdition() ? "NOTE" : "")}, new String[] {"Use the " + (AppConstants.isBasicEdition() ? "AVAILABLE SHIMMER" : "AVAILABLE SHIMMERS") + " table or the HARDWARE VISUALISATION to select which " + (AppConstants.isBasicEdition() ? "Shimmer" : "Shimmers") + " you want to work with.", "Press the FIRMWARE, CONFIGURE or the IMPORT button to perform an operation on the selected " + (AppConstants.isBasicEdition() ? "Shimmer" : "Shimmers") + " through the Dock or Base.", (AppConstants.isBasicEdition() ? "ConsensysBASIC supports the use of a single Shimmer device at any one time." : "")}, false);
		devicesPanel.setName("1");

		firmwarePanel = new PanelHelpTemplate("Programming Device Firmware", "Program the " + (AppConstants.isBasicEdition() ? "Shimmer" : "Shimmers") + " with different firmware to configure different data capture modes.", new ImageIcon(dialog.getClass().getResource("/help " + "three" + ".png")), new String[] {"SELECT FIRMWARE", "PROGRAM"}, new String[] {"Select one of Example Labs' stock firmware images from the Quick tab or import a custom firmware image using the Other tab.", "Press the PROGRAM button to program the selected " + (AppConstants.isBasicEdition() ? "Shimmer" : "Shimmers") + " with the chosen firmware image."}, false);
		firmwarePanel.setName("2");

		// The same basic-edition test switches between singular and plural wording in the title,
		// the summary and two of the bodies.
		configPanel = new PanelHelpTemplate((AppConstants.isBasicEdition() ? "Configuring a Device" : "Configuring Devices"), "Set up a trial for " + (AppConstants.isBasicEdition() ? "one Shimmer" : "one or more Shimmers") + " by setting trial common parameters and unique Shimmer parameters.", new ImageIcon(dialog.getClass().getResource("/help " + "four" + ".png")), new String[] {"SOURCE", "TRIAL SETTINGS", "DEVICE SETTINGS", "CONFIGURE"}, new String[] {"Use the MANAGE DEVICES tab to configure the " + (AppConstants.isBasicEdition() ? "Shimmer" : "Shimmers") + "  through the Dock or Base. Use the LIVE DATA tab to configure the " + (AppConstants.isBasicEdition() ? "Shimmer" : "Shimmers") + " over Bluetooth.", "Set parameters that are common to all Shimmers in the data logging trial. When using the Undock/Dock logging method you must log data for at least one minute to ensure a data file is created.", "Set parameters unique to each Shimmer such as the device name, enabled sensors and sensor configuration options.", "Press the WRITE CONFIG button to write the configuration to the selected " + (AppConstants.isBasicEdition() ? "Shimmer" : "Shimmers") + "."}, false);
		configPanel.setName("3");

		sdButtonPanel = new PanelHelpTemplate("Recording Data to SD card (User Button Start/Stop)", "Remove the Shimmer from the Dock or Base and press the orange button to start data logging. Press the orange button again to stop data logging.", new ImageIcon(dialog.getClass().getResource("/help " + "five" + ".png")), new String[] {"UNDOCK SHIMMER", "DO NOT POWER OFF", "START LOGGING", "LED BEHAVIOUR", "STOP LOGGING"}, new String[] {"Remove the Shimmer from the Dock or Base.", "Do not power off the Shimmer to keep a real world time on the Shimmer.", "Press the orange user button on the Shimmer to start data logging.", "The green LED will turn on and off at one second intervals when logging data.", "Press the orange user button on the Shimmer to stop data logging."}, false);
		sdButtonPanel.setName("4");

		undockPanel = new PanelHelpTemplate("Recording Data to SD card  (Undock Start/Stop)", "Remove the Shimmer from the Dock or Base and data logging starts almost immediately. Insert the Shimmer back into the Dock or Base and data logging ends.", new ImageIcon(dialog.getClass().getResource("/help " + "six" + ".png")), new String[] {"UNDOCK SHIMMER", "DO NOT POWER OFF", "LED BEHAVIOUR", "DOCK SHIMMERS"}, new String[] {"Remove the Shimmer from the Dock or Base and data logging will start almost immediately. You must log data for at least one minute to ensure a data file is created.", "Do not power off the Shimmer to keep a real world time on the Shimmer.", "The green LED will turn on and off at one second intervals when capturing data.", "Insert the Shimmer into the Dock or Base to stop data logging."}, false);
		undockPanel.setName("5");

		// Set to "7" here but added to pageCards under key "8" or "7" depending on the splash
		// page; names and card keys are independent.
		liveDataPanel = new PanelHelpTemplate("Live Data", "Configure, visualise and record Shimmer data live over Bluetooth.", (AppConstants.isBasicEdition() ? new ImageIcon(dialog.getClass().getResource("/help_" + "eleven" + "_ConsensysBASIC.png")) : new ImageIcon(dialog.getClass().getResource("/help_" + "eleven" + "_ConsensysPRO.png"))), new String[] {"Live DATA", (AppConstants.isBasicEdition() ? "SELECT SHIMMER" : "SELECT SHIMMERS"), (AppConstants.isBasicEdition() ? "CONTROL SHIMMER" : "CONTROL SHIMMERS")}, new String[] {"Select the LIVE DATA tab.", (AppConstants.isBasicEdition() ? "Select a single Shimmer from the drop down menu at the top of the table." : "Select one or more Shimmers using the SELECT column in the table or use the buttons in the table to control the Shimmers individually."), (AppConstants.isBasicEdition() ? "Use the buttons below the table to record data for the selected Shimmer." : "Use the buttons below the table to control the selected Shimmers. Note that you can only record data to the PC, to the SD or both from Shimmers in the same trial.")}, false);
		liveDataPanel.setName("7");

		sdImportPanel = new PanelHelpTemplate("Importing Data from SD card", "Insert the Shimmer into the Dock or Base and begin the process of extracting the data from the devices.", new ImageIcon(dialog.getClass().getResource("/help " + "seven" + ".png")), new String[] {"DOCK SHIMMER", "SELECT DEVICE", "CREATE AND ADD SESSIONS", "IMPORT DATA"}, new String[] {"Insert the Shimmer into the Dock or Base.", "Select the Shimmer from the table or hardware visualisation and press the import button which scans the Shimmer's SD cards. Then press the NEXT button.", "(i) Group devices together and add new sessions (ii) Group devices together and add to an existing session (iii) Remove devices from a session.", "Press the NEXT button to import or delete the added sessions into the application."}, false);
		sdImportPanel.setName("8");

		// In the basic edition, the summary and the last body leave out processing, and the third
		// heading is empty while its body text stays.
		managePanel = new PanelHelpTemplate("Managing Data", "Export" + (AppConstants.isBasicEdition() ? "" : ", apply processing, ") + "or delete Shimmer data that has been recorded.", (AppConstants.isBasicEdition() ? new ImageIcon(dialog.getClass().getResource("/help_" + "ten" + "_ConsensysBASIC.png")) : new ImageIcon(dialog.getClass().getResource("/help_" + "ten" + "_ConsensysPRO.png"))), new String[] {"MANAGE DATA", "SELECT DATASET", (AppConstants.isBasicEdition() ? "" : "ADD TEXT DESCRIPTION"), "CHOOSE OPERATION"}, new String[] {"Select the MANAGE DATA tab.", "Select a single trial, one or more sessions, one or more devices and one or more channels.", "Add a text description to a trial or session, for example to record the data capture protocol.", "Press the DELETE " + (AppConstants.isBasicEdition() ? "or EXPORT" : ", EXPORT or the PROCESS") + " button to perform the operation on the selected dataset."}, false);
		managePanel.setName("9");

		// Added to pageCards only when filters or algorithms are available.
		processingPanel = new PanelHelpTemplate("Processing Data Off-Line", "Process recorded data by applying a filter or an algorithm to obtain derived metrics.", new ImageIcon(dialog.getClass().getResource("/help " + "nine" + ".png")), new String[] {"SELECT PROCESSING MODE", "SELECT ALGORITHM", "APPLY"}, new String[] {"Select the which processing mode to enter, filters or algorithms.", "Select which algorithm you wish to implement on the signals.", "Press the APPLY button to carry out the configured data processing."}, false);
		processingPanel.setName("10");

		questionsPanel = new PanelHelpTemplate("Got other Questions?", "If you have other questions, please consult the User Guide and the FAQ page which details common questions that users have when using Shimmers and " + AppConstants.appName + ".", (AppConstants.isBasicEdition() ? new ImageIcon(dialog.getClass().getResource("/help_" + "twelve" + "_ConsensysBASIC.png")) : new ImageIcon(dialog.getClass().getResource("/help_" + "twelve" + "_ConsensysPRO.png"))), new String[] {"Navigate to 'User Guide' or 'FAQ'", "Question not there?"}, new String[] {"Select 'User Guide' or 'FAQ' from the drop down help menu.", "If you have a question that isn't listed in the FAQ page, please contact Example Labs' technical support team by filling out a support ticket on www.vendor.example."}, true);
		questionsPanel.setName("11");

		dockImportPanel = new PanelHelpTemplate("Importing Data", "Import data recorded on the SD cards of the Shimmers into the database.", (AppConstants.isBasicEdition() ? new ImageIcon(dialog.getClass().getResource("/help_" + "thirteen" + "_ConsensysBASIC.png")) : new ImageIcon(dialog.getClass().getResource("/help_" + "thirteen" + "_ConsensysPRO.png"))), new String[] {"SELECT TAB", (AppConstants.isBasicEdition() ? "DOCK SHIMMER" : "DOCK SHIMMERS"), (AppConstants.isBasicEdition() ? "SHIMMER DOCKED" : "ARE ALL SHIMMERS DOCKED?"), "IMPORT"}, new String[] {"Select the 'MANAGE DEVICES' tab.", "Insert a Shimmer with data on its SD card that you want to import in a Base or Dock.", "Wait until each Shimmer appears as 'Docked', then select it from the table or hardware visualisation.", "Press the 'IMPORT' button to start import process and follow the instructions in the dialogs that follow."}, false);
		dockImportPanel.setName("6");

		// Added only when neither filters nor algorithms are available; it then takes the last
		// slot, after questionsPanel.
		proPanel = new PanelHelpTemplate("Why not try ConsensysPRO?", "Choose ConsensysPRO to unlock the newest feature set of Consensys software, including; event marking, algorithms for off-line and on-line processing, advanced plotting and data visualisation and much more.", new ImageIcon(dialog.getClass().getResource("/help_" + "fourteen" + "_ConsensysBASIC.png")), new String[] {"NAVIGATE TO 'UPGRADE TO PRO'", "CHOOSE OPTION"}, new String[] {"Select 'UPGRADE TO PRO' from the drop down help menu.", "Choose to evaluate ConsensysPRO for free for a 30 day period or activate ConsensysPRO by entering a license key (obtained by visiting Example Labs' online shop)."}, false);
		proPanel.setName("12");

		prerequisitesPanel = new PanelHelpTemplate("Pre-requisites", "Spans, Bases/Docks and the webcam (optional) should be installed as instructed in the " + AppConstants.appName + " User Guide.", new ImageIcon(dialog.getClass().getResource("/GQ_Help_Pre.png")), new String[] {"CONNECTING SPAN", "CONNECTING BASES/DOCKS", "CONNECTING WEBCAM (Optional)", "WARNING"}, new String[] {"Ensure the drivers are installed correctly after connecting a Span!", "Ensure the drivers are installed correctly after connecting a Base/Dock!", "Ensure the drivers are installed correctly after connecting a webcam.", "Restart the application if any Span, Base, Dock or webcam is connected after starting the application! N.B. Each Base needs to be powered through its power mains adapter!"}, true);
		prerequisitesPanel.setName("xx");

		// The panels from here down are stacked only when AppConstants.useAlternateHelpPages() is
		// true.
		gqNavigationPanel = new PanelHelpTemplate("Navigating the Application", "Click on the tabs in the toolbar on the top of the application window to navigate through the application. Alternatively, click on the images in the center of the home screen.", new ImageIcon(dialog.getClass().getResource("/GQ_Help_One.png")), new String[] {"MANAGE DEVICES", "LIVE DATA", "MANAGE DATA"}, new String[] {"Start a new trial or recover from a previous trial, enable the use of a webcam, program firmware onto Shimmers, configure Shimmers and import data recorded on the SD cards of the Shimmers.", "Simultaneously plot GSR and Heart Rate signals from up to 45 Shimmers and view live GSR group metrics to see the subject group's response to the stimulus.", "Export data from the database to a file, playback a recorded dataset for review purposes, apply filters to data in the database or delete data from the database."}, false);
		navigationPanel.setName("1");

		gqManagingDevicesPanel = new PanelHelpTemplate("Managing Devices", "Start a new trial, recover the previous trial, enable a webcam, program firmware onto the Shimmers, change the name of the Shimmers, or import data recorded on the SD cards of the Shimmers.", new ImageIcon(dialog.getClass().getResource("/GQ_Help_Two.png")), new String[] {"SELECT TAB", "CHOOSE OPERATION", "RESET"}, new String[] {"Select the 'MANAGE DEVICES' tab.", "'RECOVER', 'PLAYBACK' or 'START' a trial, program 'FIRMWARE' onto Shimmers, change Shimmer Name through 'CONFIGURE', 'CLEAR SD' or 'IMPORT' data recorded on the SD cards of the Shimmers.", "'RESET' returns to the screen with 'RECOVER', 'PLAYBACK' and 'START'."}, false);
		devicesPanel.setName("2");

		gqTrialPanel = new PanelHelpTemplate("Starting a Trial", "After setting the Trial Name, the spectrum analyser starts. Place Shimmers in a Base/Dock to include them in the trial. When the frequency spectrum has been analysed the Shimmers will be assigned to a Span. At this point you can enable a webcam if you wish to record video/audio with the Shimmer data.", new ImageIcon(dialog.getClass().getResource("/GQ_Help_Three.png")), new String[] {"START TRIAL", "SET TRIAL NAME", "PAIR SHIMMERS AND ENABLE WEBCAM", "ARE ALL SHIMMERS PAIRED?", "ADD RESPONDENT/USER ID"}, new String[] {"Choose 'START' to begin a new Trial.", "Enter a Trial Name. Change the default Trial Name if required. ", "The Spans analyse the radio spectrum to select the best channels for communication with the Shimmers. Enable the webcam (optional) at this point by clicking the video icon.", "Wait until all the docked Shimmers are paired with a Span; paired Shimmers have a green tick.", "Add a text tag for each paired Shimmer which will be included in the output filename."}, false);
		devicesPanel.setName("3");

		new PanelHelpTemplate("Configuring Devices", "View the data streamed live over the 802.15.4 radio from up to 45 Shimmers simultaneously using one of the three visualisation options.", new ImageIcon(dialog.getClass().getResource("/GQ_Help_Four.png")), new String[] {"REVIEW CONFIGURATION", "NAME DEVICES", "WRITE CONFIGURATION"}, new String[] {"Review the configuration of each Shimmer by arrowing up or down on the table.", "Give the Shimmer a unique name, note however that the Shimmer's Bluetooth radio ID is always appended to the user entered name.", "Write the new configuration to the Shimmer by pressing the 'WRITE CONFIG' button."}, false);
		devicesPanel.setName("4");

		gqElectrodePanel = new PanelHelpTemplate("Electrode Placement", "Note: Ensure that the Shimmer is removed from the Base/Dock before connecting a subject to the electrodes!", new ImageIcon(dialog.getClass().getResource("/GQ_Help_Five_A.png")), new String[] {"INSERT ELECTRODES INTO SHIMMER", "CONNECT ELECTRODES TO SUBJECT", "WARNING"}, new String[] {"Clip the electrodes to the leads and insert into the Shimmer terminals.", "Connect the electrodes to the subject according to the diagram on the left.", "Ensure that the Shimmer is removed from the Base/Dock before connecting a subject to the electrodes!"}, false);
		devicesPanel.setName("5");

		gqVisualisingPanel = new PanelHelpTemplate("Visualising and Recording Data", "Visualise data that is being streamed from all the selected Shimmers to the PC. Record data on the SD cards of all undocked Shimmers.", new ImageIcon(dialog.getClass().getResource("/GQ_Help_Five_B.png")), new String[] {"SELECT TAB", "SELECT SHIMMERS", "RECORD DATA"}, new String[] {"Select the 'LIVE DATA' tab.", "Select which Shimmers you want to visualise data from.", "Press the 'REC' button to start recording the data that is being streamed to the PC and to the SD cards of all the undocked Shimmers."}, false);
		devicesPanel.setName("5");

		gqEventMarkerPanel = new PanelHelpTemplate("Using Event Markers to Annotate Data", "Annotate the data by creating and applying event markers which will be exported with the data along with a timestamp.", new ImageIcon(dialog.getClass().getResource("/GQ_Help_Five_C.png")), new String[] {"SHOW/HIDE/CREATE/DELETE", "USE EVENT MARKERS"}, new String[] {"Slide out or slide in the event marker panel using the arrow icon and add or edit event markers by clicking the plus icon.", "Press the event marker buttons e.g. Toggle and/or Pulse to mark key moments in the data recording."}, false);
		devicesPanel.setName("5");

		gqImportPanel = new PanelHelpTemplate("Importing Data", "Import data recorded on the SD cards of the Shimmers into the database.", new ImageIcon(dialog.getClass().getResource("/GQ_Help_Seven.png")), new String[] {"SELECT TAB", "DOCK SHIMMERS", "ARE ALL SHIMMERS DOCKED?", "IMPORT"}, new String[] {"Select the 'MANAGE DEVICES' tab.", "Insert each Shimmer with SD data that you want to import, into a Base.", "Wait until each Shimmer appears as 'Docked' or 'Paired'", "Press the 'IMPORT' button to start import process and follow the instructions in the dialogs that follow."}, false);
		devicesPanel.setName("7");

		gqManagingDataPanel = new PanelHelpTemplate("Managing Data", "Export data to file, playback a recorded dataset for review purposes, apply signal filtering, or delete data from the database.", new ImageIcon(dialog.getClass().getResource("/GQ_Help_Eight.png")), new String[] {"SELECT TAB", "SELECT DATA", "ADD DESCRIPTION", "CHOOSE OPERATION"}, new String[] {"Select the 'MANAGE DATA' tab.", "Select either one complete trial, one or more sessions of a trail, or just one or more channels of one or more devices (of one or more sessions). Review this dataset's configuration or playback the dataset using the respective icons.", "Add a description to a trial or session (optional). This will be exported in a text file along with the Shimmer data.", "Press 'DELETE', 'EXPORT' or 'FILTER' to perform the corresponding operation to the selected data."}, false);
		devicesPanel.setName("8");

		gqUsefulPanel = new PanelHelpTemplate("Useful Things to Know", "A number of options are available on the user interface to tweak the performance and the appearance of the software.", new ImageIcon(dialog.getClass().getResource("/GQ_Help_Ten.png")), new String[] {"TOOLBAR OPTIONS", "VISUALISATION OPTIONS"}, new String[] {"'NOTIFICATIONS' alerts the user to new firmware/software/documentation, 'PREFERENCES' allows tweaking of the application's operation and 'HELP' gives access to documentation and license management tool.", "'PLOT OPTIONS' allows the user to configure the content and the appearance of all of the plots. 'Double-Click' a plot to maximise it or right-click a plot to change it's appearance."}, false);
		devicesPanel.setName("9");

		gqQuestionsPanel = new PanelHelpTemplate("Got other Questions?", "If you have other questions, please consult the User Guide which details common questions that users have when using Shimmers and NeuroLynQ.", new ImageIcon(dialog.getClass().getResource("/GQ_Help_Eleven.png")), new String[] {"Navigate to 'User Guide'", "Question not there?"}, new String[] {"Select 'User Guide' from the drop down help menu.", "If you have a question that isn't listed in covered in our user guide, please contact Example Labs' technical support team by filling out a support ticket on www.vendor.example."}, true);
		devicesPanel.setName("11");

		/* Add the pages to the CardLayout panel. Each page is keyed by the
		 * integer index of its corresponding JRadioButton in the
		 * pageRadioButtons array.
		 */
		if (AppConstants.useAlternateHelpPages()) {
			// With the splash page, the alternate keys run from "0" to "11", making 12 cards;
			// without it, every page shifts down by one and the keys run from "0" to "10", making
			// 11 cards. Keys must stay consecutive from "0", because radio button i sends
			// String.valueOf(i) and showPage treats the card count minus one as the last page.
			if (LauncherConsensys.workspaceDialogShown == true) {
				dialog.pageCards.add(dialog.homePanel, "0");
				dialog.pageCards.add(prerequisitesPanel, "1");
				dialog.pageCards.add(gqNavigationPanel, "2");
				dialog.pageCards.add(gqManagingDevicesPanel, "3");
				dialog.pageCards.add(gqTrialPanel, "4");
				dialog.pageCards.add(gqElectrodePanel, "5");
				dialog.pageCards.add(gqVisualisingPanel, "6");
				dialog.pageCards.add(gqEventMarkerPanel, "7");
				dialog.pageCards.add(gqImportPanel, "8");
				dialog.pageCards.add(gqManagingDataPanel, "9");
				dialog.pageCards.add(gqUsefulPanel, "10");
				dialog.pageCards.add(gqQuestionsPanel, "11");
			} else {
				// Without the splash page, the prerequisites page is card "0", so it is what the
				// dialog opens on and what closeAndReset returns to.
				dialog.pageCards.add(prerequisitesPanel, "0");
				dialog.pageCards.add(gqNavigationPanel, "1");
				dialog.pageCards.add(gqManagingDevicesPanel, "2");
				dialog.pageCards.add(gqTrialPanel, "3");
				dialog.pageCards.add(gqElectrodePanel, "4");
				dialog.pageCards.add(gqVisualisingPanel, "5");
				dialog.pageCards.add(gqEventMarkerPanel, "6");
				dialog.pageCards.add(gqImportPanel, "7");
				dialog.pageCards.add(gqManagingDataPanel, "8");
				dialog.pageCards.add(gqUsefulPanel, "9");
				dialog.pageCards.add(gqQuestionsPanel, "10");
			}
		} else if (LauncherConsensys.workspaceDialogShown == true) {
			// Default pages with the splash page: keys "0" to "9" are fixed, and two more follow
			// at "10" and "11", for 12 cards in all.
			dialog.pageCards.add(dialog.homePanel, "0");
			dialog.pageCards.add(navigationPanel, "1");
			dialog.pageCards.add(devicesPanel, "2");
			dialog.pageCards.add(firmwarePanel, "3");
			dialog.pageCards.add(configPanel, "4");
			dialog.pageCards.add(sdButtonPanel, "5");
			dialog.pageCards.add(undockPanel, "6");
			dialog.pageCards.add(dockImportPanel, "7");
			dialog.pageCards.add(liveDataPanel, "8");
			dialog.pageCards.add(managePanel, "9");
			// With filters or algorithms, the processing page comes before questions, which is
			// last; with neither, questions is followed by the upgrade page. The count is the same
			// either way; only which panel is last changes.
			if (AppConstants.hasFilters() || AppConstants.hasAlgorithms()) {
				dialog.pageCards.add(processingPanel, "10");
				dialog.pageCards.add(questionsPanel, "11");
			} else {
				dialog.pageCards.add(questionsPanel, "10");
				dialog.pageCards.add(proPanel, "11");
			}
		} else {
			// Without the splash page, navigationPanel takes key "0", so page 0 is an ordinary
			// help page and showPage keeps the bar white on it.
			dialog.pageCards.add(navigationPanel, "0");
			dialog.pageCards.add(devicesPanel, "1");
			dialog.pageCards.add(firmwarePanel, "2");
			dialog.pageCards.add(configPanel, "3");
			dialog.pageCards.add(sdButtonPanel, "4");
			dialog.pageCards.add(undockPanel, "5");
			dialog.pageCards.add(dockImportPanel, "6");
			dialog.pageCards.add(liveDataPanel, "7");
			dialog.pageCards.add(managePanel, "8");
			if (AppConstants.hasFilters() || AppConstants.hasAlgorithms()) {
				dialog.pageCards.add(processingPanel, "9");
				dialog.pageCards.add(questionsPanel, "10");
			} else {
				dialog.pageCards.add(questionsPanel, "9");
				dialog.pageCards.add(proPanel, "10");
			}
		}

		/* The bottom bar spans the width of the dialog occupying the SOUTH space in the
		 * dialog's Border Layout. This LINE_AXIS Box Layout bar holds the skip label,
		 * the navigation buttons and the page radio buttons.
		 */
		bottomBar = new JPanel();
		bottomBar.setLayout(new BoxLayout(bottomBar, BoxLayout.LINE_AXIS));

		/* When the splash page is in use (and not in the pro version), the bottom bar
		 * takes the theme colour so that it blends with the splash page.
		 */
		if ((LauncherConsensys.workspaceDialogShown == true) && (!AppConstants.isProVersion())) {
			// A matte border in the same colour as the background acts as padding of 15 top, 10
			// left, 20 bottom and 20 right that blends into the bar; showPage always repaints
			// background and border together so they stay matched.
			bottomBar.setBackground(AppConstants.themeColor);
			bottomBar.setBorder(BorderFactory.createMatteBorder(15, 10, 20, 20, AppConstants.themeColor));
		} else {
			bottomBar.setBackground(Color.white);
			bottomBar.setBorder(BorderFactory.createMatteBorder(15, 10, 20, 20, Color.white));
		}

		/* skipLabel closes the dialog when clicked. It is only visible when the
		 * splash page is in use.
		 */
		dialog.skipLabel = new JLabel("Skip to Application", SwingConstants.LEFT);
		dialog.skipLabel.setVisible(LauncherConsensys.workspaceDialogShown);
		dialog.skipLabel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
		dialog.skipLabel.setFont(new Font("Calibri", Font.PLAIN, 14));
		dialog.skipLabel.setBackground(dialog.backgroundColor);
		dialog.skipLabel.setForeground(Color.gray);
		// BoxLayout honours maximum sizes, so this stops the label growing past 100 by 20 pixels
		// when the bar widens; the glue added after it takes the spare width instead.
		dialog.skipLabel.setMaximumSize(new Dimension(100, 20));
		dialog.skipLabel.addMouseListener(AppUtils.createHandCursorListener());
		dialog.skipLabel.addMouseListener(AppUtils.createUnderlineListener());
		// MouseCloseAdapter is handed the dialog so a click on the label can close it; the two
		// listeners before it only change the cursor and the underline.
		dialog.skipLabel.addMouseListener(new MouseCloseAdapter(dialog));

		/* rightPanel is an empty spacer panel placed after the horizontal glue.
		 */
		JPanel rightPanel = new JPanel();
		rightPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 15));
		// A null background makes the panel take its colour from its parent, so even though it is
		// opaque it follows the bottom bar's colour changes in showPage.
		rightPanel.setBackground(null);
		rightPanel.setOpaque(true);

		bottomBar.add(dialog.skipLabel);
		// The glue soaks up spare width, pushing rightPanel and everything added after it to the
		// right end of the bar, while the skip label stays at the left.
		bottomBar.add(Box.createHorizontalGlue());
		bottomBar.add(rightPanel);

		// The field is static, so each new HelpDialog replaces the box that any earlier instance
		// created; setSize and setLocation set absolute bounds that a layout manager would
		// recompute.
		dontShowAgainBox = new JCheckBox("Don't show me this again");
		dontShowAgainBox.setSize(184, 23);
		dontShowAgainBox.setFont(new Font("Verdana", Font.PLAIN, 11));
		dontShowAgainBox.setForeground(Color.gray);
		dontShowAgainBox.setOpaque(false);
		dontShowAgainBox.setFocusable(false);
		dontShowAgainBox.setLocation(5, 45);
		// The item listener is handed the dialog and is notified on every check and uncheck.
		dontShowAgainBox.addItemListener(new CheckboxSyncListener(dialog));

		dialog.previousButton = new JButton(navButtonLabels[0]);
		dialog.previousButton.setVerticalAlignment(SwingConstants.CENTER);
		dialog.previousButton.setBackground(Color.WHITE);
		dialog.previousButton.setMinimumSize(AppConstants.navButtonSize);
		dialog.previousButton.setPreferredSize(AppConstants.navButtonSize);
		dialog.previousButton.setMaximumSize(AppConstants.navButtonSize);
		dialog.previousButton.setFocusPainted(false);
		// Starts hidden because the first card has no earlier page.
		dialog.previousButton.setVisible(false);
		dialog.previousButton.addMouseListener(AppUtils.createHandCursorListener());
		// NavigationActionListener is attached here; showPage later also adds
		// ShowPreviousPanelListener when the last page is first reached, and from then on a click
		// runs both.
		dialog.previousButton.addActionListener(new NavigationActionListener(dialog));
		dialog.bottomBar.add(dialog.previousButton);

		dialog.homeActionPanel = new JPanel();
		dialog.homeActionPanel.setLayout(new BoxLayout(dialog.homeActionPanel, BoxLayout.LINE_AXIS));
		dialog.bottomBar.add(dialog.homeActionPanel);
		dialog.bottomBar.add(Box.createRigidArea(new Dimension(10, 0)));
		// Visible at start, matching card 0, which is the card shown first.
		dialog.homeActionPanel.setVisible(true);

		// Sized from the card count, so it must come after every add call above: built earlier,
		// the array would be empty and pageRadioButtons[0] would throw. The count is 11 or 12,
		// depending on the branch taken.
		pageRadioButtons = new JRadioButton[dialog.pageCards.getComponentCount()];
		ButtonGroup navigationButtonGroup = new ButtonGroup();
		for (int i = 0; i < pageCards.getComponentCount(); i++) {
			// A per-iteration copy of i, handed to the key listener so each listener keeps its own
			// page index.
			final int pageNumber = i;
			pageRadioButtons[i] = new JRadioButton();
			pageRadioButtons[i].setName(Integer.toString(i));
			// The action command is the decimal index, which equals the key that page was added
			// under, so actionPerformed can pass it to showPage unchanged.
			pageRadioButtons[i].setActionCommand(String.valueOf(i));
			pageRadioButtons[i].addActionListener(dialog);
			pageRadioButtons[i].setBackground(null);
			pageRadioButtons[i].addMouseListener(AppUtils.createHandCursorListener());
			// RadioArrowKeyListener is given this dialog and the button's page number.
			pageRadioButtons[i].addKeyListener(new RadioArrowKeyListener(this, pageNumber));
			// The ButtonGroup allows at most one radio to be selected at a time, so the row works
			// as a page indicator as well as a selector.
			navigationButtonGroup.add(pageRadioButtons[i]);
			bottomBar.add(pageRadioButtons[i]);
		}
		bottomBar.add(Box.createRigidArea(new Dimension(10, 0)));
		// CardLayout shows the first card added, key "0", when it is first laid out, so selecting
		// radio 0 lines up the indicator without firing an action or calling showPage.
		pageRadioButtons[0].setSelected(true);

		dialog.nextButton = new JButton(navButtonLabels[1]);
		dialog.nextButton.setBackground(Color.WHITE);
		dialog.nextButton.setMinimumSize(AppConstants.navButtonSize);
		dialog.nextButton.setPreferredSize(AppConstants.navButtonSize);
		dialog.nextButton.setMaximumSize(AppConstants.navButtonSize);
		dialog.nextButton.setFocusPainted(false);
		dialog.nextButton.addMouseListener(AppUtils.createHandCursorListener());
		// WizardNextListener is handed the dialog; moving forward happens there, not in this
		// class.
		dialog.nextButton.addActionListener(new WizardNextListener(dialog));
		dialog.bottomBar.add(dialog.nextButton);
		dialog.doneButton = new JButton(navButtonLabels[2]);
		// EmptyWizardListener is attached at construction; showPage adds HelpDoneListener on the
		// first visit to the last page, after which a click runs both.
		dialog.doneButton.addActionListener(new EmptyWizardListener(dialog));
		dialog.doneButton.setBackground(Color.WHITE);
		dialog.doneButton.setMinimumSize(AppConstants.navButtonSize);
		dialog.doneButton.setPreferredSize(AppConstants.navButtonSize);
		dialog.doneButton.setMaximumSize(AppConstants.navButtonSize);
		dialog.doneButton.setFocusPainted(false);
		// Hidden until showPage reaches the last card.
		dialog.doneButton.setVisible(false);
		dialog.doneButton.addMouseListener(AppUtils.createHandCursorListener());
		dialog.bottomBar.add(dialog.doneButton);

		// The metrics content is created in VISUALISATIONS mode, and its panel becomes the SIGNALS
		// tab, padded by 20 pixels on every side.
		groupMetrics = new DialogAboutGSRGroupMetrics(AboutDialogMode.VISUALISATIONS);
		JPanel gsrMetricsPanel = groupMetrics.createContentPanel();
		gsrMetricsPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

		dialog.tabContentCards = new JPanel(new CardLayout());

		// Help pages and the GSR metrics panel are the two tab contents.
		dialog.tabContentCards.setBackground(null);
		// pageCards is added first, so GENERAL is the card CardLayout shows before showTab is
		// called.
		dialog.tabContentCards.add(dialog.pageCards, tabNames[0]);
		dialog.tabContentCards.add(gsrMetricsPanel, tabNames[1]);

		tabTogglePanel = new JPanel();
		tabTogglePanel.setLayout(new BoxLayout(tabTogglePanel, BoxLayout.LINE_AXIS));
		tabTogglePanel.setBackground(null);
		// Outside border of 15 top, 15 left and 10 bottom of empty space, inside a 2-pixel light
		// grey left edge. Each toggle draws its own top, bottom and right edges, so together the
		// row forms joined boxes.
		tabTogglePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(15, 15, 10, 0), BorderFactory.createMatteBorder(0, 2, 0, 0, Color.lightGray)));

		/* Assemble the tab header: one toggle button per tab, grouped so that
		 * only one tab is selected at a time.
		 */
		ButtonGroup tabSelectionGroup = new ButtonGroup();
		// One toggle per tab name, so two toggles in the order GENERAL then SIGNALS.
		for (int i = 0; i < tabNames.length; i++) {
			JToggleButton toggle = new JToggleButton(tabNames[i]);
			toggle.setName(tabNames[i]);
			toggle.setBorder(BorderFactory.createMatteBorder(2, 0, 2, 2, Color.lightGray));
			toggle.setBackground(null);
			// Setting minimum, preferred and maximum to 130 by 40 pins the size, because BoxLayout
			// respects all three.
			toggle.setMinimumSize(new Dimension(130, 40));
			toggle.setPreferredSize(new Dimension(130, 40));
			toggle.setMaximumSize(new Dimension(130, 40));
			toggle.setFocusPainted(false);
			toggle.addMouseListener(AppUtils.createHandCursorListener());
			// Toggle 0 starts selected to match the GENERAL card shown first.
			if (i == 0) {
				toggle.setSelected(true);
			}
			// ToggleSelectionListener is handed both the dialog and the toggle it is attached to.
			toggle.addActionListener(new ToggleSelectionListener(dialog, toggle));
			tabSelectionGroup.add(toggle);
			tabTogglePanel.add(toggle);
			// LinkedHashMap keeps insertion order, so showTab recolours the toggles in tab order.
			// The map is raw, so values come back as Object and are cast.
			toggleButtonsByTab.put(tabNames[i], toggle);
		}

		// We add the all components to the dialog.
		this.getContentPane().setBackground(Color.white);

		// Only pro builds place the tab strip in NORTH; updateTabPanelVisibility likewise acts
		// only in pro builds.
		if (AppConstants.isProVersion()) {
			this.getContentPane().add(dialog.tabTogglePanel, BorderLayout.NORTH);
		}
		// CENTER takes all space left over by NORTH and SOUTH, so the page content grows when the
		// dialog is resized.
		this.getContentPane().add(dialog.tabContentCards, BorderLayout.CENTER);
		this.getContentPane().add(dialog.bottomBar, BorderLayout.SOUTH);

		// Both calls use tabTogglePanel, tabContentCards, bottomBar and groupMetrics, so they must
		// stay last. currentPage is still 0 here, so a pro build with the splash page starts with
		// the tab strip hidden.
		updateTabPanelVisibility();
		// Shows the help pages, makes the bottom bar visible and gives the toggles their first
		// colours.
		showTab(tabNames[0]);
	}

	/* In the pro version the tab panel is shown, except while the splash
	 * page is in view.
	 */
	final void updateTabPanelVisibility() {
		if (AppConstants.isProVersion()) {
			// Worked cases in a pro build: with the splash page, page 0 hides the strip and page 3
			// shows it; without the splash page, it is shown on every page. Non-pro builds leave
			// its visibility untouched.
			if (LauncherConsensys.workspaceDialogShown) {
				if (currentPage == 0) {
					tabTogglePanel.setVisible(false);
				} else {
					tabTogglePanel.setVisible(true);
				}
			} else {
				tabTogglePanel.setVisible(true);
			}
		}
	}

	/**
	 * Handles the toggle behavior of the tabs.
	 *
	 * @param mode the mode
	 */
	final void showTab(String mode) {
		// mode must be one of tabNames. CardLayout.show does nothing for an unknown name, leaving
		// the current card in place while the next line still hides the bottom bar; a null mode
		// throws at the equals call.
		CardLayout cl = (CardLayout) tabContentCards.getLayout();
		cl.show(tabContentCards, mode);

		// The navigation bar belongs to the help pages only, so it is hidden while SIGNALS is
		// shown.
		bottomBar.setVisible(mode.equals(tabNames[0]));
		// Resets the metrics panel to its Group Response section on every call, including a switch
		// back to GENERAL.
		groupMetrics.showSection("Group Response");
		// Colours follow each toggle's selected state, not mode, so the toggle for mode must
		// already be selected for the colours to match the shown card: selected gets white with
		// selectedTextColor, the rest get themeColor with grey text.
		for (Object obj : toggleButtonsByTab.values()) {
			JToggleButton toggle = (JToggleButton) obj;
			if (toggle.isSelected()) {
				toggle.setForeground(AppConstants.selectedTextColor);
				toggle.setBackground(Color.white);
			} else {
				toggle.setForeground(Color.gray);
				toggle.setBackground(AppConstants.themeColor);
			}
		}

	}

	/**
	 * Close and reset.
	 */
	final void closeAndReset() {
		// Hidden first, so the resets below are not seen happening on screen.
		this.setVisible(false);

		//reset values after closing the help screen so that the next time the "?" Menu is opened, the first
		//screen is always shown (which could be either the home or the first help screen depending on
		//what's shown).
		// setSelected does not fire an ActionEvent, so selecting the first radio button does not
		// switch pages by itself. The card is shown explicitly further down.
		pageRadioButtons[0].setSelected(true);
		previousButton.setVisible(false);
		// These visibilities match what showPage sets for page 0, set here without calling it;
		// skipLabel is hidden, whereas the constructor showed it whenever the splash page was in
		// use.
		homeActionPanel.setVisible(true);
		skipLabel.setVisible(false);
		doneButton.setVisible(false);
		nextButton.setVisible(true);
		CardLayout card = (CardLayout) pageCards.getLayout();
		card.show(pageCards, "0");

		//restore the window size fields of the settings dialog
		ApplicationSettingsDialog.windowHeightField.setText(MainWindow.windowHeightSetting.value);
		ApplicationSettingsDialog.windowWidthField.setText(MainWindow.windowWidthSetting.value);
		// isInitialised is set true before the APPLY check, so it is true while the clicked
		// button's listeners run.
		ApplicationSettingsDialog.isInitialised = true;
		// Only when the settings dialog's last button is named APPLY: doClick runs that button's
		// listeners on this thread, then the flag is cleared and the fields are refilled with the
		// main frame's current height and width. Otherwise the fields keep the saved settings and
		// isInitialised stays true.
		if (ApplicationSettingsDialog.lastButton.getName().equals("APPLY")) {
			ApplicationSettingsDialog.lastButton.doClick();
			ApplicationSettingsDialog.isInitialised = false;
			ApplicationSettingsDialog.windowHeightField.setText(Integer.toString(MainWindow.mainFrame.getHeight()));
			ApplicationSettingsDialog.windowWidthField.setText(Integer.toString(MainWindow.mainFrame.getWidth()));
		}

	}

	/**
	 * Takes in the panel name String indexed into the pageCards CardLayout and
	 * displays the page by calling the show method of the pageCards CardLayout.
	 *
	 * @param page the page
	 */
	public final void showPage(String page) {
		// page must be a decimal key that was used in add. CardLayout.show does nothing for an
		// unknown key, but parseInt still stores it in currentPage; a non-numeric string throws
		// NumberFormatException after the lookup.
		CardLayout card = (CardLayout) pageCards.getLayout();
		card.show(pageCards, page);
		currentPage = Integer.parseInt(page);
		// Three cases: any page other than 0 gets a white bar and the previous button. Page 0 with
		// the splash page gets backgroundColor in pro builds (white there) or themeColor
		// otherwise, matching the splash. Page 0 without the splash page is an ordinary help page,
		// so the bar stays white. For example, a non-pro build with the splash page calling
		// showPage("0") paints the bar themeColor and shows homeActionPanel.
		if (currentPage != 0) {
			bottomBar.setBackground(Color.white);
			bottomBar.setBorder(BorderFactory.createMatteBorder(15, 10, 20, 20, Color.white));
			homeActionPanel.setVisible(false);
			previousButton.setVisible(true);
		} else if ((currentPage == 0) && (LauncherConsensys.workspaceDialogShown == true)) {
			if (AppConstants.isProVersion()) {
				bottomBar.setBackground(backgroundColor);
				bottomBar.setBorder(BorderFactory.createMatteBorder(15, 10, 20, 20, backgroundColor));
			} else {
				bottomBar.setBackground(AppConstants.themeColor);
				bottomBar.setBorder(BorderFactory.createMatteBorder(15, 10, 20, 20, AppConstants.themeColor));
			}
			homeActionPanel.setVisible(true);
			previousButton.setVisible(false);
		} else if (currentPage == 0) {
			bottomBar.setBackground(Color.white);
			bottomBar.setBorder(BorderFactory.createMatteBorder(15, 10, 20, 20, Color.white));
			homeActionPanel.setVisible(true);
			previousButton.setVisible(false);
		}
		// The last page is found from the live card count: with 12 cards, page 11 swaps NEXT for
		// DONE. Removing a card would lower this count by one.
		if (currentPage == (pageCards.getComponentCount() - 1)) {
			nextButton.setVisible(false);
			doneButton.setVisible(true);
			// Registration waits for the first visit to the last page and then happens once;
			// because the flag outlives closeAndReset, a reopened dialog keeps these listeners.
			if (!lastPageListenersAdded) {
				doneButton.addActionListener(new HelpDoneListener(this));
				previousButton.addActionListener(new ShowPreviousPanelListener(this));
				lastPageListenersAdded = true;
			}
		} else {
			doneButton.setVisible(false);
			nextButton.setVisible(true);
		}
		// Rechecked after currentPage changes, so in pro builds the tab strip hides on the splash
		// page and reappears on the page after it.
		updateTabPanelVisibility();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// The command is the radio index set in the constructor, so a radio click goes straight to
		// that page; any other source registered with this listener would also need a numeric
		// command.
		showPage(e.getActionCommand());
	}
}
