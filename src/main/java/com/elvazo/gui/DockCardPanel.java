/*
 * Builds and refreshes the Swing view of each connected dock and the devices in its slots. A card
 * layout switches between a no-hardware card and a dock card wrapped in a busy overlay. A
 * DockManager given through setDockManager supplies the docks and devices; buildDockCards turns
 * each dock into a header plus a slot panel, a busy panel or a failure panel, and records each
 * slot panel in cardsByDock by dock name. The later update methods (updateSmartDock, updateDevice,
 * highlightSlot and others) find panels and slots only through that map, so they take effect only
 * after a build. The class also counts devices for summary text, keeps each dock's Select All box
 * in step with its slots, and shows colour-coded test logs in a separate dialog.
 */
package com.elvazo.gui;

import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.gui.components.OverlayContainer;
import com.elvazo.renderedSlotsAndDocks.DockIconMap;
import com.elvazo.renderedSlotsAndDocks.DockIconType;
import com.elvazo.renderedSlotsAndDocks.DockPanel;
import com.elvazo.renderedSlotsAndDocks.RenderedSlot;
import com.elvazo.renderedSlotsAndDocks.ShimmerImagePaths;
import com.elvazo.renderedSlotsAndDocks.ShimmerImageType;
import com.elvazo.renderedSlotsAndDocks.SlotLayeredPane;
import com.elvazo.utilShimmerSoftware.ImageResources;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.comms.wiredProtocol.TestRegistry;
import com.elvazo.consensysApi.Abstract.DeviceRegistry;
import com.elvazo.driver.BluetoothState;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.BluetoothDeviceInfo;
import com.elvazo.driverUtilities.DeviceType;
import com.elvazo.managers.serial.BasicConnection;
import com.elvazo.managers.serial.AbstractDockThread;
import com.elvazo.managers.serial.DockManager;
import com.elvazo.managers.serial.ShimmerDeviceThread;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * Card panel with each dock
 */
public final class DockCardPanel extends JPanel {

	/**
	 * Icon for each dock icon type, refilled from the icon file map every time a panel is
	 * constructed. Being static and public, every instance and any outside code share this one
	 * map.
	 */
	public static HashMap<DockIconType, ImageIcon> dockIcons = new HashMap<DockIconType, ImageIcon>();
	/**
	 * Device images by type, loaded in the constructor, handed to each DockPanel and also used by
	 * the status legend; shared across instances like dockIcons.
	 */
	private static HashMap<ShimmerImageType, Image> shimmerImages = new HashMap<ShimmerImageType, Image>();
	/**
	 * Spinner shown in the busy overlay, scaled to 96 by 96 pixels.
	 */
	private ImageIcon pleaseWaitIcon = new ImageIcon(ImageResources.waitWhiteImage.getScaledInstance(96, 96, Image.SCALE_SMOOTH));
	/**
	 * The leading slash makes getResource resolve from the classpath root, so the class used for
	 * the lookup does not change which image is found.
	 */
	private static final Icon noBaseIcon = new ImageIcon(new ImageIcon(SortHeaderRenderer.class.getResource("/no_base_detected.png")).getImage().getScaledInstance(313, 70, Image.SCALE_SMOOTH));
	/**
	 * Slot panel of each built dock, keyed by the DockPanel's name. It is cleared at the start of
	 * every build and is the source for findDockPanel, findSlot, the select-box logic and the
	 * resize loop.
	 */
	private HashMap<String, DockPanel> cardsByDock = new HashMap<String, DockPanel>();
	/**
	 * Per-dock container with two cards, "Base Card" and "Enable Auto Card", keyed by dock id. It
	 * is not cleared between builds, so a rebuilt dock replaces its old entry.
	 */
	HashMap<String, JPanel> autoCards = new HashMap <String, JPanel>();
	/**
	 * Select All check box of each dock, keyed by dock id. createDockHeader fills it even when the
	 * box is not added to a header.
	 */
	private HashMap<String, Component> selectBoxes = new HashMap<>();
	/**
	 * Legend labels for the status panel. Position i pairs with images[i] in createStatusPanel,
	 * and the constructor swaps in a four-entry array for pairing mode.
	 */
	private static String[] dockStates = { "Docked", "Unknown", "Pending" };
	private static String noHardwareMessage = "No Hardware found!";

	private static Color backgroundColor = Color.white;
	private static final Color panelColor = new Color(232, 232, 232);
	private static final Color borderColor = Color.lightGray;
	static Color textColor = Color.gray;

	static final Color accentColor = new Color(214, 102, 23);
	private static final Font titleFont = new Font("Calibri", Font.BOLD, 18);
	private static final Font headerFont = new Font("Calibri", Font.BOLD, 14);
	private static final Font statusFont = new Font("Calibri", Font.PLAIN, 14);
	private static final Font bodyFont = new Font("Calibri", Font.PLAIN, 13);
	private int slotCount = 0;
	private int deviceCount = 0;
	private int dockCount = 0;
	private int cardHeight = 0;
	private int cardWidth = 0;
	/**
	 * Static, so the last build of any instance sets it for all of them. buildDockCards resets it
	 * to 0.75 for each dock and may lower it, depending on how many docks are already laid out.
	 */
	private static double scaleFactor = 0.75;


	boolean menuEnabled = false; // Sets the menu on the docks available or not

	boolean testMenuEnabled = false; // Sets the features for selecting/customising Base tests to run via the Test
										// menu.
	private boolean dockProgress = false; // Passed on to each DockPanel
	private boolean overallProgress = false; // Shows the header bar of each dock

	private boolean showSummary = true; // Shows the overall device status summary below the docks
	/**
	 * When true, dock panels get 25-pixel padding, multi-dock layouts get borders and the card
	 * scale factor is reduced.
	 */
	private boolean smartDockAutoRead = false;
	private boolean basicDockAutoRead = false;

	private JPanel cardPanel;
	private JPanel loadingPanel;
	private JPanel contentPanel;

	private OverlayContainer busyOverlay;
	private JPanel overlayPanel;

	JLabel titleLabel;
	public JMenuItem resetItem;
	private JMenuItem firmwareItem;
	private JMenuItem configureItem;
	public JMenuItem openSdItem;
	public JMenuItem testMenu;
	public JMenuItem identifyItem;
	public  JMenuItem radioMenu;
	public JRadioButtonMenuItem radioItem;
    /**
     * Radio menu items keyed by their option text, so a caller can pick the item that matches a
     * given state string.
     */
    public Map<String, JRadioButtonMenuItem> radioItems = new HashMap<>();
	private ButtonGroup radioGroup = new ButtonGroup();
	/**
	 * Each entry is a BluetoothState value's toString, and the same string is the key into
	 * radioItems.
	 */
	public String[] radioOptions = {BluetoothState.BT_CLASSIC_BLE_ENABLED.toString(), BluetoothState.BT_CLASSIC_ENABLED.toString(), BluetoothState.BLE_ENABLED.toString()};
	public DockManager dockManager;
	MainWindow mainWindow;

	private DockCardListener cardListener; // Listener bound to the status of each slot
	SlotSelectionCallback dockEventHandler;
	private StateChangeListener statusHandler;

