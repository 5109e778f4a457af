/*
 * Builds a license management dialog with two cards: MANAGE shows license details and licensee
 * activations, and ACTIVATE embeds the content of a LicenseActivationDialog. showLicenseDetails
 * resets the stored values, shows placeholder labels and starts a LicenseFetchTask.
 * applyLicenseDetails parses the returned maps into the static fields and the activations list,
 * then rebuilds both panels from them. retrievalState drives refreshView, which queues a
 * StatusUpdater on the event thread and at once adds or removes a blocking progress panel on the
 * overlay. Most license values are static, so they are shared by every instance and by the static
 * helpers.
 */
package com.elvazo.gui;

import com.google.gson.internal.LinkedTreeMap;
import com.labs64.netlicensing.domain.vo.Composition;
import com.labs64.netlicensing.domain.vo.ValidationParameters;
import com.labs64.netlicensing.domain.vo.ValidationResult;
import com.labs64.netlicensing.exception.NetLicensingException;
import com.labs64.netlicensing.service.LicenseeService;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.gui.components.OverlayContainer;
import com.elvazo.licensing.LicenseContextHolder;
import com.elvazo.licensing.LicenseHelper;
import com.elvazo.utilShimmerSoftware.ImageResources;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.font.TextAttribute;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * Many fields below are static, so values written by one dialog instance stay in place for the
 * next one and for static callers such as isCurrentSession.
 */
public final class LicenseManagerDialog extends JDialog {

	public static boolean isLicenseLoaded = false;

	public boolean dirty = false;

	static String customerName = "";
	
	private static String floatingModelLabel = "Floating";

	private static String subscriptionModelLabel = "Subscription";

	/**
	 * Holds the license string last passed to showLicenseDetails and is used as the licensee
	 * number in the subscription validation call.
	 */
	public static String licenseString = "";

	/**
	 * Reset to empty on each showLicenseDetails, sent as the sessionId check-in parameter, and
	 * compared by isCurrentSession.
	 */
	static String sessionCode = "";

	/**
	 * Filled only by the subscription branch of applyLicenseDetails and shown in the "License
	 * Expiry" row together with daysRemainingString.
	 */
	private static String expiryDateString = "";

	private static String daysRemainingString = "";

	/**
	 * Read from the license map only for the "Neuro_Flo_Template" template, otherwise set to 0,
	 * and shown only on high-DPI displays.
	 */
	private static int numberOfDevices = 0;

	private static int numberOfActivationsPurchased = 0;

	/**
	 * Incremented once per underscore key found in a floating license map, so it equals the number
	 * of rows appended to activations by that branch.
	 */
	private static int numberOfActivationsActivated = 0;

	/**
	 * Insertion-ordered map from row title to LicenseInfo; its order fixes the order of rows in
	 * the details grid, and it is cleared before each fetch.
	 */
	LinkedHashMap<String,LicenseInfo> alv = new LinkedHashMap<String,LicenseInfo>();
	
	/**
	 * Static maps, so each construction replaces the buttons stored under the same keys rather
	 * than adding new ones.
	 */
	private static LinkedHashMap<String,JToggleButton> jbVector = new LinkedHashMap<String,JToggleButton>();

	private static LinkedHashMap<String,JToggleButton> sideTabs = new LinkedHashMap<String,JToggleButton>();

	private ArrayList<String> footerButtonLabels;

	private ArrayList<String> labelNames;

	/**
	 * Static list of activation rows, cleared at the start of showLicenseDetails and filled by
	 * applyLicenseDetails.
	 */
	private static ArrayList<ProductEntry> activations = new ArrayList<ProductEntry>();

	private ImageIcon icon1;

	ImageIcon infoGreyIcon;

	ImageIcon infoOrangeIcon;

	/**
	 * Built once per class load in the static initialiser and shared by all instances.
	 */
	static ImageIcon tick;

	static ImageIcon cross;

	/**
	 * Any value other than ACTIVATION_RETRIEVAL_IDLE makes updateOverlay disable the content and
	 * show progressPanel over it.
	 */
	public LicenseStatus retrievalState;

	private JPanel contentPanel;

	/**
	 * Holds msgLabel and the "Click here" text; clicks anywhere on it go to an
	 * ActivationMouseListener.
	 */
	private JPanel progressPanel;

	/**
	 * CardLayout holder for the "MANAGE" and "ACTIVATE" cards; CardLayout shows the first card
	 * added, so MANAGE is visible at first.
	 */
	private JPanel mainPanel2RightPanel;

