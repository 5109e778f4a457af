/*
 * Main application window. The constructor sets global Swing defaults, builds MainWindow, takes
 * its Bluetooth and database managers and starts a keep-awake timer. initFrame then installs the
 * content pane, title, size and close handling, and launches the startup worker. Closing goes
 * through MainFrameCloseListener, which calls confirmClose and, on a yes answer, prepareForExit.
 * When the database needs cleanup at exit, confirmClose starts a DatabaseCleanupTask thread and
 * blocks on a modal dialog, which that task ends through disposeExitDialog and ExitDialogDisposer.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.BusyCursor;
import com.elvazo.database.DatabaseManager;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilitiesClosed.AccessLevel;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.guiComponents.GradientIcon;
import com.elvazo.managers.bluetoothManagerPc.BluetoothConnectionListener;
import com.elvazo.managers.bluetoothManagerPc.BluetoothConnectionManager;
import com.elvazo.plot.PlotFrame;
import com.elvazo.settings.SettingsXml;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.util.Iterator;
import java.util.Timer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.IconUIResource;

/**
 * Core frame of the application.
 */
public final class MainFrame extends JFrame {
	
	/**
	 * Built in the constructor; it supplies the content pane and the recording, session and
	 * open-dialog checks used when closing.
	 */
	private MainWindow mainPanel;
	/**
	 * Read from MainWindow after that is built; while it is null, confirmClose skips the
	 * connected-device scan.
	 */
	private BluetoothConnectionManager bluetoothManager;
	private DatabaseManager databaseManager;
	private static final String closeMessage = AppConstants.messages.getString("AreYouSureToCloseApplication");
	private static final String closeTitle = AppConstants.messages.getString("CloseApplication");
	/**
	 * Both flags are read by MainFrameCloseListener: with confirmOnClose false, closing exits
	 * without saving settings; otherwise confirmBeforeClose decides between asking first and
	 * saving straight away.
	 */
	public static boolean confirmOnClose = true;
	public static boolean confirmBeforeClose = true;
	private static boolean closing = false;
	private static DebugLogger log = new DebugLogger("FrameMain", Boolean.FALSE);
	/**
	 * Created once by startKeepAwakeTimer; this class never cancels it.
	 */
	private transient Timer keepAwakeTimer;
	/**
	 * Serves as both the first delay and the period of the keep-awake task, so with 58000 ms it
	 * runs about once a minute.
	 */
	private int keepAwakeIntervalMs = 58000;
	/**
	 * Package-visible so ExitDialogDisposer can reach it; confirmClose assigns it when a cleanup
	 * starts, and disposeExitDialog does nothing while it is null.
	 */
	JDialog exitDialog;
	
	
	/**
	 * Constructor generates and organizes the required swing components for the MainPanel.
	 */
	public MainFrame() {

		// UIManager defaults are global and are read when a component installs its UI, so these
		// puts come before MainWindow is built below so that its components use them.
		UIManager.put("ProgressBar.foreground", new Color(195,214,155));
		UIManager.put("ProgressBar.selectionBackground", Color.gray);
		UIManager.put("ProgressBar.selectionForeground", Color.gray);
		UIManager.put("ProgressBar.border", BorderFactory.createLineBorder(Color.gray));
		
		UIManager.put("OptionPane.background", Color.white);
		UIManager.put("Panel.background", Color.white);
		UIManager.put("InternalFrame.activeTitleBackground", Color.lightGray);
		UIManager.put("InternalFrame.activeTitleForeground", Color.lightGray);
		
		
		UIManager.put("InternalFrame.titleFont", new Font("Calibri",Font.PLAIN,12));
		
		UIManager.put("InternalFrame:InternalFrameTitlePane[Enabled].textForeground", Color.lightGray);
		UIManager.put("InternalFrame:borderColor", Color.lightGray);
		// Each tree icon is loaded from the classpath root and smoothly scaled to 18 by 18 pixels.
		UIManager.put("Tree.closedIcon", new ImageIcon(new ImageIcon(this.getClass().getResource("/folder.png")).getImage().getScaledInstance(18, 18, Image.SCALE_SMOOTH)));
		UIManager.put("Tree.openIcon", new ImageIcon(new ImageIcon(this.getClass().getResource("/folder.png")).getImage().getScaledInstance(18, 18, Image.SCALE_SMOOTH)));
		UIManager.put("Tree.expandedIcon", new ImageIcon(new ImageIcon(this.getClass().getResource("/expanded_square.png")).getImage().getScaledInstance(18, 18, Image.SCALE_SMOOTH)));
		UIManager.put("Tree.collapsedIcon", new ImageIcon(new ImageIcon(this.getClass().getResource("/collapsed_square.png")).getImage().getScaledInstance(18, 18, Image.SCALE_SMOOTH)));
		
		UIManager.put("MenuItem.selectionBackground", Color.white);
		UIManager.put("MenuItem.selectionForeground", new Color(214,102,23));
		UIManager.put("Menu.selectionBackground", Color.white);
		UIManager.put("Menu.selectionForeground", new Color(214,102,23));
		UIManager.put("MenuBar.selectionBackground", Color.white);
		UIManager.put("MenuBar.selectionForeground", new Color(214,102,23));
		UIManager.put("TableHeader.background", new Color(232,232,232));
		UIManager.put("Table.selectionBackground", AppConstants.tableSelectionColor);
		UIManager.put("Button.setBorderPainted",Boolean.FALSE);
		UIManager.put("Button.setFocusPainted",Boolean.FALSE);
		UIManager.put("Button.setContentAreaFilled",Boolean.FALSE);
		
		UIManager.put("Button.setBackground", Color.white);
		
		UIManager.put("ToggleButton.select", Color.white);
		
		UIManager.put("ComboBox.Background",Color.white);
		UIManager.put("ComboBox.selectionBackground",Color.white);
		UIManager.put("ComboBox.selectionForeground",Color.gray);
		
		UIManager.put("Label.foreground", Color.gray);
		UIManager.put("CheckBox.foreground", Color.gray);
		
		UIManager.put("FileChooser.fileNameLabelText","Folder Name");
		UIManager.put("FileChooser.filesOfTypeLabelText","Path Folder");
		
		// One gradient icon instance serves as the thumb for both horizontal and vertical sliders.
		IconUIResource sliderHandle = new IconUIResource(new GradientIcon());
		UIManager.put("Slider.horizontalThumbIcon", sliderHandle);
		UIManager.put("Slider.verticalThumbIcon", sliderHandle);
		UIManager.put("Slider.background", new ColorUIResource(Color.BLACK));
		

		this.setIconImage(AppConstants.appIcon);
		
		// Set the initial position.
		this.setLocationRelativeTo(null);
		// Packs the still-empty frame; initFrame sets the real sizes later.
		this.pack();

		log.print("Default UI Component Colors Applied");

		this.mainPanel = new MainWindow(this);
		log.print("Panel Created");

		// The managers come from MainWindow's static getters, read only after MainWindow has been
		// built above.
		this.bluetoothManager = MainWindow.getBluetoothManager();
		this.databaseManager = MainWindow.getDatabaseManager();
		
		// The timer starts as soon as the frame exists, before initFrame runs.
		startKeepAwakeTimer();

	}