	/**
	 * Loads icons and images and applies the mode and theme chosen by AppConstants. It then builds
	 * the fixed structure: loadingPanel wraps contentPanel, the busy overlay wraps loadingPanel,
	 * and the outer cardPanel holds the "No Dock Card" and "Dock Card" cards that buildDockCards
	 * switches between. Dock contents are not built here; that waits for setDockManager.
	 */
	public DockCardPanel(MainWindow mainWindow) {
		this.mainWindow = mainWindow;
		for(DockIconType i : DockIconMap.iconFileNames.keySet()) {
			dockIcons.put(i, new ImageIcon(new ImageIcon(this.getClass().getResource(DockIconMap.imagePath + DockIconMap.iconFileNames.get(i))).getImage()));
		}

		// Load the Shimmer device images
		for(ShimmerImageType s : ShimmerImagePaths.imagePaths.keySet()) {
			shimmerImages.put(s, new ImageIcon(this.getClass().getResource(ShimmerImagePaths.basePath + ShimmerImagePaths.imagePaths.get(s))).getImage());
		}

		// Pairing mode is tested first, so the alternative theme colours apply only when pairing
		// mode is off. Pairing mode also adds a fourth legend state at the front.
		if (AppConstants.isPairingMode()) {
			noHardwareMessage = "No Base Detected!";
			dockStates = new String[] { "Paired", "Docked", "Unknown", "Pending" };
		} else if (AppConstants.isAlternativeTheme()) {
			backgroundColor = new Color(238,242,248);
			textColor  = new Color(65,105,225);
		}

		contentPanel = new JPanel(new BorderLayout());
		contentPanel.setBackground(backgroundColor);

		loadingPanel = new JPanel(new BorderLayout());
		loadingPanel.setBackground(backgroundColor);
		loadingPanel.add(contentPanel);

		// Overlay for busy message with spinner and label
        JLabel loadingLabel = new JLabel("Please Wait..", pleaseWaitIcon, SwingConstants.CENTER);
        // The overlay text is drawn in the page background colour over the overlay colour.
        loadingLabel.setForeground(backgroundColor);
        loadingLabel.setFont(titleFont);
        loadingLabel.setIconTextGap(20);
        loadingLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        loadingLabel.setVerticalTextPosition(SwingConstants.BOTTOM);

        titleLabel = new JLabel("", SwingConstants.CENTER);
        titleLabel.setForeground(backgroundColor);
        titleLabel.setFont(titleFont);

        JPanel overlayContent = new JPanel(new BorderLayout(0, 30));
        overlayContent.setOpaque(false);
        overlayContent.add(titleLabel, BorderLayout.NORTH);
        overlayContent.add(loadingLabel, BorderLayout.CENTER);

        overlayPanel= new JPanel(new GridBagLayout());
        overlayPanel.setOpaque(false);
        overlayPanel.add(overlayContent);

        // Attach overlay container
        busyOverlay = new OverlayContainer(loadingPanel, AppConstants.overlayColor);

		cardPanel = new JPanel(new CardLayout());

		// A null background makes the panel take its parent's background colour.
		cardPanel.setBackground(null);

		// The card name "No Dock Card" must match the name buildDockCards passes to
		// CardLayout.show when the manager reports no docks.
		if (AppConstants.isAlternativeTheme()) {
			JPanel noDock = new JPanel(new BorderLayout());
			noDock.add(new JLabel(new ImageIcon(
					new ImageIcon(getClass().getResource("/no_base_detected.png")).getImage().getScaledInstance(384, 110, Image.SCALE_SMOOTH))));
			noDock.setBackground(backgroundColor);
			cardPanel.add(noDock, "No Dock Card");
			// The alternative theme never shows the device summary at the bottom.
			showSummary = false;
		} else {
			JLabel noDock = AppUtils.createHeaderLabel(noHardwareMessage, noBaseIcon);
			cardPanel.add(noDock, "No Dock Card");


			// Advanced mode turns on the dock header bars, per-dock progress, the slot menus and
			// the test menu. generateMenuItems is called only here, so the menu item fields stay
			// null in every other mode.
			if (AppConstants.isAdvancedMode()) {
				overallProgress = true;
				smartDockAutoRead = true;
				menuEnabled = true;
				testMenuEnabled = true;
				dockProgress = true;
				generateMenuItems();
				cardPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10), new LineBorder(borderColor, 2)));
			}
		}
		// Added after the no-dock card, so CardLayout shows the no-dock card until a build chooses
		// otherwise.
		cardPanel.add(busyOverlay, "Dock Card");
		// Starts with the spinner overlay removed.
		setBusy(false);

		cardListener = new DockCardListener(this);

		setLayout(new BorderLayout());
		add(cardPanel, BorderLayout.CENTER);

		setBackground(backgroundColor);
	}

	/**
	 * Only the first call schedules DockRefreshTask on the event thread. Later calls just swap the
	 * manager reference, since no shown code resets initScheduled.
	 */
	public final void setDockManager(DockManager dockManager) {
		this.dockManager = dockManager;
		if (!initScheduled) {
			initScheduled = true;
			SwingUtilities.invokeLater(new DockRefreshTask(this));
		}
	}

	boolean initScheduled = false;
	boolean autoRefresh = true;

	/**
	 * Rebuilds every dock card from the manager's current docks, and the order of steps matters.
	 * contentPanel and cardsByDock are emptied first, so lookups during the build see only new
	 * panels. Each dock is added to contentPanel before its slot panel is created. The summary and
	 * the final refreshLayout come last, so card sizes use the finished layout. Also reached
	 * through update after bases are reset.
	 */
	private void buildDockCards(DockManager dockManager) {
		this.dockManager = dockManager;

		contentPanel.removeAll();
		cardsByDock.clear();
		refreshLayout();

		// Only the number of keys in the thread map is used, for deviceCount, which decides
		// whether the legend hides its second state.
		ConcurrentSkipListMap<String, ?> sThreads = this.dockManager.getDeviceThreads();
		ConcurrentSkipListMap<String, AbstractDockThread> dockMaps = this.dockManager.getDocks();

		CardLayout layout = (CardLayout) cardPanel.getLayout();

		// Picks the top-level card: an empty dock map shows the no-hardware message, otherwise the
		// overlay-wrapped content is shown.
		if (dockMaps.isEmpty()) {
			layout.show(cardPanel, "No Dock Card");
		} else {
			layout.show(cardPanel, "Dock Card");
		}

		deviceCount = sThreads.keySet().size();
		dockCount = dockMaps.keySet().size();

		for (AbstractDockThread dockInfo : dockMaps.values()) { //Showing the devices in all the docks
			
			// Basic docks get no visible Select All box; every other dock type does.
			boolean showSelectionBox = false;
			if(!dockInfo.dockType.equals(DeviceType.BASICDOCK)) {
				showSelectionBox = true;
			}
			JPanel header = createDockHeader(dockInfo, showSelectionBox);

			JPanel usbPanel = new JPanel(new BorderLayout());
			usbPanel.setName(dockInfo.dockId);

			usbPanel.setBackground(backgroundColor);
			// Each dock's slot area reports its resizes to ResizeListener.
			usbPanel.addComponentListener(new ResizeListener(this));

			if (smartDockAutoRead) {
				usbPanel.setBorder(BorderFactory.createEmptyBorder(25, 25, 25, 25));
			}

			JPanel mainPanel = new JPanel(new BorderLayout());
			if (overallProgress) {
				mainPanel.add(header, BorderLayout.NORTH);
			}
			mainPanel.add(usbPanel, BorderLayout.CENTER);

			mainPanel.setBackground(backgroundColor);

			if (smartDockAutoRead) {
				// The border between docks is drawn only when more than one dock is present.
				if (this.dockManager.getDocks().size() > 1) {
					mainPanel.setBorder(new LineBorder(borderColor, 2));
				}
			}

			// Per-dock CardLayout. "Base Card" shows first because it is added first; "Enable Auto
			// Card" can be switched in through autoCards to ask for the base to be re-enabled.
			JPanel allData = new JPanel(new CardLayout()); // Create a general card for each Dock mainPanel
			allData.setName(dockInfo.dockId);

			allData.add(mainPanel, "Base Card");

			// Card asking the user to re-enable the Base
			DeviceType t = dockInfo.dockType;
			String name = dockInfo.dockId;
			JLabel autoImage = new JLabel("", SwingConstants.CENTER);
			autoImage.setName(name);
			autoImage.setAlignmentX(Component.CENTER_ALIGNMENT);
			// The re-enable icon is visible only for the two base types; other docks get the
			// message without the icon.
			autoImage.setVisible(t.equals(DeviceType.BASE15) || t.equals(DeviceType.BASE6));
			autoImage.setIcon(dockIcons.get(DockIconType.RESET_SLOTS_GREY));
			autoImage.setOpaque(false);
			autoImage.addMouseListener(AppUtils.createHandCursorListener());
			autoImage.addMouseListener(new EnableAutoListener(this));

			JTextPane autoMessage = new JTextPane();
			autoMessage.setEditable(false);
			autoMessage.setText("Click icon to re-enable Base");
			autoMessage.setFont(headerFont);
			autoMessage.setBackground(null);
			autoMessage.setForeground(textColor);
			StyledDocument autoDoc = autoMessage.getStyledDocument();
			SimpleAttributeSet centered = new SimpleAttributeSet();
			StyleConstants.setAlignment(centered, StyleConstants.ALIGN_CENTER);
			// Centring has to be set as a paragraph attribute on the styled document, because
			// JTextPane has no horizontal alignment setter.
			autoDoc.setParagraphAttributes(0, autoDoc.getLength(), centered, false);

			JPanel autoCard = new JPanel();
			autoCard.setLayout(new BoxLayout(autoCard, BoxLayout.Y_AXIS));
        	autoCard.setBackground(null);
        	autoCard.add(autoImage);
        	autoCard.add(Box.createRigidArea(new Dimension(0, 20)));
        	autoCard.add(autoMessage);

        	JPanel autoMessagePanel = new JPanel(new GridBagLayout());
        	autoMessagePanel.setBackground(backgroundColor);

        	if(dockCount > 1) {
        		autoMessagePanel.setBorder(BorderFactory.createLineBorder(borderColor, 2));
        	}
        	autoMessagePanel.add(autoCard);
			allData.add(autoMessagePanel, "Enable Auto Card");
			autoCards.put(dockInfo.dockId, allData);

			// The layout depends on how many docks contentPanel holds before this one is added.
			// First dock: BorderLayout at scale 0.75. Second dock: a two-column grid, or scale 0.6
			// with smart-dock auto-read plus a 100/20 border. Third and later: one row in pairing
			// mode at 0.75, otherwise two rows at 0.5, or 0.45 with auto-read. With three docks,
			// the last pass leaves a two-row grid at scale 0.5.
			scaleFactor = 0.75;
			if (contentPanel.getComponentCount() <= 0) {
				contentPanel.setLayout(new BorderLayout());
				contentPanel.setBorder(new MatteBorder(0, 0, 0, 0, backgroundColor));

			} else if (contentPanel.getComponentCount() == 1) {// one dock
				contentPanel.setLayout(new GridLayout(0, 2, 20, 20));
				contentPanel.setBorder(new MatteBorder(0, 0, 0, 0, backgroundColor));

				if (smartDockAutoRead) {
					contentPanel.setBorder(new MatteBorder(100, 20, 100, 20, backgroundColor));
					scaleFactor = 0.6;
				}
			} else {
				if (AppConstants.isPairingMode()) {
					contentPanel.setLayout(new GridLayout(1, 0, 20, 20));

				} else {
					contentPanel.setLayout(new GridLayout(2, 0, 20, 20));
					scaleFactor = 0.5;
					if (smartDockAutoRead) {
						scaleFactor = 0.45;
					}
				}
				contentPanel.setBorder(new MatteBorder(10, 10, 10, 10, backgroundColor));
			}
			contentPanel.add(allData);

			// Revalidating here lays contentPanel out again before this dock's slot panel is
			// created and sized below.
			contentPanel.revalidate();
			contentPanel.repaint();

			// Create one DockPanel for the dock and insert into sub-panel
			if (dockInfo.initialised) {
				usbPanel.add(createDockPanel(dockInfo.dockId, dockInfo.dockType));
			} else if (this.dockManager.isBusy()) {
				JPanel busyPanel = createBusyPanel(dockInfo.dockId);
				usbPanel.add(busyPanel);
			} else {
				boolean mDockFail = true;
				String[] status;
				String[] names;

				// Smart docks always reach the failure panel here, because mDockFail is cleared
				// only in the other branch.
				if (dockInfo instanceof BasicConnection) { // case: smartdock
					BasicConnection b = (BasicConnection) dockInfo;
					// Status and names are parallel arrays; createFailedPanel pairs them by index,
					// so both must have the same length.
					status = new String[] { b.baseBslComPort, b.baseUartComPort, b.bslComPort, b.uartComPort, b.drivePath, b.initialised ? "Yes" : "No" };
					names = new String[] { "Base BSL Com Port: ", "Base UART Com Port: ", "BSL Com Port: ", "UART Com Port: ", "Drive Path: ", "Initialised: " };
				} else {
					status = new String[] { dockInfo.bslComPort, dockInfo.uartComPort, dockInfo.drivePath, dockInfo.initialised ? "Yes" : "No" };
					names = new String[] { "BSL Com Port: ", "UART Com Port: ", "Drive Path: ", "Initialised: " };

					// A non-smart dock with non-empty BSL and UART ports is treated as usable even
					// though it is not initialised, so it still gets a slot panel.
					if (AppConstants.isBasicDockSupported() && dockInfo.bslComPort != null && dockInfo.uartComPort != null
							&& !dockInfo.bslComPort.isEmpty() && !dockInfo.uartComPort.isEmpty()) {
						mDockFail = false;
					}
				}

				if (mDockFail) {
					JPanel printFail = createFailedPanel(dockInfo.dockId, dockInfo.dockType, status, names);

					usbPanel.add(printFail);
			} else {
				JPanel dockPanel = createDockPanel(dockInfo.dockId, dockInfo.dockType);
				usbPanel.add(dockPanel);
			}
		}
	}

		// Add the overall status information to the panel, if any devices are found
		DockManager dMan = this.dockManager;
		// Docked and connected devices are gathered only to test whether any exist; the list
		// itself is not displayed.
		List<ShimmerDevice> devices = new ArrayList<>();
		devices.addAll(dMan.getDockedDevices(true));
		devices.addAll(dMan.getConnectedDevices(true));

		int cCount = devices.size();
		if (cCount > 0) {
			if (showSummary) {

				// Any earlier summary is removed from the south region first, so repeated builds
				// replace it rather than stacking copies.
				BorderLayout bl = (BorderLayout) loadingPanel.getLayout();
				if (bl.getLayoutComponent("South") != null) {
					loadingPanel.remove(bl.getLayoutComponent("South"));
				}

				// A single dock, or none, gets a 5-pixel bottom margin under the content.
				if (dockCount <= 1) {
					loadingPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 5, 0, backgroundColor));
				}

				if (dockCount > 0) {
					JPanel statusPanel = createStatusPanel();
					loadingPanel.add(statusPanel, BorderLayout.SOUTH);
				}
			}
		}

		refreshLayout();
	}

	/**
	 * Builds the header bar for one dock. It holds the dock name with a tooltip listing the dock's
	 * ports, then the reset, reset-slots, identify and info icons, and a Select All box. Each
	 * control is named with the dock id so its listener can find the dock from the event source;
	 * only the info icon appends "__" and the type name.
	 */
	private JPanel createDockHeader(AbstractDockThread dockInfo, boolean showSelectionBox) {
		DeviceType dockType = dockInfo.dockType;
		String dockId = dockInfo.dockId;

		JPanel header = new JPanel();
		header.setName(dockId);
		header.setLayout(new BoxLayout(header, BoxLayout.X_AXIS));
		header.setBackground(panelColor);
		header.setBorder(new MatteBorder(0, 0, 2, 0, borderColor));

		JLabel nameLabel = new JLabel(dockId);
		nameLabel.setForeground(textColor);
		nameLabel.setFont(headerFont);
		nameLabel.setBorder(new MatteBorder(12, 10, 12, 10, panelColor));
		nameLabel.setToolTipText(dockId);

		String tooltip = "";
		// Tooltips use HTML so that <br/> puts each port on its own line; other dock classes keep
		// the plain dock id set above.
		if (dockInfo instanceof BasicConnection) {
			BasicConnection smartDock = (BasicConnection) dockInfo;
			tooltip = "Smart Dock: " + dockId + "<br/>Firmware: v" + smartDock.firmwareVersion + "<br/>Base BSL Com Port: " + smartDock.baseBslComPort
					+ "<br/>Base UART Com Port: " + smartDock.baseUartComPort + "<br/>Shimmer BSL Com Port: " + smartDock.bslComPort
					+ "<br/>Shimmer UART Com Port: " + smartDock.uartComPort;
			if (AppConstants.showDrivePath()) {
				tooltip = tooltip + "<br/>Drive Path: " + smartDock.drivePath;
			}
		} else if (dockInfo instanceof ShimmerDeviceThread) {
			tooltip = "Basic Dock: " + dockId + "<br/>Shimmer BSL Com Port: " + dockInfo.bslComPort + "<br/>Shimmer UART Com Port: " + dockInfo.uartComPort;
			if (AppConstants.showDrivePath()) {
				tooltip = tooltip + "<br/>Drive Path: " + dockInfo.drivePath;
			}
		}
		if (!tooltip.isEmpty()) {
			nameLabel.setToolTipText("<html>" + tooltip + "</html>");
		}

		JLabel infoLabel = new JLabel();
		infoLabel.setName(dockId + "__" + dockType.getTypeName());
		// Info is offered for both base types and for basic docks; identify, reset and reset-slots
		// are offered only for the two base types.
		infoLabel.setVisible(dockType.equals(DeviceType.BASE15) || dockType.equals(DeviceType.BASE6) || dockType.equals(DeviceType.BASICDOCK));
		infoLabel.setIcon(dockIcons.get(DockIconType.INFO_DOCK_GREY));
		infoLabel.setHorizontalAlignment(SwingConstants.LEFT);
		infoLabel.setOpaque(false);
		infoLabel.addMouseListener(AppUtils.createHandCursorListener());
		infoLabel.addMouseListener(new InfoDockMouseListener(this));

		JLabel identifyLabel = new JLabel();
		identifyLabel.setName(dockId);
		identifyLabel.setVisible(dockType.equals(DeviceType.BASE15) || dockType.equals(DeviceType.BASE6));
		identifyLabel.setIcon(dockIcons.get(DockIconType.IDENTIFY_DOCK_GREY));
		identifyLabel.setHorizontalAlignment(SwingConstants.LEFT);
		identifyLabel.setOpaque(false);
		identifyLabel.setToolTipText("Identify Base (Base red LEDs will flash after a couple of seconds)");
		identifyLabel.addMouseListener(AppUtils.createHandCursorListener());
		identifyLabel.addMouseListener(new IdentifyDockMouseListener(this));

		JLabel resetLabel = new JLabel();
		resetLabel.setName(dockId);
		resetLabel.setMaximumSize(new Dimension(20, 20));
		resetLabel.setVisible(dockType.equals(DeviceType.BASE15) || dockType.equals(DeviceType.BASE6));
		resetLabel.setSize(28, 28);
		resetLabel.setIcon(dockIcons.get(DockIconType.RESET_DOCK_GREY));
		resetLabel.setHorizontalAlignment(SwingConstants.LEFT);
		resetLabel.setOpaque(false);
		resetLabel.setToolTipText("Reset Base (Base will be Reset)");
		resetLabel.addMouseListener(AppUtils.createHandCursorListener());
		resetLabel.addMouseListener(new ResetDockMouseListener(this));

		JLabel resetShimmersLabel = new JLabel();
		resetShimmersLabel.setName(dockId);
		resetShimmersLabel.setMaximumSize(new Dimension(10, 20));
		resetShimmersLabel.setVisible(dockType.equals(DeviceType.BASE15) || dockType.equals(DeviceType.BASE6));
		resetShimmersLabel.setIcon(dockIcons.get(DockIconType.RESET_SLOTS_GREY));
		resetShimmersLabel.setHorizontalAlignment(SwingConstants.LEFT);
		resetShimmersLabel.setOpaque(false);
		resetShimmersLabel.setToolTipText("Reset Shimmers (Reset Shimmers will reset all shimmers in the Base)");
		resetShimmersLabel.addMouseListener(AppUtils.createHandCursorListener());
		resetShimmersLabel.addMouseListener(new ResetSlotsMouseListener(this));

		List<JLabel> iconLabels = new ArrayList<>();
		iconLabels.add(infoLabel);
		iconLabels.add(resetLabel);
		iconLabels.add(resetShimmersLabel);

		JCheckBox selectAll = new JCheckBox("Select All");
		selectAll.setName(dockId);
		selectAll.setSelected(false);
		selectAll.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10));
		// Starts disabled; updateDevice enables it once the dock has a docked device.
		selectAll.setEnabled(false);
		selectAll.setHorizontalTextPosition(SwingConstants.LEFT);
		selectAll.setFocusable(false);
		selectAll.setBackground(null);
		selectAll.setForeground(textColor);
		selectAll.setVisible(showSelectionBox);
		// Registered under the dock id, which SelectAllListener and refreshSelectBoxes use to
		// match the box to its cardsByDock entry.
		selectBoxes.put(selectAll.getName(), selectAll);
		selectAll.addMouseListener(AppUtils.createHandCursorListener());
		selectAll.addActionListener(new SelectAllListener(this));

		header.add(nameLabel);
		header.add(Box.createHorizontalGlue());
		header.add(resetLabel);
		header.add(Box.createRigidArea(new Dimension(10, 0)));
		header.add(resetShimmersLabel);
		header.add(Box.createRigidArea(new Dimension(10, 0)));
		header.add(identifyLabel);
		header.add(Box.createRigidArea(new Dimension(10, 0)));
		header.add(infoLabel);
		header.add(Box.createRigidArea(new Dimension(10, 0)));
		// Basic mode leaves the box out of the header, but it stays registered in selectBoxes and
		// is still updated.
		if (!AppConstants.isBasicMode()) {
			header.add(selectAll);
		}
		return header;
	}

	/**
	 * Placeholder shown while the manager is busy: a title with the dock name and "Busy", an empty
	 * info line with a rule under it, and the no-dock icon.
	 */
	private JPanel createBusyPanel(String dockName) {
		JPanel slotsPanel = new JPanel(new GridLayout(12, 1));
		slotsPanel.setBackground(backgroundColor);

		JLabel busyLabel = new JLabel("", SwingConstants.CENTER);
		busyLabel.setText(dockName + " Busy");
		busyLabel.setBackground(null);
		busyLabel.setFont(titleFont);
		busyLabel.setForeground(textColor);
		busyLabel.setAlignmentX(Component.CENTER_ALIGNMENT);

		JLabel dockImage = new JLabel();
		dockImage.setIcon(dockIcons.get(DockIconType.NO_DOCK));
		dockImage.setBorder(BorderFactory.createEmptyBorder(40, 20, 40, 20));
		dockImage.setBackground(null);
		dockImage.setOpaque(true);
		dockImage.setAlignmentX(Component.CENTER_ALIGNMENT);

		JLabel infoLabel = new JLabel("");
		infoLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0),
				BorderFactory.createMatteBorder(0, 0, 1, 0, borderColor)));
		infoLabel.setBackground(backgroundColor);
		infoLabel.setFont(headerFont);
		infoLabel.setForeground(textColor);
		infoLabel.setAlignmentX(Component.CENTER_ALIGNMENT);

		JPanel titlePanel = new JPanel(new BorderLayout(0, 10));
		titlePanel.setBackground(null);
		titlePanel.add(busyLabel, BorderLayout.NORTH);
		titlePanel.add(infoLabel);

		JPanel content = new JPanel(new BorderLayout(0, 5));
		content.setBackground(null);
		content.add(titlePanel, BorderLayout.NORTH);
		content.add(slotsPanel);
		content.add(dockImage, BorderLayout.CENTER);

		JPanel wrapper = new JPanel();
		wrapper.setBackground(null);
		wrapper.add(content);
		return wrapper;
	}

	/**
	 * Lists each status entry with a green tick when it is present, or a red cross when it is
	 * missing or "No", and counts the crosses. Empty strings are turned into null first, so both
	 * show as "null" in the text and count as failures. The caller's status array is changed in
	 * place.
	 */
	private JPanel createFailedPanel(String dockName, DeviceType dockType, String[] status, String[] names) {
		JPanel infoPanel = new JPanel(new GridLayout(12, 1));
		infoPanel.setBackground(backgroundColor);

		JLabel failedLabel = new JLabel("", SwingConstants.CENTER);
		failedLabel.setText(dockName + " Failed:");
		failedLabel.setBackground(null);
		failedLabel.setFont(titleFont);
		failedLabel.setForeground(textColor);
		failedLabel.setAlignmentX(Component.CENTER_ALIGNMENT);

		JLabel infoLabel = new JLabel("");
		infoLabel.setText(dockName + " Information:");
		infoLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0),
				BorderFactory.createMatteBorder(0, 0, 1, 0, borderColor)));
		infoLabel.setBackground(backgroundColor);
		infoLabel.setFont(headerFont);
		infoLabel.setForeground(textColor);
		infoLabel.setAlignmentX(Component.CENTER_ALIGNMENT);

		int failCount = 0;
		for (int i = 0; i < status.length; i++) {
			if (status[i] != null && status[i].isEmpty()) {
				status[i] = null;
			}
			JLabel entry = new JLabel(names[i] + status[i]);
			if (status[i] != null && status[i] != "No") {
				entry.setIcon(dockIcons.get(DockIconType.TICK_GREEN));
			} else {
				entry.setIcon(dockIcons.get(DockIconType.CROSS_RED));
				failCount++;
			}
			entry.setBackground(backgroundColor);
			entry.setFont(bodyFont);
			entry.setForeground(textColor);
			entry.setAlignmentX(Component.CENTER_ALIGNMENT);
			infoPanel.add(entry);
		}

		// A single failure can be cleared by reinitialising the dock
		if ((dockType == DeviceType.BASE6 || dockType == DeviceType.BASE15 || dockType == DeviceType.BASICDOCK) && failCount == 1) {
			JLabel reinitLabel = new JLabel("Click this label to reinitialise the " + dockName, SwingConstants.CENTER);
			reinitLabel.setIcon(dockIcons.get(DockIconType.RESET_SLOTS_GREY));
			reinitLabel.setHorizontalAlignment(SwingConstants.LEFT);
			reinitLabel.setOpaque(false);
			reinitLabel.setName(dockName);
			reinitLabel.setForeground(textColor);
			reinitLabel.addMouseListener(AppUtils.createHandCursorListener());
			reinitLabel.addMouseListener(new ReinitialiseDockListener(this));
			infoPanel.add(reinitLabel);
		}

		JPanel titlePanel = new JPanel(new BorderLayout(0, 10));
		titlePanel.setBackground(null);
		titlePanel.add(failedLabel, BorderLayout.NORTH);
		titlePanel.add(infoLabel);

		JPanel content = new JPanel(new BorderLayout(0, 5));
		content.setBackground(null);
		content.add(titlePanel, BorderLayout.NORTH);
		content.add(infoPanel);

		JPanel wrapper = new JPanel();
		wrapper.setBackground(null);
		wrapper.add(content);
		return wrapper;
	}

	/**
	 * Builds the legend row under the docks, pairing each dockStates entry by index with a device
	 * image scaled to 33 by 40 pixels. Outside pairing mode there are three images for three
	 * states; pairing mode uses four of each.
	 */
	private JPanel createStatusPanel() {
		JPanel legend = new JPanel(new GridLayout(1, 4, 10, 0));
		legend.setBackground(backgroundColor);
		legend.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(5, 20, 0, 20, backgroundColor),
						BorderFactory.createMatteBorder(2, 0, 0, 0, borderColor)),
				BorderFactory.createMatteBorder(5, 10, 5, 10, backgroundColor)));

		Image[] images = { shimmerImages.get(ShimmerImageType.SHIMMER3),
				shimmerImages.get(ShimmerImageType.SHIMMER3_BAD),
				shimmerImages.get(ShimmerImageType.SHIMMER3_TRANSPARENT) };
		if (AppConstants.isPairingMode()) {
			images = new Image[] { shimmerImages.get(ShimmerImageType.SHIMMER3_WITH_TICK),
					shimmerImages.get(ShimmerImageType.SHIMMER3),
					shimmerImages.get(ShimmerImageType.SHIMMER3_BAD),
					shimmerImages.get(ShimmerImageType.SHIMMER3_TRANSPARENT) };
		}

		for (int i = 0; i < dockStates.length; i++) {
			JPanel statePanel = new JPanel(new BorderLayout(2, 0));
			statePanel.setName(dockStates[i]);
			statePanel.setBorder(null);
			statePanel.setBackground(backgroundColor);
			statePanel.setToolTipText(dockStates[i]);

			JPanel imagePanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
			imagePanel.setPreferredSize(new Dimension(33, 40));
			imagePanel.setBorder(null);
			imagePanel.setOpaque(false);

			JLabel imageLabel = new JLabel();
			imageLabel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
			imageLabel.setPreferredSize(new Dimension(33, 40));
			imageLabel.setIcon(new ImageIcon(images[i].getScaledInstance(33, 40, Image.SCALE_SMOOTH)));
			imageLabel.setBorder(null);
			imageLabel.setOpaque(false);
			imagePanel.add(imageLabel);

			JLabel stateLabel = new JLabel(dockStates[i]);
			stateLabel.setForeground(textColor);
			stateLabel.setBackground(backgroundColor);
			stateLabel.setFont(statusFont);
			statePanel.add(stateLabel);
			statePanel.add(imagePanel, BorderLayout.WEST);

			// Without any devices the second state is left out
			if (deviceCount <= 0) {
				if (!statePanel.getName().equals(dockStates[1])) {
					legend.add(statePanel);
				}
			} else {
				legend.add(statePanel);
			}
		}

		JPanel wrapper = new JPanel(new GridBagLayout());
		wrapper.setBackground(null);
		wrapper.add(legend);
		return wrapper;
	}

	/**
	 * Creates the slot panel for one dock. Each slot is bound to the shared status listener and,
	 * where the manager has a device under the slot's label, to that device. The panel is then
	 * registered in cardsByDock so later updates can reach it. The vertical glue above and below
	 * centres it in its card.
	 */
	private JPanel createDockPanel(String dockName, DeviceType dockType) {
		ConcurrentSkipListMap<String, ShimmerDevice> sThreads = dockManager.getDevices();

		DockPanel dockPanel = new DockPanel(DockCardPanel.shimmerImages, dockName, dockType, dockProgress);

		// Link the panel to the docking device manager
		for (SlotLayeredPane slot : dockPanel.slots.values()) {
			// Every slot reports to the same DockCardListener, so status changes from any dock
			// come back to this panel.
			slot.bindStatus(cardListener);
			ShimmerDevice device = sThreads.get(slot.slotLabel);
			if (device != null) {
				slot.bindDevice(device);
			}
		}

		// Keep the docked status of each slot identifiable for later updates
		cardsByDock.put(dockPanel.name, dockPanel);

		// Apply the specific cards panel
		JPanel dockCard = new JPanel();
		dockCard.setLayout(new BoxLayout(dockCard, BoxLayout.Y_AXIS));
		dockCard.setBackground(DockCardPanel.backgroundColor);
		dockCard.add(Box.createVerticalGlue());
		dockCard.add(dockPanel);
		dockCard.add(Box.createVerticalGlue());

		return dockCard;
	}

	/**
	 * Replaces the log with logString, coloured word by word: a word containing FAIL is red, PASS
	 * green, WARNING orange, anything else black. FAIL wins because it is checked first. Each line
	 * keeps its leading spaces, its words are rejoined with single spaces and a trailing space,
	 * and it ends with a newline. Example: "  PASS step 2" becomes two spaces, "PASS " in green,
	 * then "step " and "2 " in black. logPane must exist, so openTestLogDialog has to run first.
	 */
	public final void showTestResults(String logString) {
		logPane.setText("");
		SimpleAttributeSet errorStyle = new SimpleAttributeSet();
		StyleConstants.setForeground(errorStyle, Color.RED);

		SimpleAttributeSet successStyle = new SimpleAttributeSet();
		StyleConstants.setForeground(successStyle, Color.GREEN);

		SimpleAttributeSet warningStyle = new SimpleAttributeSet();
		StyleConstants.setForeground(warningStyle, Color.ORANGE);

		SimpleAttributeSet defaultStyle = new SimpleAttributeSet();
		StyleConstants.setForeground(defaultStyle, Color.BLACK);

		String[] lines = logString.split("\\r?\\n");

		StyledDocument doc = logPane.getStyledDocument();

		try {
			for (String line : lines) {
				// Get the current indentation level
				int leadingSpaces = line.stripTrailing().length() - line.trim().length();
				doc.insertString(doc.getLength(), " ".repeat(leadingSpaces), defaultStyle);

				// Splitting on runs of whitespace collapses inner spacing. An empty line yields
				// one empty word and is written as a single space.
				String[] words = line.trim().split("\\s+");
				for (String word : words) {
					SimpleAttributeSet style = defaultStyle;

					if (word.contains("FAIL")) {
						style = errorStyle;
					} else if (word.contains("PASS")) {
						style = successStyle;
					} else if (word.contains("WARNING")) {
						style = warningStyle;
					}

					doc.insertString(doc.getLength(), word + " ", style);
				}

				doc.insertString(doc.getLength(), "\n", defaultStyle);
				// The scroll is queued on the event thread so the caret moves after the text is
				// inserted, keeping the last line in view.
				SwingUtilities.invokeLater(() -> {
					logPane.setCaretPosition(logPane.getDocument().getLength());
				});
			}
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds one message of a running test to the log, coloured as {@link #showTestResults(String)}
	 * colours it. Needs openTestLogDialog to have run first.
	 */
	final void appendLog(String message) {
		// The existing text plus message is re-rendered from scratch. Each rendered line already
		// ends with a newline, so message starts on a new line.
		showTestResults(logPane.getText() + message);
	}

	/**
	 * The dialog is modal, so setVisible blocks the caller until OK disposes it.
	 */
	public static void showTestFailedDialog(JFrame parent) {
		JDialog dialog = new JDialog(parent, "Test Failed", true);
		dialog.setLayout(new BorderLayout());

		JLabel message = new JLabel("The test has failed", SwingConstants.CENTER);

		JButton okButton = new JButton("OK");
		okButton.addActionListener(e -> dialog.dispose());

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(okButton);

		dialog.add(message, BorderLayout.CENTER);
		dialog.add(buttonPanel, BorderLayout.SOUTH);

		dialog.setSize(300, 150);
		dialog.setLocationRelativeTo(parent);
		dialog.setVisible(true);
	}

	/**
	 * Creates a fresh log pane about 80 'W' characters wide and 600 pixels high, disposes any
	 * visible earlier log dialog, and opens a new always-on-top one. Must be called before
	 * showTestResults or appendLog, which write into logPane.
	 */
	protected final void openTestLogDialog() {
		logPane = new JTextPane();
		logPane.setEditable(false);
		FontMetrics fontMetrics = logPane.getFontMetrics(logPane.getFont());
		int charWidth = fontMetrics.charWidth('W');
		int desiredWidth = 80 * charWidth;
		logPane.setPreferredSize(new Dimension(desiredWidth, 600));
		JScrollPane scrollPane = new JScrollPane(logPane);

		if (logDialog.isVisible()) {
			logDialog.dispose();
		}

		logDialog = new JDialog();
		logDialog.setIconImage(AppConstants.appIcon);
        logDialog.setLayout(new BorderLayout());
        // The dialog is shown before its content is added; the pack call afterwards sizes it to
        // the scroll pane.
        logDialog.setVisible(true);

		logDialog.add(scrollPane, BorderLayout.CENTER);
		logDialog.setAlwaysOnTop(true);
        // The window close button does nothing by itself. Closing is left to TestRunningWindowListener.
        logDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		logDialog.pack();

		logDialog.addWindowListener(new TestRunningWindowListener(this));
	}

	/**
	 * Starts as an empty, hidden dialog, so the first openTestLogDialog can call isVisible without
	 * a null check.
	 */
	JDialog logDialog = new JDialog();

	private JTextPane logPane;

	/**
	 * Switches the spinner overlay: busy adds overlayPanel and disables the overlay container,
	 * idle removes overlayPanel and enables it again.
	 */
	public final void setBusy(boolean busy) {
		busyOverlay.setEnabled(!busy);

		if (busy) {
            busyOverlay.add(overlayPanel);
        } else {
            busyOverlay.remove(overlayPanel);
        }
	}

	/**
	 * Switches a CardLayout container to the named card; the cast fails if the container uses any
	 * other layout.
	 */
	private static void showCard(JPanel container, String name) {
		CardLayout layout = (CardLayout) container.getLayout();
		layout.show(container, name);
	}

	/**
	 * Drops the last three characters, so "ABCDEF" becomes "ABC". A name shorter than three
	 * characters throws StringIndexOutOfBoundsException.
	 */
	static String trimSlotSuffix(String slotName) {
		return slotName.substring(0, slotName.length() - 3);
	}

	/** @return how many docks and bases are connected */
	public final int getDockCount() {
		// Returns 0 until setDockManager has been called.
		return dockManager == null ? 0 : dockManager.getDocks().size();
	}

	/** @return how many devices sit in the docks */
	public final int getShimmerCount() {
		// Same guard as getDockCount; with a manager it counts docked devices plus basic-dock
		// entries.
		return dockManager == null ? 0 : countDockedDevices();
	}

	/** Shows the docks of the given manager again, after its bases were reset. */
	public final void update(DockManager manager) {
		// Rebuilds at once on the calling thread, unlike setDockManager, which defers the first
		// build with invokeLater.
		buildDockCards(manager);
	}

	/**
	 * Text form of getDockCount: "0" while no manager is set.
	 */
	public final String getDockCountText() {
		if(dockManager != null)
			return String.valueOf(dockManager.getDocks().size());
		else
			return "0";
	}

	/**
	 * Counts devices with a non-empty key that are docked, plus any device of type BASICDOCK
	 * whether docked or not. Needs a manager; getShimmerCount checks for one first.
	 */
	private int countDockedDevices() {
		ConcurrentSkipListMap<String, ShimmerDevice> map = this.dockManager.getDevices();
		int count = 0;
		for (String key : map.keySet()) {
			if (key != null && !key.isEmpty() && (map.get(key).isDocked() || map.get(key).deviceType == DeviceType.BASICDOCK)) {
				count = count + 1;
			}
		}
		return count;
	}

	int countReadyDevices() {
		return getReadyDevices().size();
	}

	/**
	 * Collects docked devices that are ready, keeping only paired ones in pairing mode. Like the
	 * other device lists, it reads dockManager directly, so a manager must be set.
	 */
	public final List getReadyDevices() {
		List<ShimmerDevice> pairedDevices = new ArrayList<>();
		ConcurrentSkipListMap<String, ShimmerDevice> map = this.dockManager.getDevices();
		for (String key : map.keySet()) {
			if (key != null && !key.isEmpty()
					&& map.get(key).isDocked() && map.get(key).isReady()) {
				if (AppConstants.isPairingMode()) {
					if (map.get(key).pairingStatus.isPaired()) {
						pairedDevices.add(map.get(key));
					}
				} else {
					pairedDevices.add(map.get(key));
				}
			}
		}
		return pairedDevices;
	}

	int countAvailableDevices() {
		return getAvailableDevices().size();
	}

	/**
	 * Collects docked devices: all of them outside pairing mode, and in pairing mode only those
	 * that are paired or whose pairing index is -1. A device that is not docked is added only when
	 * its type is BASICDOCK.
	 */
	public final List getAvailableDevices() {
		List<ShimmerDevice> nonDockedDevices = new ArrayList<>();
		ConcurrentSkipListMap<String, ShimmerDevice> map = this.dockManager.getDevices();
		for (String key : map.keySet()) {
			if (key != null && !key.isEmpty()){
				if(map.get(key).isDocked()){
					if (AppConstants.isPairingMode()) {
						if (map.get(key).pairingStatus.isPaired() || map.get(key).pairingStatus.index == -1) {
							nonDockedDevices.add(map.get(key));
						}
					} else {
						nonDockedDevices.add(map.get(key));
					}
				} else if (map.get(key).deviceType == DeviceType.BASICDOCK) {
					nonDockedDevices.add(map.get(key));
				}
			}
		}
		return nonDockedDevices;
	}

	/**
	 * Uses the same test as getReadyDevices (docked, ready and, in pairing mode, paired), so the
	 * two counts always agree.
	 */
	public final List getStartedDevices() {
		List<ShimmerDevice> startedDevices = new ArrayList<>();
		ConcurrentSkipListMap<String, ShimmerDevice> map = this.dockManager.getDevices();
		for (String key : map.keySet()) {
			if (key != null && !key.isEmpty()
					&& map.get(key).isDocked() && map.get(key).isReady()) {
				if (AppConstants.isPairingMode()) {
					if (map.get(key).pairingStatus.isPaired()) {
						startedDevices.add(map.get(key));
					}
				} else {
					startedDevices.add(map.get(key));
				}
			}
		}
		return startedDevices;
	}

	int countStartedDevices() {
		return getStartedDevices().size();
	}

	/**
	 * Counts selected slots across all built dock panels rather than devices. A selected slot adds
	 * an entry even when the manager has no device under its label. Returns 0 when no manager is
	 * set.
	 */
	public final int countSelectedDevices() {
		List<ShimmerDevice> selectedDevices = new ArrayList<>();
		if (dockManager != null) {
			ConcurrentSkipListMap<String, ShimmerDevice> map = this.dockManager.getDevices();
			Collection<DockPanel> listOfCards = cardsByDock.values();
			for (DockPanel entry : listOfCards) {
				for (SlotLayeredPane slot : entry.slots.values()) {
					if (slot.slotPane.isSelected) {
						selectedDevices.add(map.get(slot.slotLabel));
					}
				}
			}
		}
		return selectedDevices.size();
	}

	/**
	 * Formats docked devices over all known devices; 3 docked out of 5 gives "(3/5)".
	 */
	public final String getDockedSummary() {
        int connectedCount = countDockedDevices();
        int totalDevices = dockManager.getDevices().size();

        return new String("(" + connectedCount + "/" + totalDevices + ")");
    }

    /**
     * Formats ready over docked; 2 ready out of 3 docked gives "(2/3)".
     */
    public final String getReadySummary() {
        int connectedCount = countReadyDevices();
        int totalDevices = countDockedDevices();

        return new String("(" + connectedCount + "/" + totalDevices + ")");
    }

    /**
     * Formats started over docked; started uses the same test as ready.
     */
    public final String getStartedSummary() {
        int startedCount = countStartedDevices();
        int connectedCount = countDockedDevices();

        return new String("(" + startedCount + "/" + connectedCount + ")");
    }

    /**
     * Outside pairing mode, both counts accept exactly the docked devices plus BASICDOCK entries,
     * so the result reads "(n/n)". Only pairing mode can make the first number smaller.
     */
    public final String getAvailableSummary() {
        int nonDockedCount = countAvailableDevices();
        int connectedCount = countDockedDevices();

        return new String("(" + nonDockedCount + "/" + connectedCount + ")");
    }

    /**
     * Passes the smart dock's state, slot states and mode to its panel. Does nothing until a build
     * has registered a panel for that dock id.
     */
    public final void updateSmartDock(BasicConnection dock) {

		DockPanel panel = findDockPanel(dock.dockId);
		if (panel != null) {
			panel.applyState(dock.state, dock.getSlotStates(), dock.dockMode);
		}
    }

    /**
     * Basic docks pass only their overall state.
     */
    public final void updateBasicDock(ShimmerDeviceThread device) {
		DockPanel panel = findDockPanel(device.dockId);
		if (panel != null) {
			panel.setState(device.state);
		}
    }

    /**
     * Binds the device to its slot, then updates the Select All box stored under that slot's name.
     * The box is checked when isAllSelected holds, and enabled when any device whose slot key
     * contains the slot name is docked. Returns early when the device is null or its slot key
     * matches no built panel.
     */
    public final void updateDevice(ShimmerDevice device) {

		SlotLayeredPane slot = null;

		if (device != null) {
			slot = findSlot(device.slotKey);
		}

		if (slot == null || device == null) {
			return;
		}

		slot.bindDevice(device);
		ConcurrentSkipListMap<String, ShimmerDevice> devices = this.dockManager.getDevices();
		// Set to true at the first docked device found, which also ends the loop.
		Boolean active = false;

		for (String slotName : devices.keySet()) {
			ShimmerDevice thread = devices.get(slotName);

			if (thread != null && thread.slotKey.contains(slot.slotName)) {
				if(thread.isDocked()){
					active = true;
					break;
				}
			}
		}

		// selectBoxes is keyed by dock id, so the box changes only when slot.slotName matches one
		// of those keys.
		if(lookupComponent(selectBoxes, slot.slotName) !=  null){
			((JCheckBox) lookupComponent(selectBoxes, slot.slotName)).setSelected(isAllSelected(slot.slotName));
			((JCheckBox) lookupComponent(selectBoxes, slot.slotName)).setEnabled(active);
		}
    }

    /**
     * Re-checks each dock's box against its slots after a selection change, without changing
     * whether the box is enabled.
     */
    public final void refreshSelectBoxes() {
    	selectBoxes.values().forEach(component -> {
	        ((JCheckBox) component).setSelected(isAllSelected(((JCheckBox) component).getName()));
    	});
    }

    /**
     * Returns true only when cardsByDock is non-empty and every docked slot of the dock named
     * boxName is selected. A dock with no docked slots, or a name that matches no dock, also gives
     * true. The break ends only the scan of the current dock.
     */
    private boolean isAllSelected(String boxName) {
    	Boolean selected = true;

    	if(cardsByDock == null || cardsByDock.isEmpty()) {
			selected = false;
		} else {
	    for (String name : cardsByDock.keySet()) {
                DockPanel panel = cardsByDock.get(name);

                if (name.equals(boxName)) {
                    for (SlotLayeredPane slot : panel.slots.values()) {

                    	if (slot.slotPane.isDocked) {
                    		if (!slot.slotPane.isSelected) {
                    			selected = false;
                    			break;
                    		}
                    	}
                    }
                }
            }
		}
		return selected;
    }

    /**
     * Finds the dock from the slot name, sets its LED count, and highlights the slot whose label
     * equals slotName while clearing the highlight on the dock's other slots.
     */
    public final void highlightSlot(String slotName, int ledCount) {
        DockPanel panel = findDockPanel(slotName);
        if(panel != null) {
        	panel.updateSlotLed(ledCount);
        	for(SlotLayeredPane slot : panel.slots.values()){
        		if(slot.slotLabel.equals(slotName)) {
        			slot.setHighlighted(true);
        		} else {
        			slot.setHighlighted(false);
        		}
        	}
        }
    }

    /**
     * Returns the live map rather than a copy, so a caller's changes affect every lookup here.
     */
    public final HashMap getDockPanels(){
    	return cardsByDock;
    }

    /**
     * Rebuilds the dock key from the first two dot-separated parts of the name, so "A.B.3" becomes
     * "A.B". The name needs at least one dot.
     */
    private DockPanel findDockPanel(String slotName) {
		if (cardsByDock.keySet().size() == 0) {
			return null;
		}
		String[] slotNameArray = slotName.split("\\.");
		String baseName = slotNameArray[0] + "." + slotNameArray[1];
		if (cardsByDock.get(baseName) == null) {
			return null;
		}
		return cardsByDock.get(baseName);
	}

    /**
     * Uses the same key rule as findDockPanel, but returns null for an empty name or one without a
     * dot. The slot itself is looked up with the full name.
     */
    public final SlotLayeredPane findSlot(String slotName) {
		if (!slotName.isEmpty()) {
			if (cardsByDock.keySet().size() == 0) {
				return null;
			}
			String[] slotNameArray = slotName.split("\\.");
			if (slotNameArray.length > 1) {
				String baseName = slotNameArray[0] + "." + slotNameArray[1];
				if (cardsByDock.get(baseName) == null) {
					return null;
				}
				if (cardsByDock.get(baseName).slots.get(slotName) == null) {
					return null;
				}
				return cardsByDock.get(baseName).slots.get(slotName);
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Cards are resized first so that revalidate lays them out at their new sizes.
	 */
	void refreshLayout() {
		resizeCards();
		revalidate();
		repaint();
	}

	final void resizeCards() {
		for (DockPanel card : cardsByDock.values()) {
			resizeCard(card);
		}
		repaintCards();
	}

	/**
	 * Height comes from contentPanel, with 200 used when it has not been laid out yet. The height
	 * is scaled by scaleFactor, and the width scales that height again. Example: zero height at
	 * scale 0.75 gives 200 × 0.75 = 150 high and 150 × 0.75 = 112 wide after truncation.
	 * Preferred, maximum and minimum sizes are all set, so the BoxLayout in the dock card keeps
	 * this size.
	 */
	private void resizeCard(DockPanel card) {
		int height = contentPanel.getHeight();
		if (height == 0)
			height = 200;

		cardHeight = (int) (height * scaleFactor);
		cardWidth = (int) (cardHeight * scaleFactor);

		card.setPreferredSize(new Dimension(cardWidth, cardHeight));
		card.setMaximumSize(new Dimension(cardWidth, cardHeight));
		card.setMinimumSize(new Dimension(cardWidth, cardHeight));
	}

	private void repaintCards() {
		for (DockPanel card : cardsByDock.values()) {
			card.revalidate();
			card.repaint();
		}

		// In basic mode with exactly one card of type BASICDOCK, that card gets
		// updateBackground(false).
		if (AppConstants.isBasicMode()){
			if(cardsByDock.size() == 1) {
				for (DockPanel card : cardsByDock.values()) {
					if(card.dockType == DeviceType.BASICDOCK) {
						card.updateBackground(false);
					}
					card.revalidate();
					card.repaint();
				}
			}
		}
	}

	/**
	 * Builds the slot menu items, one Test entry for each key in TestRegistry.tests, and the radio
	 * options; called only in advanced mode.
	 */
	private void generateMenuItems() {

		resetItem = new JMenuItem("Reset");
		resetItem.addMouseListener(new ResetSlotMenuListener(this));

		firmwareItem = new JMenuItem("Firmware");
		firmwareItem.addMouseListener(new SlotSelectionListener(this));

		identifyItem = new JMenuItem("Identify Slot");
		identifyItem.addMouseListener(new IdentifySlotListener(this));

		configureItem = new JMenuItem("Configure");
		configureItem.addMouseListener(new DriverLookupListener(this));

		openSdItem = new JMenuItem("Open SD");
		openSdItem.addMouseListener(new OpenSdListener(this));

		testMenu = new JMenu("Test");

		for (String option : TestRegistry.tests.keySet().toArray(new String[0])) {
			JMenuItem optionItem = new JMenuItem(option);
			optionItem.addActionListener(new ConnectActionListener(this, option));
			testMenu.add(optionItem);
		}

		radioMenu = new JMenu("Radio Options");

		for (String option: radioOptions){
            // radioGroup makes the three options mutually exclusive. The radioItem field ends up
            // holding the last item created.
            radioItem = new JRadioButtonMenuItem(option);
            radioGroup.add(radioItem);
            radioItems.put(option, radioItem);
            radioItem.addActionListener(new BluetoothRadioListener(this, option));
			radioMenu.add(radioItem);
		}
	}

	/**
	 * Returns the mapped component, or null when the key is absent.
	 */
	private static Component lookupComponent(HashMap<String, Component> map, String keyName) {
		if (map.containsKey(keyName)) {
			return map.get(keyName);
		} else {
			return null;
		}
	}

	static JPanel lookupPanel(HashMap<String, JPanel> map, String keyName) {
		if (map.containsKey(keyName)) {
			return map.get(keyName);
		} else {
			return null;
		}
	}

	/**
	 * Until a handler is set, slot clicks send nothing on and Select All changes slots directly.
	 */
	public final void setDockHandler(DockHandler handler) {
		this.dockEventHandler = handler;
	}

	public final void setStatusHandler(HardwareListener handler) {
        this.statusHandler = handler;
    }

	/**
	 * Finds the slot through the device's dock id and slot key; does nothing when either is absent
	 * from the built panels.
	 */
	public final void setSlotSelected(ShimmerDevice dev, boolean status) {
		DockPanel panel = cardsByDock.get(dev.dockId);
		if (panel != null) {
			SlotLayeredPane slot = panel.slots.get(dev.slotKey);
			if (slot != null) {
				slot.setSlotSelected(status);
			}
		}
	}

	private void notifyStatusChange(String dockName, boolean status) {
        // statusHandler is null until setStatusHandler has been called.
        statusHandler.notifyChange(dockName, status);

	}

	/**
	 * Only basic-dock slots and docked slots are passed to the handler, but every click re-binds
	 * the device and refreshes the slot image. Needs dockManager to be set.
	 */
	final void onSlotClicked(RenderedSlot slot) {
		if (slot.slotType == DeviceType.BASICDOCK || slot.isDocked) {
			if(dockEventHandler != null)
				dockEventHandler.slotSelected(slot);
		}

		ConcurrentSkipListMap<String, ShimmerDevice> list = dockManager.getDevices();
		ShimmerDevice device = list.get(slot.slotLabel);
		updateDevice(device);
		slot.refreshSlotImage();
	}

	/**
	 * Labels the item "Unpair" when the device's MAC is among the registry's paired devices and
	 * "Pair" otherwise. The click listener receives only the window, not this device.
	 */
	public static JMenuItem createPairMenuItem(MainWindow mainWindow, ShimmerDevice shimmer) {
        String mac = shimmer.getMacId();
        boolean isPaired = false;
        for (BluetoothDeviceInfo deviceInfo : (Collection<BluetoothDeviceInfo>) DeviceRegistry.getPairedDevices().values()) {
            if (deviceInfo.macAddress.equals(mac)) {
                isPaired = true;
                break;
            }
        }

        String menuText = isPaired ? "Unpair" : "Pair";
        JMenuItem item = new JMenuItem(menuText + " device over BT");
        item.addMouseListener(new PairMenuListener(mainWindow));
        return item;
    }

	/**
	 * The "Select All" box of one dock, named with the dock id: makes every docked slot of that
	 * dock follow the box, through the slot handler when one is set so that the devices table
	 * follows too.
	 */
	static final class SelectAllListener implements java.awt.event.ActionListener {

		private final DockCardPanel owner;

		SelectAllListener(DockCardPanel owner) {
			this.owner = owner;
		}

		@Override
		public void actionPerformed(java.awt.event.ActionEvent event) {
			// The box's name is its dock id, set in createDockHeader.
			JCheckBox box = (JCheckBox) event.getSource();
			DockPanel panel = owner.cardsByDock.get(box.getName());
			if (panel == null) {
				return;
			}
			for (SlotLayeredPane slot : panel.slots.values()) {
				// Only docked slots whose selection differs from the box are changed, so slots
				// that already match are not toggled again. With a handler set, the change goes
				// through slotSelected instead of setting the slot directly.
				if (slot.slotPane.isDocked && slot.slotPane.isSelected != box.isSelected()) {
					if (owner.dockEventHandler != null) {
						owner.dockEventHandler.slotSelected(slot.slotPane);
					} else {
						slot.setSlotSelected(box.isSelected());
					}
				}
			}
			// Re-syncs every box with its slots afterwards, so each box shows the state that
			// resulted.
			owner.refreshSelectBoxes();
		}
	}
}
