/*
 * Runs a modal dialog that takes the user from choosing a hardware version to choosing a firmware
 * file and starting programming. An outer card layout switches between a hardware picker page and
 * a firmware page, and the firmware page holds two tab cards: a simple panel and an advanced table
 * panel. Callers pass in the hardware versions through setHardwareVersions, which loads that
 * version's firmware files from five directories into a map keyed by name, and pass in the devices
 * through one of two setters, which also fixes the device mode. The PROGRAM button's listener then
 * reads the current selection, checks it against the hardware and hands the work to the main
 * window's progress panel.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilities.HardwareNames;
import com.elvazo.driverUtilitiesClosed.AccessLevel;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.driverUtilitiesClosed.BootstrapFile;
import com.elvazo.guiComponents.StringTableModel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public final class BootstrapRepository extends JDialog {
   /**
    * Index-aligned with tabCommands: the button built from tabNames[i] gets tabCommands[i] as its
    * action command.
    */
   private String[] tabNames = new String[]{"QUICK", "OTHER"};
   /**
    * These strings are used three ways: as the card names in firmwareCards, as the action commands
    * of the tab buttons, and as the values of selectedTab. All three must stay identical.
    */
   static final String[] tabCommands = new String[]{"Simple Firmware Card", "Advanced Firmware Card"};
   /**
    * NavigationListener tells the buttons apart by index: entry 0 closes the dialog and entry 1
    * moves on to the firmware page.
    */
   private static final String[] navButtonNames = new String[]{"CLOSE", "NEXT"};
   /**
    * Maps Integer hardware ids to ImagePair values. Because it is a TreeMap, the picker lays the
    * versions out in ascending id order and firstKey returns the lowest id.
    */
   TreeMap hardwareVersions = new TreeMap();
   /**
    * Keys are file names including the extension, so "a.txt" and "a.hex" are separate entries.
    * Values are the parsed BootstrapFile objects.
    */
   private TreeMap firmwareFiles = new TreeMap();
   /**
    * Keys are the hardware id written as a string, which is also each label's component name. The
    * map is rebuilt on every buildHardwarePanel call.
    */
   private TreeMap hardwareLabels = new TreeMap();
   private JPanel cardPanel;
   private JPanel contentPanel;
   JPanel tabPanel;
   private JPanel hardwarePanel;
   JPanel firmwareCards;
   private JPanel buttonPanel;
   private JPanel topPanel;
   Color selectedColor;
   private Color mutedColor;
   private Font boldSmallFont;
   private Font smallFont;
   private Font titleFont;
   private Font subtitleFont;
   public static Border selectedBorder;
   public static Border unselectedBorder;
   private JButton backButton;
   private JButton programButton;
   /**
    * This field is static, so it is shared across dialogs. Each construction replaces it, and
    * ProgramButtonListener and syncReloadCheckBox always work on the box of the most recently
    * built dialog.
    */
   static JCheckBox reloadCheckBox;
   protected JCheckBox factoryResetCheckBox;
   private LabelPanel simpleFirmwarePanel;
   private BootstrapPanel advancedFirmwarePanel;
   MainWindow parentApp;
   DeviceManagerPanel deviceManagerPanel;
   private StringTableModel statusView;
   List selectedDevices;
   List bootstrapDevices;
   public String selectedTab;
   private String selectedFirmware;
   private String hardwareName;
   /**
    * Set by whichever of setSelectedDevices or setBootstrapDevices ran last. ProgramButtonListener
    * uses it to choose between the device path and the bootstrap path.
    */
   public int deviceMode;
   /**
    * A value of -1 means no version is picked yet. While the value is negative, the NEXT button
    * does nothing.
    */
   int selectedHardwareId;

   public BootstrapRepository(MainWindow parentApp) {
      this.statusView = new StringTableModel();
      this.selectedDevices = new ArrayList();
      this.bootstrapDevices = new ArrayList();
      this.selectedTab = "Simple Firmware Card";
      this.hardwareName = "Unknown";
      this.deviceMode = DeviceMode.DEVICES;
      this.selectedHardwareId = -1;
      this.parentApp = parentApp;
      this.setTitle("Firmware Selection");
      this.setMinimumSize(new Dimension(870, 610));
      this.setSize(810, 610);
      this.setIconImage(AppConstants.APP_ICON);
      this.setLocationRelativeTo(null);
      // Application-modal: input to the application's other windows is blocked until this dialog
      // closes.
      this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
      this.setResizable(false);
      this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      this.setLayout(new BorderLayout());
      ((JComponent)this.getContentPane()).setBorder(BorderFactory.createMatteBorder(7, 7, 7, 7, Color.lightGray));
      this.selectedColor = AppConstants.ACCENT_COLOR;
      this.mutedColor = Color.gray;
      this.titleFont = new Font("Calibri", Font.BOLD, 24);
      this.subtitleFont = new Font("Calibri", Font.PLAIN, 18);
      this.boldSmallFont = new Font("Calibri", Font.BOLD, 14);
      this.smallFont = new Font("Calibri", Font.PLAIN, 13);
      this.tabPanel = new JPanel();
      this.tabPanel.setLayout(new BoxLayout(this.tabPanel, BoxLayout.X_AXIS));
      this.tabPanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 20, 0));
      this.tabPanel.setBackground(Color.white);
      Dimension tabSize;
      (tabSize = new Dimension()).width = 140;
      tabSize.height = 35;

      for(int i = 0; i < this.tabNames.length; ++i) {
         new JButton(this.tabNames[i]);
         JButton tabButton;
         (tabButton = new JButton(this.tabNames[i])).setName(this.tabNames[i]);
         // QUICK starts in the selected style because selectedTab starts on the simple card.
         if (tabButton.getName().equals("QUICK")) {
            tabButton.setBackground(Color.white);
            tabButton.setForeground(this.selectedColor);
            tabButton.setFocusPainted(false);
            tabButton.setBorder(BorderFactory.createLineBorder(Color.lightGray, 2));
         } else {
            tabButton.setBackground(Color.lightGray);
            tabButton.setForeground(Color.gray);
            tabButton.setBorder(BorderFactory.createLineBorder(Color.lightGray, 2));
            tabButton.setFocusPainted(false);
         }

         tabButton.setHorizontalAlignment(SwingConstants.CENTER);
         tabButton.setMinimumSize(tabSize);
         tabButton.setMaximumSize(tabSize);
         tabButton.setPreferredSize(tabSize);
         // The action command is the name of the card to show; TabSelectListener passes it
         // straight to the CardLayout.
         tabButton.setActionCommand(tabCommands[i]);
         tabButton.addMouseListener(AppUtils.createHandCursorListener());
         tabButton.addActionListener(new TabSelectListener(this));
         this.tabPanel.add(tabButton);
      }

      this.firmwareCards = new JPanel(new CardLayout());
      this.simpleFirmwarePanel = new LabelPanel();
      this.simpleFirmwarePanel.setListener(this);
      this.advancedFirmwarePanel = new BootstrapPanel();
      this.advancedFirmwarePanel.setBootstrapSource(this);
      // The card names must match tabCommands, or switching tabs would show nothing.
      this.firmwareCards.add(this.simpleFirmwarePanel, "Simple Firmware Card");
      this.firmwareCards.add(this.advancedFirmwarePanel, "Advanced Firmware Card");
      this.topPanel = new JPanel(new BorderLayout());
      this.topPanel.setBorder(BorderFactory.createMatteBorder(10, 0, 10, 0, Color.white));
      this.topPanel.add(this.tabPanel, "North");
      this.topPanel.add(this.firmwareCards);
      JPanel headerPanel;
      (headerPanel = new JPanel(new BorderLayout())).setBorder(new EmptyBorder(30, 20, 0, 0));
      headerPanel.setBackground(Color.white);
      JLabel headerLabel;
      (headerLabel = new JLabel("FIRMWARE BOOTSTRAPS", SwingConstants.LEFT)).setBackground(null);
      headerLabel.setFont(new Font("Calibri", Font.BOLD, 18));
      headerLabel.setForeground(Color.gray);
      headerPanel.add(headerLabel);
      JPanel notePanel;
      (notePanel = new JPanel()).setLayout(new BoxLayout(notePanel, BoxLayout.X_AXIS));
      notePanel.setBackground(Color.white);
      notePanel.setBorder(BorderFactory.createEmptyBorder(0, 30, 0, 30));
      JPanel noteLabelPanel;
      (noteLabelPanel = new JPanel()).setLayout(new BoxLayout(noteLabelPanel, BoxLayout.Y_AXIS));
      noteLabelPanel.setBackground(Color.white);
      JLabel noteLabel;
      (noteLabel = new JLabel("Note: ")).setForeground(this.mutedColor);
      noteLabel.setFont(this.boldSmallFont);
      noteLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
      JTextArea noteText;
      (noteText = new JTextArea("Consensys does not support Shimmer configuration or Shimmer data capture with BtStream firmware. If you want to perform either of these Shimmer operations over Bluetooth, program the Shimmers with LogAndStream firmware.")).setPreferredSize(new Dimension(600, 48));
      noteText.setForeground(this.mutedColor);
      noteText.setFont(this.smallFont);
      noteText.setEditable(false);
      noteText.setFocusable(false);
      noteText.setLineWrap(true);
      noteText.setWrapStyleWord(true);
      noteLabelPanel.add(noteLabel);
      noteLabelPanel.add(Box.createRigidArea(new Dimension(0, 23)));
      notePanel.add(noteLabelPanel);
      notePanel.add(noteText);
      this.contentPanel = new JPanel(new BorderLayout());
      this.contentPanel.add(headerPanel, "North");
      this.contentPanel.add(this.topPanel);
      // The note only appears in extended mode.
      if (AppConstants.isExtendedMode()) {
         this.contentPanel.add(notePanel, "South");
      }

      Dimension buttonSize;
      (buttonSize = new Dimension()).width = 120;
      buttonSize.height = 35;
      this.backButton = new JButton("BACK");
      this.backButton.setFocusable(false);
      this.backButton.setBackground(Color.white);
      this.backButton.setOpaque(true);
      this.backButton.setMinimumSize(buttonSize);
      this.backButton.setPreferredSize(buttonSize);
      this.backButton.setMaximumSize(buttonSize);
      this.backButton.setHorizontalTextPosition(SwingConstants.RIGHT);
      this.backButton.addMouseListener(AppUtils.createHandCursorListener());
      this.backButton.addActionListener(new BackButtonListener(this));
      // The initial state comes from shouldReloadByDefault. The box is created even when it is not
      // added to the panel, because ProgramButtonListener reads it in every mode.
      reloadCheckBox = createCheckBox("Reload configuration after firmware write", shouldReloadByDefault());
      this.factoryResetCheckBox = createCheckBox("BT Factory Reset", false);
      this.programButton = new JButton("PROGRAM");
      this.programButton.setFocusable(false);
      this.programButton.setBackground(Color.white);
      this.programButton.setOpaque(true);
      this.programButton.setMinimumSize(buttonSize);
      this.programButton.setPreferredSize(buttonSize);
      this.programButton.setMaximumSize(buttonSize);
      this.programButton.setHorizontalTextPosition(SwingConstants.LEFT);
      this.programButton.addMouseListener(AppUtils.createHandCursorListener());
      this.programButton.addActionListener(new ProgramButtonListener(this));
      this.buttonPanel = new JPanel();
      this.buttonPanel.setLayout(new BoxLayout(this.buttonPanel, BoxLayout.X_AXIS));
      this.buttonPanel.setBackground(Color.white);
      this.buttonPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
      this.buttonPanel.add(this.backButton);
      this.buttonPanel.add(Box.createHorizontalGlue());
      // In extended mode the reload box is shown, and the factory reset box is added as well only
      // in internal mode. Outside extended mode, neither box is visible and PROGRAM sits alone on
      // the right.
      if (AppConstants.isExtendedMode()) {
         if (AppUtils.getInternalMode()) {
            this.buttonPanel.add(this.factoryResetCheckBox);
            this.buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
         }

         this.buttonPanel.add(reloadCheckBox);
         this.buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
      }

      this.buttonPanel.add(this.programButton);
      // At this point hardwareVersions is still empty, so the picker is built without images.
      // setHardwareVersions rebuilds it later.
      this.buildHardwarePanel();
      JPanel firmwarePage;
      (firmwarePage = new JPanel(new BorderLayout())).setBackground(null);
      firmwarePage.add(this.contentPanel, "Center");
      firmwarePage.add(this.buttonPanel, "South");
      this.cardPanel = new JPanel(new CardLayout());
      this.cardPanel.setBackground(null);
      // HARDWARE is added first, so the CardLayout shows it until showCard switches pages.
      this.cardPanel.add(this.hardwarePanel, "HARDWARE");
      this.cardPanel.add(firmwarePage, "FIRMWARE");
      this.add(this.cardPanel, "Center");
   }

   private void buildHardwarePanel() {
      JLabel titleLabel;
      (titleLabel = new JLabel("Select Shimmer hardware version")).setBackground(null);
      titleLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
      titleLabel.setForeground(this.mutedColor);
      titleLabel.setFont(this.titleFont);
      JLabel subtitleLabel;
      (subtitleLabel = new JLabel("Can only program one version of the Shimmer platform at any one time!")).setBackground(null);
      subtitleLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
      subtitleLabel.setForeground(this.mutedColor);
      subtitleLabel.setFont(this.subtitleFont);
      JPanel titlePanel;
      (titlePanel = new JPanel()).setLayout(new BoxLayout(titlePanel, BoxLayout.Y_AXIS));
      titlePanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
      titlePanel.setBackground(null);
      titlePanel.add(titleLabel);
      titlePanel.add(Box.createVerticalStrut(20));
      titlePanel.add(subtitleLabel);
      JPanel hardwareGrid;
      (hardwareGrid = new JPanel(new GridLayout(1, this.hardwareVersions.size(), 40, 0))).setBackground(null);
      hardwareGrid.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 0, 15, 0), BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.lightGray, 2), BorderFactory.createEmptyBorder(40, 40, 40, 40))));
      boolean first = true;
      // Labels from an earlier build are dropped so that selectHardwareLabel only walks the
      // current ones.
      this.hardwareLabels.clear();
      Iterator hardwareIds = this.hardwareVersions.keySet().iterator();

      while(hardwareIds.hasNext()) {
         int hardwareId = (Integer)hardwareIds.next();
         JLabel imageLabel;
         (imageLabel = new JLabel(new ImageIcon(((ImagePair)this.hardwareVersions.get(hardwareId)).hoverImages[0]))).setName(String.valueOf(hardwareId));
         imageLabel.setBorder(unselectedBorder);
         imageLabel.setOpaque(true);
         imageLabel.addMouseListener(AppUtils.createHandCursorListener());
         // One listener handles the click (selection) and the border change on hover.
         imageLabel.addMouseListener(new HardwareSelectListener(this));
         this.hardwareLabels.put(String.valueOf(hardwareId), imageLabel);
         JLabel nameLabel;
         (nameLabel = new JLabel((String)HardwareNames.BY_ID.get(hardwareId), SwingConstants.CENTER)).setForeground(this.mutedColor);
         nameLabel.setFont(this.boldSmallFont);
         JPanel hardwareItem;
         (hardwareItem = new JPanel(new BorderLayout(0, 20))).setBackground(null);
         hardwareItem.add(imageLabel, "Center");
         hardwareItem.add(nameLabel, "South");
         hardwareGrid.add(hardwareItem);
         // the first hardware version starts out selected
         if (first) {
            this.selectHardwareLabel(imageLabel);
            first = false;
         }
      }

      JPanel gridWrapper;
      (gridWrapper = new JPanel(new GridBagLayout())).setBackground(null);
      gridWrapper.add(hardwareGrid);
      JPanel navPanel;
      (navPanel = new JPanel()).setLayout(new BoxLayout(navPanel, BoxLayout.X_AXIS));
      navPanel.setBackground(null);

      for(int i = 0; i < navButtonNames.length; ++i) {
         JButton navButton;
         (navButton = new JButton(navButtonNames[i])).setName(navButtonNames[i]);
         navButton.setFocusPainted(false);
         navButton.setBackground(Color.white);
         navButton.setHorizontalAlignment(SwingConstants.CENTER);
         navButton.setMaximumSize(AppConstants.NAV_BUTTON_SIZE);
         navButton.setPreferredSize(AppConstants.NAV_BUTTON_SIZE);
         navButton.addMouseListener(AppUtils.createHandCursorListener());
         navButton.addActionListener(new NavigationListener(this));
         navPanel.add(navButton);
         // The glue after the first button (CLOSE) pushes NEXT to the right edge.
         if (i == 0) {
            navButton.setEnabled(true);
            navPanel.add(Box.createHorizontalGlue());
         }
      }

      // An existing panel is emptied and refilled rather than replaced. cardPanel already holds it
      // as the HARDWARE card, so a new instance would never be shown.
      if (this.hardwarePanel == null) {
         this.hardwarePanel = new JPanel(new BorderLayout(0, 20));
      } else {
         this.hardwarePanel.removeAll();
      }

      this.hardwarePanel.setBackground(Color.white);
      this.hardwarePanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
      this.hardwarePanel.add(titlePanel, "North");
      this.hardwarePanel.add(hardwareGrid, "Center");
      this.hardwarePanel.add(navPanel, "South");
   }

   private void showCard(String cardName) {
      CardLayout layout;
      (layout = (CardLayout)this.cardPanel.getLayout()).show(this.cardPanel, cardName);
   }

   public final TreeMap getFirmwareFiles() {
      return this.firmwareFiles;
   }

   public final void setSelectedFirmware(String fileName) {
      this.selectedFirmware = fileName;
      if (this.factoryResetCheckBox != null) {
         // The factory reset box is visible only for names containing "_factory_". For example,
         // "x_factory_y.hex" shows it and "x.hex" hides it.
         this.factoryResetCheckBox.setVisible(fileName.contains("_factory_"));
      }

   }

   public final BootstrapFile getSelectedFirmwareFile() {
      // The selection is pulled from the active tab first, so the result reflects what is on
      // screen now. The method returns null when the name is not a key in firmwareFiles.
      this.refreshSelection();
      return (BootstrapFile)this.firmwareFiles.get(this.selectedFirmware);
   }

   public final void setHardwareVersions(TreeMap versions) {
      this.hardwareVersions = versions;
      // The map must not be empty, because TreeMap.firstKey throws NoSuchElementException on an
      // empty map. Files for the lowest id are loaded up front so the firmware page has content
      // even when the picker is skipped.
      this.loadFirmwareFiles((Integer)this.hardwareVersions.firstKey());
      // With several versions the user picks one on the HARDWARE page, and NEXT reloads the files
      // for that pick. With a single version the picker is skipped and the firmware page is shown
      // directly.
      if (this.hardwareVersions.size() > 1) {
         this.buildHardwarePanel();
         this.showCard("HARDWARE");
      } else {
         this.setHardwareId((Integer)this.hardwareVersions.firstKey());
         this.showCard("FIRMWARE");
      }

   }

   public final void loadFirmwareFiles(int hardwareId) {
      // The requested id is recorded even before any file is read.
      this.selectedHardwareId = hardwareId;
      // Each call starts from an empty map, so files from a previously chosen version do not
      // linger.
      this.firmwareFiles.clear();
      // Order matters: system firmware, user firmware, system bootstrap, user bootstrap, other
      // system firmware. For hex files with the same name, a later directory overrides an earlier
      // one.
      File[] directories = new File[]{new File(AppConstants.SYSTEM_FIRMWARE_DIR), new File(AppConstants.USER_FIRMWARE_DIR), new File(AppConstants.SYSTEM_BOOTSTRAP_DIR), new File(AppConstants.USER_BOOTSTRAP_DIR), new File(AppConstants.SYSTEM_OTHER_FIRMWARE_DIR)};

      // The bound of 5 matches the length of the directories array above.
      for(int i = 0; i < 5; ++i) {
         File directory = directories[i];
         // Either array may be null, for example when a directory does not exist, so both are
         // checked before use.
         File[] txtFiles = DebugLogger.getFilesWithExtension(directory, "txt");
         File[] hexFiles = DebugLogger.getFilesWithExtension(directory, "hex");
         // a txt entry never replaces one already found, a hex entry always does
         if (txtFiles != null) {
            for(int j = 0; j < txtFiles.length; ++j) {
               File file = txtFiles[j];
               boolean systemFile = isSystemFile(directory);
               BootstrapFile bootstrapFile;
               // A valid txt file is added only when its name is not yet a key. For example, if
               // a.txt exists in both the system and user firmware directories, the system copy
               // (read first) is kept.
               if ((bootstrapFile = new BootstrapFile(file, systemFile)).valid && !this.firmwareFiles.containsKey(file.getName())) {
                  this.firmwareFiles.put(file.getName(), bootstrapFile);
               }
            }
         }

         if (hexFiles != null) {
            for(int j = 0; j < hexFiles.length; ++j) {
               File file = hexFiles[j];
               boolean systemFile = isSystemFile(directory);
               BootstrapFile bootstrapFile;
               // A valid hex file always overwrites. For example, a.hex in the user firmware
               // directory replaces the one from the system firmware directory read before it.
               if ((bootstrapFile = new BootstrapFile(file, systemFile)).valid) {
                  this.firmwareFiles.put(file.getName(), bootstrapFile);
               }
            }
         }
      }

      if (this.advancedFirmwarePanel != null) {
         // The advanced table is refreshed from the rebuilt map.
         this.advancedFirmwarePanel.refreshTable(Boolean.FALSE, null);
      }

      // The simple panel's statuses are refreshed only while its tab is the selected one.
      if (this.simpleFirmwarePanel != null && this.selectedTab.equals("Simple Firmware Card")) {
         this.simpleFirmwarePanel.refreshStatuses();
      }

   }

   // true for the built-in firmware directories
   private static boolean isSystemFile(File directory) {
      // The directory's absolute path plus a separator is compared for exact string equality with
      // the three system directory constants, so this matches only when those constants are
      // absolute paths ending in the separator.
      return (directory.getAbsoluteFile() + AppConstants.PATH_SEPARATOR).equals(AppConstants.SYSTEM_FIRMWARE_DIR) || (directory.getAbsoluteFile() + AppConstants.PATH_SEPARATOR).equals(AppConstants.SYSTEM_BOOTSTRAP_DIR) || (directory.getAbsoluteFile() + AppConstants.PATH_SEPARATOR).equals(AppConstants.SYSTEM_OTHER_FIRMWARE_DIR);
   }

   /**
    * Copies the choice of the active tab into selectedFirmware. The simple tab always overwrites
    * the selection; the advanced tab leaves it untouched when no row name is returned.
    */
   final void refreshSelection() {
      if (this.selectedTab == "Simple Firmware Card") {
         this.setSelectedFirmware(this.simpleFirmwarePanel.getSelectedDevice());
      } else {
         String fileName;
         // An empty file name from the table keeps whatever was selected before.
         if (this.selectedTab == "Advanced Firmware Card" && !(fileName = this.advancedFirmwarePanel.getSelectedFileName()).isEmpty()) {
            this.setSelectedFirmware(fileName);
         }
      }

   }

   public final void setParentApp(MainWindow parentApp) {
      this.parentApp = parentApp;
   }

   public final void setDeviceManagerPanel(DeviceManagerPanel deviceManagerPanel) {
      this.deviceManagerPanel = deviceManagerPanel;
   }

   private static JCheckBox createCheckBox(String text, boolean selected) {
      JCheckBox checkBox;
      (checkBox = new JCheckBox()).setText(text);
      checkBox.setForeground(Color.gray);
      checkBox.setHorizontalTextPosition(SwingConstants.LEFT);
      checkBox.setFont(new Font("Calibri", Font.PLAIN, 12));
      checkBox.setBackground(Color.white);
      checkBox.setSelected(selected);
      checkBox.setFocusable(false);
      checkBox.addMouseListener(AppUtils.createHandCursorListener());
      return checkBox;
   }

   // checks the selected firmware against the hardware of every device in the list
   final boolean allSelectedCompatible(List devices) {
      // A firmware file must be selected, since firmwareId is read from the result without a null
      // check. The caller checks this before calling.
      int firmwareId = this.getSelectedFirmwareFile().firmwareId;
      boolean compatible = true;
      Iterator deviceIterator = devices.iterator();

      // Every device is checked with no early exit, so any single mismatch makes the result false.
      // An empty list returns true.
      while(deviceIterator.hasNext()) {
         ShimmerDevice device = (ShimmerDevice)deviceIterator.next();
         // Standard hardware accepts three firmware ids, revised hardware accepts one, and legacy
         // hardware accepts three others. Hardware that fits none of these categories is not
         // checked.
         if (device.hardwareDetails.isStandardHardware()) {
            if (firmwareId != 3 && firmwareId != 59 && firmwareId != 10) {
               compatible = false;
            }
         } else if (device.isRevisedHardware()) {
            if (firmwareId != 58) {
               compatible = false;
            }
         } else {
            if (device.hardwareDetails.isLegacyHardware() && firmwareId != 56 && firmwareId != 57 && firmwareId != 5) {
               compatible = false;
            }
         }
      }

      return compatible;
   }

   final boolean isSpecialHardware() {
      BootstrapFile bootstrapFile = this.getSelectedFirmwareFile();
      // Used as the compatibility check in bootstrap mode: only one firmware id counts as a match.
      return bootstrapFile.firmwareId == 9;
   }

   /**
    * Only OK returns 0; cancelling or closing the dialog returns a nonzero
    * value, which callers treat as "do not program".
    */
   static int confirmMismatch() {
      return JOptionPane.showConfirmDialog(null, "The firmware selected has been detected as not being compatible with the selected hardware!\n\nFlashing the selected firmware onto this hardware could result in permanent hardware damage.\n\nAre you sure you want to continue?", "Warning!", JOptionPane.OK_CANCEL_OPTION);
   }

   public final void setSelectedDevices(List devices) {
      // Switching to device mode; bootstrapDevices is left as it was but is ignored in this mode.
      this.deviceMode = DeviceMode.DEVICES;
      this.selectedDevices = devices;
   }

   public final void setBootstrapDevices(List devices) {
      // Switching to bootstrap mode; selectedDevices is left as it was but is ignored in this
      // mode.
      this.deviceMode = DeviceMode.BOOTSTRAP;
      this.bootstrapDevices = devices;
   }

   public final void setHardwareId(int hardwareId) {
      // The id is passed to both firmware cards so they show the entries for that hardware
      // version.
      this.selectedHardwareId = hardwareId;
      if (this.simpleFirmwarePanel != null) {
         this.simpleFirmwarePanel.showDevice(hardwareId);
      }

      if (this.advancedFirmwarePanel != null) {
         this.advancedFirmwarePanel.setMode(hardwareId);
      }

   }

   private void selectHardwareLabel(JLabel selected) {
      Iterator labels = this.hardwareLabels.values().iterator();

      while(labels.hasNext()) {
         JLabel label = (JLabel)labels.next();
         // Labels are matched by their id-string name rather than by object identity.
         if (selected.getName().equals(label.getName())) {
            // Selecting an image is how selectedHardwareId gets set on the picker page, and NEXT
            // then uses that value.
            this.selectedHardwareId = Integer.parseInt(selected.getName());
            // The chosen label becomes white with its normal image; every other label becomes grey
            // with its hover image.
            label.setBackground(Color.white);
            label.setIcon(new ImageIcon(((ImagePair)this.hardwareVersions.get(Integer.parseInt(label.getName()))).normalImages[0]));
         } else {
            label.setBackground(Color.lightGray);
            label.setIcon(new ImageIcon(((ImagePair)this.hardwareVersions.get(Integer.parseInt(label.getName()))).hoverImages[0]));
         }
      }

   }

   public static void syncReloadCheckBox() {
      // The box does not exist until the first dialog has been constructed, so a call before that
      // does nothing.
      if (reloadCheckBox != null) {
         reloadCheckBox.setSelected(shouldReloadByDefault());
      }
   }

   private static boolean shouldReloadByDefault() {
      boolean reload;
      // At factory access level, reloading is off by default, whatever the stored setting says.
      if (AppUtils.accessLevel == AccessLevel.FACTORY) {
         reload = false;
      } else {
         // Boolean.parseBoolean returns true only for "true" in any letter case; a null or any
         // other value gives false.
         reload = Boolean.parseBoolean(MainWindow.reloadAfterWriteSetting.value);
      }

      return reload;
   }

   static {
      String[] columnNames = new String[]{"LOCATION", "BT RADIO ID", "FIRMWARE"};
      Object[] sampleRow = new Object[]{"ShimmerA", "SDLog v0.5.0", "75%"};
      // The selected and unselected borders use the same inner padding and differ only in line
      // width (2 versus 1).
      selectedBorder = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.gray, 2), BorderFactory.createEmptyBorder(20, 10, 20, 10));
      unselectedBorder = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.gray, 1), BorderFactory.createEmptyBorder(20, 10, 20, 10));
   }


   /** BACK on the firmware page: returns to the hardware picker. */
   private final class BackButtonListener implements java.awt.event.ActionListener {
      BackButtonListener(BootstrapRepository repository) {
      }

      public final void actionPerformed(java.awt.event.ActionEvent e) {
         // Only the page changes; the loaded files and the selected hardware id are kept.
         BootstrapRepository.this.showCard("HARDWARE");
      }
   }

   /**
    * A hardware image in the picker: a click selects that hardware version, hovering outlines the
    * image with the thicker border.
    */
   private final class HardwareSelectListener extends java.awt.event.MouseAdapter {
      HardwareSelectListener(BootstrapRepository repository) {
      }

      public final void mousePressed(java.awt.event.MouseEvent e) {
         BootstrapRepository.this.selectHardwareLabel((JLabel)e.getSource());
      }

      public final void mouseEntered(java.awt.event.MouseEvent e) {
         ((JLabel)e.getSource()).setBorder(selectedBorder);
      }

      public final void mouseExited(java.awt.event.MouseEvent e) {
         ((JLabel)e.getSource()).setBorder(unselectedBorder);
      }
   }

   /**
    * CLOSE and NEXT under the hardware picker: CLOSE hides the dialog, NEXT loads the firmware files
    * of the selected hardware version and shows the firmware page for it.
    */
   private final class NavigationListener implements java.awt.event.ActionListener {
      NavigationListener(BootstrapRepository repository) {
      }

      public final void actionPerformed(java.awt.event.ActionEvent e) {
         String name = ((JButton)e.getSource()).getName();
         // CLOSE only hides the dialog without disposing it.
         if (name.equals(navButtonNames[0])) {
            BootstrapRepository.this.setVisible(false);
         } else if (name.equals(navButtonNames[1]) && BootstrapRepository.this.selectedHardwareId >= 0) {
            // Files are loaded before the cards are updated, so both panels work from the map for
            // the chosen id.
            BootstrapRepository.this.loadFirmwareFiles(BootstrapRepository.this.selectedHardwareId);
            BootstrapRepository.this.setHardwareId(BootstrapRepository.this.selectedHardwareId);
            BootstrapRepository.this.showCard("FIRMWARE");
         }
      }
   }
}