	/**
	 * Both busy-cursor methods act on this frame's root pane, so each start should be matched by a
	 * stop on the same frame.
	 */
	public final void showBusyCursor() {
		JRootPane rootPane = getRootPane();
		BusyCursor.startBusy(rootPane);
	}

	public final void hideBusyCursor() {
		JRootPane rootPane = getRootPane();
		BusyCursor.stopBusy(rootPane);
	}
	
	public final void initFrame() {
		log.print("Frame Start Method");
		// Must run after the constructor, since it installs the panel built there as the content
		// pane.
		this.setContentPane(this.mainPanel.getContentPanel());
		log.print("Panel added to Frame");
				
		String title = AppConstants.appTitle;
		
		// Factory access takes precedence over internal mode, so at most one of the two tags is
		// added; the data-model property then appends a suffix such as " - 64bit".
		if (AppUtils.accessLevel == AccessLevel.FACTORY){
			title += " - " + "Factory";
		}
		else if (AppUtils.getInternalMode()){
			title += " - " + "Internal Use";
		}
		title += " - " + System.getProperty("sun.arch.data.model").toString() + "bit";
		this.setTitle(title);
		this.setIconImage(AppConstants.appIcon);
		this.setMinimumSize(AppConstants.minimumFrameSize);
		this.setPreferredSize(AppConstants.preferredFrameSize);
		this.setLocationRelativeTo(null);
		
        // The frame does nothing on close by itself; MainFrameCloseListener decides, and
        // prepareForExit switches to EXIT_ON_CLOSE when the app should quit.
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new MainFrameCloseListener(this));