	private JPanel activationsPanel;

	private JPanel detailsPanel;

	private OverlayContainer overlay;

	JLabel msgLabel;

	JTextPane cbLbl;

	LicenseContextHolder licenseClient;

	/**
	 * Only its content pane is used, placed into this dialog's ACTIVATE card.
	 */
	private LicenseActivationDialog licenseeSidePanel;

	static {
		// Touches the license context class so it is initialised first
		boolean offlineMode = LicenseContextHolder.useOfflineMode;

		// Both icons are scaled to 18x18 with smooth scaling so they fit the 25-pixel activation
		// rows.
		tick = new ImageIcon(ImageResources.tickOrangeImage.getScaledInstance(18, 18,
				java.awt.Image.SCALE_SMOOTH));
		cross = new ImageIcon(ImageResources.crossGreyImage.getScaledInstance(18, 18,
						java.awt.Image.SCALE_SMOOTH));
	}

	private static final boolean DEBUG_LOG_ENABLED = true;
	static final DebugLogger LOGGER = new DebugLogger("DialogLicenseManagment", DEBUG_LOG_ENABLED);

	/**
	 * Builds the whole component tree in order: message/progress panel, header, the two cards,
	 * footer, then the overlay that wraps contentPanel as the content pane's only child.
	 */
	public LicenseManagerDialog() {
		jbVector.put("MANAGE", new JToggleButton());
		jbVector.put("ACTIVATE", new JToggleButton());
		
		sideTabs.put("ConsensysPRO", new JToggleButton());
		sideTabs.put("Activity", new JToggleButton());

		footerButtonLabels = new ArrayList<String>();
		footerButtonLabels.add("DONE");

		labelNames = new ArrayList<String>();
		labelNames.add("Name");
		labelNames.add("Action");
		labelNames.add("Status");
		labelNames.add("This PC");

		// These images are loaded from the classpath root; getResource returns null when one is
		// missing, so they must ship with the application.
		ImageIcon icon = new ImageIcon(getClass().getResource("/no data grey.png"));
		Image scaledImage = icon.getImage().getScaledInstance(72, 72, Image.SCALE_SMOOTH);
		icon1 = new ImageIcon(scaledImage);

		ImageIcon icon2 = new ImageIcon(getClass().getResource("/info grey.png"));
		Image scaledImage2 = icon2.getImage().getScaledInstance(14, 14, Image.SCALE_SMOOTH);
		infoGreyIcon = new ImageIcon(scaledImage2);

		ImageIcon icon3 = new ImageIcon(getClass().getResource("/info orange.png"));
		Image scaledImage3 = icon3.getImage().getScaledInstance(14, 14, Image.SCALE_SMOOTH);
		infoOrangeIcon = new ImageIcon(scaledImage3);
		
		// Starting in the idle state means no progress overlay is shown until a fetch or
		// deactivation begins.
		retrievalState = LicenseStatus.ACTIVATION_RETRIEVAL_IDLE;

		// Supplies the context passed to LicenseeService.validate in applyLicenseDetails.
		licenseClient = new LicenseContextHolder();

		setBackground(null);

		setModal(false);
		setTitle("Manage Activations");
		setIconImage(AppConstants.appIcon);
		// This later modality call is the one that takes effect, so while shown the dialog blocks
		// all other windows of the application.
		setModalityType(ModalityType.APPLICATION_MODAL);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// The window can be resized only in internal mode.
		setResizable(AppUtils.getInternalMode());

		msgLabel = new JLabel("", SwingConstants.CENTER);
		msgLabel.setOpaque(false);
		msgLabel.setForeground(LicenseHelper.whiteColor);
		msgLabel.setFont(new Font("Calibri", Font.BOLD, 30));
		msgLabel.setIconTextGap(30);
		msgLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		msgLabel.setVerticalTextPosition(SwingConstants.TOP);
		// Fixed minimum, preferred and maximum size of 390x220 so changing message text does not
		// resize the message panel.
		msgLabel.setMinimumSize(new Dimension(390, 220));
		msgLabel.setPreferredSize(new Dimension(390, 220));
		msgLabel.setMaximumSize(new Dimension(390, 220));

		// A text pane is used so its paragraph can be centred through the styled document below.
		cbLbl = new JTextPane();
		cbLbl.setText("Click here to continue..");
		cbLbl.setEditable(false); // Make it read-only
		cbLbl.setFocusable(false);
		cbLbl.setOpaque(false);
		cbLbl.setForeground(LicenseHelper.whiteColor);
		cbLbl.setFont(new Font("Calibri", Font.BOLD, 17));
		cbLbl.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));

		cbLbl.setPreferredSize(new Dimension(155, 85));

		StyledDocument doc = cbLbl.getStyledDocument();
		SimpleAttributeSet center = new SimpleAttributeSet();
		StyleConstants.setAlignment(center, StyleConstants.ALIGN_CENTER);
		// Centring is applied over the range 0 to the current text length, which covers the text
		// set above.
		doc.setParagraphAttributes(0, doc.getLength(), center, false);

		JPanel messagePanel = new JPanel(new BorderLayout(0, 30));
		messagePanel.setOpaque(false);
		messagePanel.add(msgLabel, BorderLayout.CENTER);

		messagePanel.add(cbLbl, BorderLayout.SOUTH);

		progressPanel = new JPanel(new GridBagLayout());
		progressPanel.setOpaque(false);
		progressPanel.add(messagePanel);

		progressPanel.addMouseListener(new ActivationMouseListener(this));

		// 1. Create Main Container (Top-Level)
		contentPanel = new JPanel(new BorderLayout(20, 20));
		contentPanel.setBackground(AppConstants.panelBackground); // Set a background color for
													// contrast
		contentPanel.add(LicenseHelper.createHeader(this), BorderLayout.NORTH);
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 20, 20, 20));

		// Set Window Size & Position
		setSize(890, 605);
		// High-DPI displays get a window 20 pixels taller (625 instead of 605).
		if (AppConstants.isHighDpi()) {
			setSize(890, 625);
		}
		// Called after setSize so the centring uses the final window size.
		setLocationRelativeTo(null); // Center the window

		// **Manage Panel**
		JLabel leftTitle = new JLabel("Manage Activations", SwingConstants.LEFT);
		leftTitle.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, LicenseHelper.grayColor));
		leftTitle.setForeground(LicenseHelper.grayColor);
		leftTitle.setFont(LicenseHelper.titleFont);

		JPanel leftPanel2 = new JPanel(new BorderLayout(0, 10));
		leftPanel2.setBorder(BorderFactory.createEmptyBorder(20, 20, 0, 0));
		leftPanel2.setBackground(null);
		leftPanel2.add(leftTitle, BorderLayout.NORTH);

		// Inside leftPanel2 (Main Left Panel)
		JPanel panel2 = new JPanel(); // Parent panel for horizontal layout
		panel2.setLayout(new BoxLayout(panel2, BoxLayout.X_AXIS)); // Use BoxLayout for
																	// horizontal
																	// alignment
		panel2.setBackground(null);

		// **License Details Panel (Left Side)**
		JLabel detailsTitle = new JLabel("License Details", SwingConstants.LEFT);
		detailsTitle.setForeground(LicenseHelper.grayColor);
		detailsTitle.setFont(LicenseHelper.headerFont);

		// Its children are replaced wholesale on each fetch, first by a placeholder and then by
		// the key/value grid.
		detailsPanel = new JPanel(new BorderLayout());
		detailsPanel.setBackground(Color.white);
		detailsPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createLineBorder(Color.gray),
				BorderFactory.createEmptyBorder(0, 0, 0, 0)));

		JPanel panel3 = new JPanel(new BorderLayout(0, 10));
		// Preferred and maximum width of 415 keep the horizontal BoxLayout from stretching the
		// details side, leaving the rest of the width to the activations side.
		panel3.setPreferredSize(new Dimension(415, 250));
		panel3.setMaximumSize(new Dimension(415, 250));
		panel3.setBackground(null);
		panel3.add(detailsTitle, BorderLayout.NORTH);
		panel3.add(detailsPanel, BorderLayout.CENTER);

		panel2.add(panel3);
		panel2.add(Box.createRigidArea(new Dimension(20, 0)));

		// **Licensee Activations Panel (Right Side)**
		JLabel activationsTitle = new JLabel("Licensee Activations", SwingConstants.LEFT);
		activationsTitle.setForeground(LicenseHelper.grayColor);
		activationsTitle.setFont(LicenseHelper.headerFont);

		// Later holds the column header in NORTH and the scrolling activation list in CENTER.
		activationsPanel = new JPanel(new BorderLayout(0, 5));
		activationsPanel.setBackground(null);

		JPanel detailsWrapper = new JPanel();
		detailsWrapper.setLayout(new BoxLayout(detailsWrapper, BoxLayout.Y_AXIS));
		detailsWrapper.setBackground(Color.white);
		detailsWrapper.setBorder(BorderFactory.createLineBorder(Color.gray));

		detailsWrapper.add(activationsPanel);

		JPanel panel4 = new JPanel(new BorderLayout(0, 10));
		panel4.setBackground(null);
		panel4.add(activationsTitle, BorderLayout.NORTH);
		panel4.add(detailsWrapper, BorderLayout.CENTER);

		panel2.add(panel4);

		JTextArea descLabel = new JTextArea(
				"Review the licenses' details on the left and managing existing licensee activations on the right. "
						+ "You can only deactivate a license if it's assigned to this PC. To deactivate a license, select 'Deactivate' for the activation name you want to deactivate.");
		descLabel.setForeground(LicenseHelper.grayColor);
		descLabel.setFont(LicenseHelper.bodyFont);
		descLabel.setLineWrap(true);
		descLabel.setWrapStyleWord(true);
		descLabel.setLineWrap(true);
		descLabel.setEditable(false);
		descLabel.setFocusable(false);
		descLabel.setBackground(null);

		JPanel calibrationPanelNew = new JPanel(new BorderLayout(0, 30));
		calibrationPanelNew.setBackground(null);
		calibrationPanelNew.add(descLabel, BorderLayout.NORTH);
		calibrationPanelNew.add(panel2, BorderLayout.CENTER);

		leftPanel2.add(calibrationPanelNew, BorderLayout.CENTER);

		JPanel activatePanel = new JPanel(new BorderLayout(20, 10));
		activatePanel.setBackground(null);
		JPanel fillerPanel = new JPanel();
		fillerPanel.setBackground(null);

		// The dialog is created with this dialog as its third argument.
		licenseeSidePanel = new LicenseActivationDialog(false, false, this);

		activatePanel.add(licenseeSidePanel.getContentPane(), BorderLayout.WEST);
		activatePanel.add(fillerPanel, BorderLayout.CENTER);
		
		// Use CardLayout for mainPanel2RightPanel to switch between MANAGE and ACTIVATE
		mainPanel2RightPanel = new JPanel(new CardLayout());
		mainPanel2RightPanel.setBackground(null);
		mainPanel2RightPanel.add(leftPanel2, "MANAGE");
		mainPanel2RightPanel.add(activatePanel, "ACTIVATE");

		// Wrapper for the card panel
		JPanel splitPanel = new JPanel(new BorderLayout(0, 0));
		splitPanel.setBackground(null);
		splitPanel.add(mainPanel2RightPanel, BorderLayout.CENTER);

		contentPanel.add(splitPanel, BorderLayout.CENTER);

		// ========== FOOTER PANEL ==========
		JPanel footerPanel = new JPanel();
		footerPanel.setLayout(new BoxLayout(footerPanel, BoxLayout.X_AXIS));
		footerPanel.setBackground(null);
		
		// Add space to push buttons to the right
		footerPanel.add(Box.createHorizontalGlue());

		// One button per footer label (only "DONE" here); behaviour comes from the
		// ButtonHoverListener mouse listener, as no ActionListener is added.
		for (int i = 0; i < footerButtonLabels.size(); i++) {
		    JButton button = new JButton(footerButtonLabels.get(i));
		    LicenseHelper.styleButton(button);
		    
		    button.addMouseListener(new ButtonHoverListener(this));
		    
		    footerPanel.add(button);
		    footerPanel.add(Box.createRigidArea(new Dimension(0, 0)));
		}
		
		contentPanel.add(footerPanel, BorderLayout.SOUTH);

		// The overlay is built last so it wraps the finished contentPanel.
		overlay = new OverlayContainer(contentPanel, AppConstants.lastUpdateTime);

		this.getContentPane().setLayout(new BorderLayout(0, 0));
		this.getContentPane().add(overlay, BorderLayout.CENTER);

		this.addWindowListener(new LicenseManagerCloseListener(this));
	}

	/**
	 * Blocks on a message box, then ends the process with status 1, so it never returns.
	 */
	static void showNoLicenseAndExit() {
		JOptionPane.showMessageDialog(null,
				"No license found for this PC!\n\nApplication Closing..",
				"Application Closing..", JOptionPane.INFORMATION_MESSAGE);
		System.exit(1);
	}

	/**
	 * In internal mode an empty license string sets the internal-use failure state and returns
	 * without fetching; otherwise the state is set to in progress first, so the overlay blocks
	 * input before the panels are cleared.
	 */
	public final void showLicenseDetails(String lcStr) {
		if (AppUtils.getInternalMode() && lcStr.isEmpty()) {
			retrievalState = LicenseStatus.ACTIVATION_RETRIEVAL_FAIL_INTERNAL_USE;
			refreshView();
			return;
		} else {
			retrievalState = LicenseStatus.ACTIVATION_RETRIEVAL_IN_PROGRESS;
			refreshView();
		}

		// Clear previous data
		activations.clear();
		// Expiry text, days remaining and device count are not reset here and keep their earlier
		// values until applyLicenseDetails writes them again.
		this.licenseString = lcStr;
		this.customerName = "";
		this.sessionCode = "";
		this.numberOfActivationsPurchased = 0;
		this.numberOfActivationsActivated = 0;

		// Show placeholders while fetching data
		JLabel iconLabel1 = new JLabel("No License Info", icon1, SwingConstants.CENTER);
		iconLabel1.setIconTextGap(15);
		iconLabel1.setForeground(LicenseHelper.grayColor);
		iconLabel1.setFont(LicenseHelper.headerFont);
		iconLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
		iconLabel1.setVerticalTextPosition(SwingConstants.BOTTOM);

		detailsPanel.removeAll();
		detailsPanel.add(iconLabel1);

		JLabel iconLabel2 = new JLabel("No Licensee Info", icon1, SwingConstants.CENTER);
		iconLabel2.setIconTextGap(10);
		iconLabel2.setForeground(LicenseHelper.grayColor);
		iconLabel2.setFont(LicenseHelper.headerFont);
		iconLabel2.setHorizontalTextPosition(SwingConstants.CENTER);
		iconLabel2.setVerticalTextPosition(SwingConstants.BOTTOM);

		activationsPanel.removeAll();
		activationsPanel.add(iconLabel2, BorderLayout.CENTER);

		LOGGER.log("Retrieving License Details..");
		// Cleared before the task starts so the rows built later begin from an empty map.
		alv.clear();
		// Create and execute the background fetching task
		LicenseFetchTask licenseFetchTask = new LicenseFetchTask(this);
		// Started last, once the state, placeholders and cleared collections are in place.
		licenseFetchTask.execute();
	}

	final void deactivateLicense() {
		LOGGER.log("deactivating License..");
		// Setting DEACTIVATION_IN_PROGRESS before starting the worker makes the overlay block the
		// dialog during deactivation.
		this.retrievalState = LicenseStatus.DEACTIVATION_IN_PROGRESS;
		refreshView();
		DeactivationWorker deactivation = new DeactivationWorker(this);
		deactivation.execute();
	}

	static boolean isCurrentSession() {
		// True only when the stored session code equals the application's session key.
		return sessionCode.equals(AppConstants.getSessionKey());
	}

	// Method to set license details from secure server
	void applyLicenseDetails(Object[] lList) {
		LOGGER.log("setLicenseDetailsFromSecureServer..");
		for (Object o : lList) {
			LinkedTreeMap<?, ?> map = (LinkedTreeMap<?, ?>) o;
			if (map.get("licenseTemplateNumber").toString()
					.equals(LicenseActivationDialog.floatingTemplate)) {
				// A "maxSessions" value that is not a plain integer makes parseInt throw
				// NumberFormatException.
				this.numberOfActivationsPurchased = (int) Integer
						.parseInt(map.get("maxSessions").toString());
				// Nested inside the floating check, so the device count is read only when the
				// floating template number is also exactly "Neuro_Flo_Template".
				if (map.get("licenseTemplateNumber").toString()
						.equals("Neuro_Flo_Template")) {
					this.numberOfDevices = (int) Integer
							.parseInt(map.get("number of devices").toString());
				} else {
					this.numberOfDevices = 0;
				}
				this.customerName = (String) map.get("name").toString();
				// Every key containing an underscore counts as one activation; the text after the
				// first underscore is its unique key, e.g. "s_AB_12" gives "AB_12".
				for (Object key : map.keySet()) {
					if (key.toString().contains("_")) {
						final String uniqueActivationKey = key.toString()
								.substring(key.toString().indexOf("_") + 1);
						System.err.println(
								"uniqueActivationKey: " + uniqueActivationKey);
						System.err.println("LocalSettingsConsensys.getSystemSerialNumber(): "
								+ AppConstants.getSystemSerialNumber());
						// The activation is marked as this PC's when its key contains the system
						// serial number anywhere in it.
						boolean pcActivated = uniqueActivationKey
								.contains(AppConstants.getSystemSerialNumber());
						activations.add(new ProductEntry(this, uniqueActivationKey, true, pcActivated));
						this.numberOfActivationsActivated += 1;
					}
				}
			} else if (map.get("licenseTemplateNumber").toString()
					.equals(LicenseActivationDialog.subscriptionTemplate)) {
				// timeVolume is a fallback; a successful validation below overwrites it with a
				// value computed from the expiry date.
				this.daysRemainingString = (String) map.get("timeVolume")
						.toString();

				// Construct payload
				ValidationParameters params = new ValidationParameters();
				// The check-in parameters go under the floating product number with the current
				// session code, while the product number and licensee name identify the request.
				params.put(LicenseActivationDialog.floatingProductNumber, "sessionId", this.sessionCode);
				params.put(LicenseActivationDialog.floatingProductNumber, "action", "checkIn");
				params.setProductNumber(LicenseActivationDialog.productNumber);
				params.setLicenseeName(AppUtils.userName);

				try {
					ValidationResult result = LicenseeService
							.validate(licenseClient.getContext(), this.licenseString, params);

					// If the subscription validation has an "expires" property, it gives both the
					// display date and the days remaining; otherwise today's date and "0" days are
					// shown.
					if (((Composition) result.getValidations()
							.get(LicenseActivationDialog.subscriptionProductNumber))
									.getProperties().get("expires") != null) {
						final String expiryDate = (String) ((Composition) ((Composition) result
								.getValidations().get(LicenseActivationDialog.subscriptionProductNumber))
										.getProperties().get("expires"))
												.toString();
						this.expiryDateString = LicenseHelper.toDisplayDate(expiryDate);
						this.daysRemainingString = LicenseHelper.getDaysRemaining(expiryDate);
					} else {
						this.expiryDateString = new SimpleDateFormat("dd/MM/yyyy")
								.format(new Date());
						this.daysRemainingString = "0";
					}

				} catch (NetLicensingException e) {
					e.printStackTrace();
				}
			}
		}

		// Rows are inserted in display order: Customer, License Model, License Expiry, an optional
		// device row, Activations Purchased, Activations Active.
		alv.put("Customer", new LicenseInfo(this, this.customerName,
				"The customer who this license as been assigned to."));
		alv.put("License Model",
				new LicenseInfo(this,
						subscriptionModelLabel + " and "
								+ floatingModelLabel,
						"Subscription license permits the use of the application for a specified time period after\n"
								+ "which time the subscription must be renewed in order to use the application.\n\n"
								+ "Floating licensing model authorizes the use of an application with the given number of activations.\n"
								+ "The number of concurrent activations is tracked, and the total number of running sessions\n"
								+ "of the licensed application at any time is limited by the maximum allowed activations in the\n"
								+ "floating licenses purchased by the licensee."));
		// With expiryDateString "X" and daysRemainingString "45" the value reads "X (45 days
		// remaining)".
		alv.put("License Expiry",
				new LicenseInfo(this,
						LicenseManagerDialog.expiryDateString + " ("
								+ LicenseManagerDialog.this.daysRemainingString
								+ " days remaining)",
						"The license expiry date is the date at which access to the application\n"
								+ "will be restricted unless the subscription license is renewed.\n\n"
								+ "To renew the subscription license, contact info@licensing.example"));
		// The device-count row exists only on high-DPI displays, so the grid has six rows there
		// and five otherwise.
		if (AppConstants.isHighDpi()) {
			alv.put("Number of Shimmers", new LicenseInfo(this,
				String.valueOf(this.numberOfDevices),
				"This is the maximum number of Shimmers allowed to run concurrently with the software for this license.\n\n"
						+ "To enable the use of more Shimmers for this license, contact info@licensing.example"));
		}
		alv.put("Activations Purchased", new LicenseInfo(this,
				String.valueOf(this.numberOfActivationsPurchased),
				"The number of activations that the customer has purchased.\n"
						+ "This is the maximum number of sessions allowed concurrently for this license.\n\n"
						+ "To purchase more activations for this license, contact info@licensing.example"));
		alv.put("Activations Active", new LicenseInfo(this,
				String.valueOf(this.numberOfActivationsActivated),
				"The number of active activations.\n\n"
						+ "To purchase more activations for this license, contact info@licensing.example"));

		// Panel for keys
		JPanel keysPanel = new JPanel(new GridLayout(alv.size(), 1));
		keysPanel.setBackground(AppConstants.headerBackground);

		// Panel for values
		JPanel valuesPanel = new JPanel();
		valuesPanel.setLayout(new GridLayout(alv.size(), 1));
		valuesPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		valuesPanel.setBackground(null);

		// Populate the key-value panels
		detailsPanel.removeAll();
		// Each entry adds exactly one key label and one value pane, which keeps the two grids the
		// same length.
		for (String key : alv.keySet()) {
			JLabel keyLabel = new JLabel(key + ":", SwingConstants.LEFT);
			keyLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
			keyLabel.setMinimumSize(new Dimension(155, 30));
			keyLabel.setPreferredSize(new Dimension(155, 30));
			keyLabel.setBackground(null);
			keyLabel.setForeground(LicenseHelper.grayColor); // Set text color
			if (AppConstants.useSmallFonts()) {
				keyLabel.setFont(LicenseHelper.smallFont);
			} else {
				keyLabel.setFont(LicenseHelper.bodyFont);
			}
			keysPanel.add(keyLabel);

			JLabel valueLabel = new JLabel(alv.get(key).getKey(),
					SwingConstants.LEFT);
			valueLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
			valueLabel.setMinimumSize(new Dimension(216, 30));
			valueLabel.setPreferredSize(new Dimension(216, 30));
			valueLabel.setBackground(null);
			valueLabel.setForeground(LicenseHelper.grayColor); // Set text color
			if (AppConstants.useSmallFonts()) {
				valueLabel.setFont(LicenseHelper.smallFont);
			} else {
				valueLabel.setFont(LicenseHelper.bodyFont);
			}
			JLabel infoIcon = new JLabel(infoGreyIcon, SwingConstants.CENTER);
			// The icon's component name is set to the row key, so its mouse listener can tell
			// which row was clicked.
			infoIcon.setName(key);
			infoIcon.addMouseListener(AppUtils.createHandCursorListener());
			infoIcon.addMouseListener(new InfoIconMouseListener(this));

			JPanel valuePane = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			// Top padding is 3 pixels on high-DPI and 7 otherwise, to align the value text with
			// the key labels.
			if (AppConstants.isHighDpi()) {
				valuePane.setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 0));
			} else {
				valuePane.setBorder(BorderFactory.createEmptyBorder(7, 0, 0, 0));
			}
			valuePane.setBackground(null);
			valuePane.add(valueLabel);
			valuePane.add(Box.createRigidArea(new Dimension(15, 0)));

			valuePane.add(infoIcon);

			valuesPanel.add(valuePane);
		}

		detailsPanel.add(keysPanel, BorderLayout.WEST);
		detailsPanel.add(valuesPanel, BorderLayout.CENTER);
		detailsPanel.revalidate();
		detailsPanel.repaint();

		// ========== HEADER PANEL ==========
		activationsPanel.removeAll();
		// One header cell per label name (four), matching the four cells of each activation row.
		JPanel headerPanel = new JPanel(new GridLayout(1, labelNames.size()));
		headerPanel.setBackground(AppConstants.headerBackground);
		headerPanel.setPreferredSize(new Dimension(200, 40));

		for (int i = 0; i < labelNames.size(); i++) {
			JLabel headerLabel = new JLabel(labelNames.get(i),SwingConstants.LEFT);
			headerLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
			headerLabel.setForeground(LicenseHelper.grayColor);
			headerLabel.setFont(LicenseHelper.subHeaderFont);
			headerPanel.add(headerLabel);
		}

		// ========== USER DATA TABLE ==========
		JPanel userDataPanel = new JPanel();
		userDataPanel.setLayout(new BoxLayout(userDataPanel, BoxLayout.Y_AXIS));
		userDataPanel.setBackground(null);
		JScrollPane scrollPane = new JScrollPane(userDataPanel);
		scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0)); // Remove scroll border
		scrollPane.getViewport().setBackground(Color.white);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		for (int i = 0; i < activations.size(); i++) {

			ProductEntry productEntry = activations.get(i);
			String productVersion = productEntry.getVersion();
			// Names of 13 or more characters are cut to their first 12, e.g. 15 characters become
			// 12, while a 12-character name is kept; the full text stays in the tooltip.
			if (productVersion.length() >= 13) {
				productVersion = productVersion.substring(0, 12);
			}
			JLabel name = new JLabel(productVersion, SwingConstants.LEFT);
			name.setToolTipText(productEntry.getVersion());
			name.setForeground(LicenseHelper.grayColor);

			JLabel action = new JLabel("", SwingConstants.LEFT);
			// The "Deactivate" link appears for licensed entries or in internal mode; other rows
			// show "N/A" but still get the same click listener.
			if (productEntry.isLicensed() || AppUtils.getInternalMode()) {
				action.setText("Deactivate");
				action.addMouseListener(AppUtils.createHandCursorListener());

				// Make "Deactivate" look like a link
				Font font = action.getFont();
				// Underline is added to the font attributes and a derived font applied so the
				// label looks like a link.
				Map<TextAttribute, Object> attributes = (Map<TextAttribute, Object>) font.getAttributes();
				attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
				action.setFont(font.deriveFont(attributes));
			} else {
				action.setText("N/A");
			}
			if (AppUtils.getInternalMode()) {
				action.setToolTipText(activations.get(i).getName());
			}

			// The label carries the entry name as its component name and a client property from
			// that name to the version, for use by LicenseLabelMouseListener.
			action.setName(activations.get(i).getName());
			action.putClientProperty(activations.get(i).getName(), activations.get(i).getVersion());
			action.setForeground(LicenseHelper.grayColor);
			action.addMouseListener(new LicenseLabelMouseListener(this));

			// The enabled icon fills the "Status" column and the licensed icon the "This PC"
			// column, following the header order.
			JLabel licMapped = new JLabel(productEntry.getEnabledIcon(), SwingConstants.LEFT);
			JLabel pcMapped = new JLabel(productEntry.getLicensedIcon(), SwingConstants.LEFT);

			// Row Panel (Each user entry)
			JPanel rowPanel = new JPanel();
			rowPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
			rowPanel.setLayout(new GridLayout(1, 4, 12, 15));
			// Fixed 390x25 preferred and maximum size stop the vertical BoxLayout from stretching
			// rows to fill the scroll view.
			rowPanel.setPreferredSize(new Dimension(390, 25));
			rowPanel.setMaximumSize(new Dimension(390, 25));
			rowPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
			rowPanel.setBackground(null);
			rowPanel.add(name);
			rowPanel.add(action);
			rowPanel.add(licMapped);
			rowPanel.add(pcMapped);

			JPanel rowPanel2 = new JPanel(new BorderLayout());
			rowPanel2.setLayout(new BoxLayout(rowPanel2, BoxLayout.X_AXIS));
			rowPanel2.setBackground(null);
			rowPanel2.add(rowPanel, BorderLayout.NORTH);

			userDataPanel.add(rowPanel);
		}

		activationsPanel.add(headerPanel, BorderLayout.NORTH);
		activationsPanel.add(scrollPane, BorderLayout.CENTER);

		activationsPanel.revalidate();
		activationsPanel.repaint();
		// Returning to idle after the rebuild makes refreshView remove the progress overlay.
		this.retrievalState = LicenseStatus.ACTIVATION_RETRIEVAL_IDLE;
	    refreshView();
	}

	final void showLicenseNotFound() {
		// The state is set and the view refreshed before the exit path, so the failure state is in
		// place when the exit message is shown outside internal mode.
		this.retrievalState = LicenseStatus.ACTIVATION_RETRIEVAL_FAIL_LICENSE_NOT_FOUND;
		refreshView();
		if (!AppUtils.getInternalMode()) {
			LicenseHelper.exitWithMessage(
					"The license for this PC's software has been deactivated!\n\n"
							+ "Application Closing..");
		}
	}

	final void refreshView() {
		// StatusUpdater is queued to run later on the event thread, while updateOverlay runs at
		// once on the calling thread, so the overlay changes before the status text does.
		SwingUtilities.invokeLater(new StatusUpdater(this));
		updateOverlay();
	}
	
	/**
	 * Idle enables the overlay and removes progressPanel; any other state disables it and adds
	 * progressPanel. Swing detaches a component from its parent before adding it, so repeated
	 * non-idle calls do not stack copies.
	 */
	public final void updateOverlay() {
		if (retrievalState == LicenseStatus.ACTIVATION_RETRIEVAL_IDLE) {
			// Switch back to main panel
	        overlay.setEnabled(true);
			overlay.remove(progressPanel);
		} else {
			overlay.setEnabled(false);
			// Keep main panel but block interactions
			overlay.add(progressPanel);
		}
	}
	
	
}