		// Use the stored window size unless it is at least full HD, otherwise maximize.
		if (!MainWindow.widthSetting.value.isEmpty() && !MainWindow.heightSetting.value.isEmpty() && ((Integer.parseInt(MainWindow.widthSetting.value)<=1919) || (Integer.parseInt(MainWindow.heightSetting.value)<=1039))){
			// Reached for a stored 1600x900 (width <= 1919) or 1920x1000 (height <= 1039); a
			// non-numeric stored value makes parseInt throw NumberFormatException.
			this.setSize(Integer.parseInt(MainWindow.widthSetting.value), Integer.parseInt(MainWindow.heightSetting.value));
			this.setLocationRelativeTo(null);
		}else{
			// Reached when either stored value is empty or the size is at least 1920x1040, for
			// example 1920x1080; OR-ing keeps the other extended-state bits.
			this.setExtendedState(this.getExtendedState() | Frame.MAXIMIZED_BOTH);
		}
		
		// Any tooltip setting other than "true", ignoring case, disables tooltips.
		ToolTipManager.sharedInstance().setEnabled(Boolean.parseBoolean(MainWindow.tooltipSetting.value));
		// The startup worker runs last, once the frame is fully configured.
		new StartupWorker(this.mainPanel).execute();

	}

	
	final void prepareForExit() {
			System.err.println("InternalFrameWithPlotManager.DEFAULT_PLOT_LENGTH_IN_SECONDS_CURRENT: " + PlotFrame.plotSize);
			ApplicationSettingsDialog.plotLengthCombo.comboBox.setSelectedItem(PlotFrame.plotSize);
			// Copies the current plot length into the settings combo before writing
			// MainWindow.settingsMap to the settings file.
			SettingsXml.writeXmlFile(MainWindow.settingsMap, AppConstants.settingsFolder, AppConstants.settingsFile);
		
		// JFrame applies its default close operation after its window listeners return, so setting
		// EXIT_ON_CLOSE here makes the close event now being handled exit the app.
		this.setDefaultCloseOperation(EXIT_ON_CLOSE);
	}

	
	/**
	 * Returns the JOptionPane result. The caller exits only on YES_OPTION, and CANCEL_OPTION
	 * keeps the frame open.
	 */
	public final int confirmClose(Frame initFrame) {
		// Starts at 0, which equals YES_OPTION, but every branch below overwrites it with the
		// dialog's answer.
		int returned = 0;
		boolean deviceConnected = false;

		// In Bluetooth mode, "connected" means any device in devicesByPort reports isConnected; in
		// other modes it means the database manager is recording.
		if (AppConstants.isBluetoothMode()){
			// Check if any device is still connected.
			if (this.bluetoothManager != null && !BluetoothConnectionListener.devicesByPort.isEmpty()){
				Iterator<String> iterator = BluetoothConnectionListener.devicesByPort.keySet().iterator();
				// Stops at the first connected device or when the keys run out; each value is cast
				// to ShimmerDevice.
				do{
					if(!iterator.hasNext()){
						break;
					}	
					String key = (String)iterator.next();
					ShimmerDevice shimmerBluetooth = (ShimmerDevice) BluetoothConnectionListener.devicesByPort.get(key);

					if(shimmerBluetooth.isConnected()){
						deviceConnected = true;
						break;
					}
				}
				while(true);
			}

		}
		else{
			if (DatabaseManager.isRecording()){
				deviceConnected = true;
			}

		}
		// While something is active, the prompt warns what closing will stop, and no session is
		// saved on this path.
		if(deviceConnected){
			if (AppConstants.isBluetoothMode()) {
				returned = JOptionPane.showConfirmDialog(initFrame, "There are devices connected over Bluetooth. If you close the application, they will be disconnected. \n\n" + closeMessage, closeTitle, JOptionPane.YES_NO_OPTION);
			}
			else {
				returned = JOptionPane.showConfirmDialog(initFrame, "The application is still recording data. If you close the application, recording will end. \n\n" + closeMessage, closeTitle, JOptionPane.YES_NO_OPTION);
			}
		}
		else{
			returned = JOptionPane.showConfirmDialog(initFrame, closeMessage, closeTitle, JOptionPane.YES_NO_OPTION);
			// A session is saved only on a yes answer, in session mode, with an active session
			// that has unsaved changes.
			if (returned == JOptionPane.YES_OPTION && AppConstants.isSessionMode() && MainWindow.isSessionActive() && this.mainPanel.hasUnsavedChanges()){
				MainWindow.saveSession();
			}
		}
		if (returned == JOptionPane.YES_OPTION) {
			
			if(deviceConnected){
				// Bluetooth mode closes all database connections before disconnecting every
				// device; other modes stop the recording.
				if (AppConstants.isBluetoothMode()){
					try {
						databaseManager.closeAllConnections();
					} catch (InterruptedException ex) {
						// An interrupted close is only printed, and disconnecting still goes
						// ahead.
						ex.printStackTrace();
					}
					this.bluetoothManager.disconnectAll();
				}
				else{
					this.mainPanel.stopRecording();
				}
			}
			else{
				if (AppConstants.isDatabaseMode()){
					// check for dialog open
					int openModels = this.mainPanel.checkOpenDialogs();
					// A result of 2 cancels the exit: CANCEL_OPTION makes the close listener skip
					// prepareForExit, so the frame stays open.
					if (openModels == 2)
						return JOptionPane.CANCEL_OPTION;
				}
			}
			
			// Runs in database mode after the branches above, whether or not something was active.
			if (AppConstants.isDatabaseMode()){
				try{
					if (MainWindow.getDatabaseManager().getDatabaseHelper().isCleanupRequired()){
						// This thread's connection is closed first; the cleanup task opens its own
						// connection, cleans, compacts and closes it again.
						MainWindow.getDatabaseManager().getDatabaseHelper().closeConnection();
						// The thread starts before the dialog is built, and its task dismisses the
						// dialog through disposeExitDialog when it finishes or fails.
						Thread exitDatabaseThread = new Thread(new DatabaseCleanupTask(this));
						exitDatabaseThread.start();
						this.exitDialog = new JDialog();
						this.exitDialog.setBackground(null);
						this.exitDialog.setIconImage(AppConstants.appIcon);
						// Because the dialog is application-modal, setVisible(true) below blocks
						// this caller and input to other windows until the dialog is disposed.
						this.exitDialog.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
						
						JPanel messagePanel;
						BorderLayout borderLayoutMain;    
						
						borderLayoutMain = new BorderLayout();
						JLabel messageLabel;
						(messageLabel = new JLabel("Cleaning and Compressing Databases, Note this Can Take a Few Minutes. Thank You For Using NeuroLynQ.")).setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10));
						messageLabel.setHorizontalTextPosition(SwingConstants.CENTER);
						messageLabel.setBackground(null);
						messagePanel = new JPanel();
						messagePanel.setLayout(borderLayoutMain);
						messagePanel.setBackground(null);
						messagePanel.add(messageLabel, BorderLayout.NORTH);
						
						final JProgressBar downloadProgBar;
						(downloadProgBar = new JProgressBar()).setIndeterminate(true);
						downloadProgBar.setBackground(null);
						downloadProgBar.setBorderPainted(true);
						downloadProgBar.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10), BorderFactory.createLineBorder(Color.lightGray, 1)));
						downloadProgBar.setMinimumSize(new Dimension(250, 35));
						downloadProgBar.setPreferredSize(new Dimension(250, 35));
						downloadProgBar.setMaximumSize(new Dimension(250, 35));
						downloadProgBar.setForeground(AppConstants.progressBarColor);
						
						messagePanel.add(downloadProgBar, BorderLayout.SOUTH);
						
						this.exitDialog.setLayout(new BorderLayout());
						this.exitDialog.getContentPane().add(messagePanel);
						// The user cannot close the dialog; only the task's disposal ends it.
						this.exitDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
						this.exitDialog.setTitle("Exiting Application");
						this.exitDialog.pack();
						this.exitDialog.setLocationRelativeTo((JFrame) this);
						// Blocks until ExitDialogDisposer disposes the dialog; the modal loop
						// keeps pumping events, so the posted disposer can run.
						this.exitDialog.setVisible(true);
						this.exitDialog.setAlwaysOnTop(true);
						
					}
					
				}catch(Exception ex){
					// On failure the dialog is dismissed and the yes answer is still returned, so
					// the close listener proceeds with exit.
					ex.printStackTrace();
					disposeExitDialog();
				}
								
			}
			
		}


		return returned;
	}
	
	final void disposeExitDialog() {
		// Called from the cleanup thread, so the disposal is posted to the event thread; nothing
		// happens while no dialog exists.
		if(this.exitDialog != null){
			SwingUtilities.invokeLater(new ExitDialogDisposer(this));
		}
		
	}

	private void startKeepAwakeTimer() {
		// The null check makes repeat calls do nothing, so each frame has one timer; Timer(String)
		// starts a non-daemon thread, which runs until the JVM exits.
		if(keepAwakeTimer == null){
			keepAwakeTimer = new Timer("Consensys_TimerKeepAwake");
			keepAwakeTimer.schedule(new MouseKeepAliveTask(this), 
					keepAwakeIntervalMs, keepAwakeIntervalMs);
		}
	}
	
}
