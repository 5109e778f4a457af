/*
 * A modal Swing dialog that lets the user pick one item from a vertical list of cards, built in
 * one of three ways. The first constructor lists live trials from a map of key to device nodes,
 * the second lists backup folders and their stored trials with delete actions, and the third lists
 * stored sessions from a sorted map. Each way fills trialListPanel inside a scroll pane and keeps
 * the chosen key in selectedKey. refreshSelection (live trials) and updateCardColors (stored
 * sessions) repaint the cards from that key. In backup mode, deletes go through the session
 * manager of MainWindow, show a result message and reload the folder list, disposing the dialog
 * once no backup is left.
 */
package com.elvazo.gui;

import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.treeTable.liveData.LiveDataNode;
import com.elvazo.utilShimmerSoftware.ImageResources;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * backupMode is set true only by the constructor taking a MainWindow. The other two leave it
 * false, and buildHeader, createDetailsPanel and buildButtons branch on it to choose their wording
 * and extra rows or buttons.
 */
public final class TrialSelectDialog extends JDialog {

   private JPanel topPanel;
   private JPanel comboPanel;
   private JPanel northPanel;
   private JPanel centerPanel;
   private JPanel buttonBar;
   /**
    * Created here rather than in a constructor because buildHeader styles it, and in backup mode
    * rebuildTrialList writes its text before buildHeader runs.
    */
   private JLabel selectedLabel = new JLabel();
   private MainWindow parentWindow;
   /**
    * Static, so every instance shares one box. The backup constructor replaces it with a new one,
    * and populateFolders clears and refills it.
    */
   private static JComboBox folderComboBox;
   private com.elvazo.driverUtilitiesClosed.PaddedListCellRenderer cellRenderer = new com.elvazo.driverUtilitiesClosed.PaddedListCellRenderer();
   private JPanel trialListPanel = new JPanel();
   JScrollPane scrollPane;
   /**
    * The constructors overwrite this with the first key to select. cancelSelection sets it to
    * null, which lets a caller tell a cancel from a choice after the modal dialog closes.
    */
   String selectedKey = "";
   /**
    * cancelSelection also sets this to null alongside selectedKey.
    */
   String pendingKey = "";
   /**
    * Filled only by the TreeMap constructor, which maps each card key to a PanelPair holding that
    * card and its colour bar. updateCardColors walks it to recolour the cards.
    */
   private LinkedHashMap cardPanels = new LinkedHashMap<>();
   /**
    * Key to a raw List of LiveDataNode. The first constructor replaces this empty map with its
    * argument, and each list must hold at least one node because get(0) is read for every key.
    */
   private LinkedHashMap trialsByKey = new LinkedHashMap<>();
   /**
    * Key to Session, set only by the TreeMap constructor. updateCardColors looks up the selected
    * key here.
    */
   TreeMap trialMap;
   private Dimension buttonSize = com.elvazo.consensys.common.AppConstants.buttonSize;
   private Dimension cardSize = new Dimension(680, 110);
   private Dimension countSize = new Dimension(90, 50);
   private Dimension panelSize = new Dimension(50, 30);
   Border cardBorder = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.lightGray), BorderFactory.createEmptyBorder(10, 15, 10, 10));
   Border highlightBorder = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.gray), BorderFactory.createEmptyBorder(10, 15, 10, 10));
   private Border lightBorder = BorderFactory.createLineBorder(Color.lightGray);
   private Color backgroundColor = Color.white;
   private Color accentColor = new Color(124, 172, 124);
   private Color idleColor = Color.lightGray;
   private Color selectedCardColor = new Color(204, 255, 204);
   private Color textColor = Color.gray;
   private Color countColor = Color.lightGray;
   private Font titleFont = new Font("Calibri", Font.BOLD, 24);
   private Font selectedFont = new Font("Calibri", Font.BOLD, 22);
   private Font warningFont = new Font("Calibri", Font.PLAIN, 18);
   private Font comboFont = new Font("Calibri", Font.PLAIN, 16);
   private Font countFont = new Font("Calibri", Font.BOLD, 42);
   private Font labelFont = new Font("Calibri", Font.BOLD, 14);
   private Font valueFont = new Font("Calibri", Font.PLAIN, 14);
   /**
    * The order matters: the backup constructor and reloadBackups take the last element as the
    * current backup. populateFolders then reverses this same list in place.
    */
   private List backupList;
   com.elvazo.consensys.common.SessionBackup currentBackup;
   /**
    * Entries of currentBackup as read by the last rebuildTrialList. deleteTrial checks its size to
    * decide how much to redraw.
    */
   private HashMap backupTrials;
   boolean backupMode;
   public static final ImageIcon deleteIcon;
   public static final ImageIcon nextIcon;
   /**
    * Static value that deleteTrial reselects in the shared combo box after rebuilding the list.
    */
   public static String selectedBackupFolder = "";
   public String name = null;

   // Lists live trials, keyed by trial, each with the devices it uses
   public TrialSelectDialog(LinkedHashMap trials) {
      this.backupMode = false;
      this.setTitle("Select Trial");
      this.setIconImage(com.elvazo.consensys.common.AppConstants.appIcon);
      this.setModalityType(ModalityType.APPLICATION_MODAL);
      this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      // The second call is the one that holds, so the window listener added below decides what
      // closing does.
      this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
      this.getContentPane().setLayout(new BorderLayout());
      this.setBackground(this.backgroundColor);
      this.addWindowListener(new DialogCloseListener(this));
      this.trialsByKey = trials;
      // Starts at 1 and ends as the longest device list, which together with the number of trials
      // picks the height. For example, two trials whose largest list has 4 devices give 680x526.
      // Three trials with 3 devices each fall to the last branch, 680x610.
      int maxDevices = 1;

      for (String key : (Set<String>) this.trialsByKey.keySet()) {
         List devices = (List) this.trialsByKey.get(key);
         if (devices.size() > maxDevices) {
            maxDevices = devices.size();
         }
      }

      if (this.trialsByKey.keySet().size() <= 2) {
         if (maxDevices <= 2) {
            this.setSize(680, 482);
         } else if (maxDevices == 3) {
            this.setSize(680, 495);
         } else if (maxDevices == 4) {
            this.setSize(680, 526);
         } else if (maxDevices == 5) {
            this.setSize(680, 570);
         } else {
            this.setSize(680, 605);
         }
      } else if (maxDevices == 4) {
         this.setSize(680, 662);
      } else if (maxDevices == 5) {
         this.setSize(680, 730);
      } else {
         this.setSize(680, 610);
      }

      this.setLocationRelativeTo(null);
      // Picks the first key in the map's insertion order. An empty map makes next() throw
      // NoSuchElementException, so at least one trial is required.
      this.selectedKey = (String)((Map.Entry)this.trialsByKey.entrySet().iterator().next()).getKey();
      // Must run after selectedKey is set, because in live mode buildHeader reads the first node
      // of the selected trial for the header text and colour.
      this.buildHeader();
      // Replaces the panel from the field initializer. The scroll pane below is given this new
      // panel as its view.
      this.trialListPanel = new JPanel();
      // Cards stack top to bottom.
      this.trialListPanel.setLayout(new BoxLayout(this.trialListPanel, BoxLayout.Y_AXIS));
      this.trialListPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.lightGray), BorderFactory.createEmptyBorder(10, 10, 0, 10)));
      this.trialListPanel.setBackground(this.backgroundColor);
      this.scrollPane = new JScrollPane();
      this.scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
      this.scrollPane.getViewport().setBackground(Color.white);
      this.scrollPane.getVerticalScrollBar().setValue(0);
      // The list only scrolls vertically.
      this.scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      this.scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      this.scrollPane.setViewportView(this.trialListPanel);

      for (String key : (Set<String>) this.trialsByKey.keySet()) {
         List devices = (List) this.trialsByKey.get(key);
         // The first node of each trial supplies the card's name, time and colour. The count label
         // shows the size of the whole list, for example "x3" for three nodes.
         LiveDataNode firstNode = (LiveDataNode) devices.get(0);
         JLabel countLabel = new JLabel("x" + String.valueOf(devices.size()));
         countLabel.setForeground(this.countColor);
         countLabel.setFont(this.countFont);
         JPanel devicesPanel = new JPanel();
         devicesPanel.setLayout(new BoxLayout(devicesPanel, BoxLayout.Y_AXIS));
         devicesPanel.setBackground(null);
         devicesPanel.setPreferredSize(new Dimension(245, 50));
         JLabel devicesHeader = new JLabel("Name - Expansion");
         devicesHeader.setBackground(null);
         devicesHeader.setFont(this.labelFont);
         devicesHeader.setForeground(this.textColor);
         devicesHeader.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.gray));
         devicesPanel.add(devicesHeader);
         devicesPanel.add(Box.createRigidArea(new Dimension(0, 5)));

         for (LiveDataNode node : (List<LiveDataNode>) devices) {
            JLabel deviceLabel = new JLabel(node.deviceName + " - " + node.expansionBoard.getName());
            deviceLabel.setBackground(null);
            deviceLabel.setFont(this.valueFont);
            deviceLabel.setForeground(this.textColor);
            devicesPanel.add(deviceLabel);
            devicesPanel.add(Box.createRigidArea(new Dimension(0, 5)));
         }

         JPanel devicesWrapper = new JPanel(new BorderLayout());
         devicesWrapper.setBackground(null);
         // BorderLayout places a component added without a constraint in the centre and keeps only
         // the last one there. The devices panel added next therefore takes the centre, and the
         // blank label only fills the south.
         devicesWrapper.add(new JLabel(""));
         devicesWrapper.add(devicesPanel);
         devicesWrapper.add(new JLabel(""), BorderLayout.SOUTH);
         JPanel detailsPanel = this.createDetailsPanel(new JLabel(firstNode.trialName, SwingConstants.LEFT), new JLabel(firstNode.trialTime, SwingConstants.LEFT));
         JPanel colorBar = new JPanel();
         colorBar.setLayout(new BoxLayout(colorBar, BoxLayout.Y_AXIS));
         colorBar.setPreferredSize(new Dimension(5, 10));
         colorBar.setMaximumSize(new Dimension(5, 10));
         colorBar.setBackground(firstNode.getColor());
         colorBar.setOpaque(true);
         JPanel colorBarWrapper = new JPanel(new BorderLayout());
         colorBarWrapper.setBackground(null);
         colorBarWrapper.add(new JLabel(""));
         colorBarWrapper.add(colorBar, BorderLayout.WEST);
         JPanel card = new JPanel();
         // The card's name is the trial key; refreshSelection compares names to selectedKey to
         // choose each card's background.
         card.setName(key);
         // The colour bar, details, devices and count sit in one row.
         card.setLayout(new BoxLayout(card, BoxLayout.X_AXIS));
         card.setBorder(this.cardBorder);
         card.addMouseListener(AppUtils.createHandCursorListener());
         if (key.equals(this.selectedKey)) {
            card.setBackground(this.selectedCardColor);
         } else {
            card.setBackground(this.backgroundColor);
         }

         // The listener gets this dialog so it can act on the clicked card, whose name carries the
         // key.
         card.addMouseListener(new PanelSelectMouseListener(this));
         card.add(colorBarWrapper);
         card.add(Box.createHorizontalGlue());
         card.add(Box.createRigidArea(new Dimension(10, 0)));
         card.add(detailsPanel);
         card.add(Box.createRigidArea(new Dimension(30, 0)));
         card.add(devicesWrapper);
         card.add(Box.createRigidArea(new Dimension(25, 0)));
         card.add(countLabel);
         card.add(Box.createRigidArea(new Dimension(5, 0)));
         this.trialListPanel.add(card);
         // The spacer after each card is not a JPanel, so refreshSelection's instanceof check
         // skips it and only recolours cards.
         this.trialListPanel.add(Box.createRigidArea(new Dimension(0, 10)));
      }

      // backupMode is false here, so buildButtons adds only CANCEL and CONFIRM.
      this.buildButtons();
      ((JPanel)this.getContentPane()).setBorder(BorderFactory.createMatteBorder(20, 20, 20, 20, this.backgroundColor));
      this.getContentPane().setBackground(this.backgroundColor);
      this.getContentPane().add(this.topPanel, BorderLayout.NORTH);
      this.getContentPane().add(this.scrollPane, BorderLayout.CENTER);
      this.getContentPane().add(this.buttonBar, BorderLayout.SOUTH);
   }

   // Lists backup folders; the newest backup is selected first
   public TrialSelectDialog(MainWindow parent, List backups) {
      this.parentWindow = parent;
      this.backupMode = true;
      this.backupList = backups;
      // The last backup in the list becomes current. An empty list throws
      // IndexOutOfBoundsException here, so callers must pass at least one backup.
      this.currentBackup = (com.elvazo.consensys.common.SessionBackup)this.backupList.get(this.backupList.size() - 1);
      // The smaller fonts have to be set before rebuildTrialList and createDetailsPanel read
      // labelFont and valueFont, or the first cards would use the default sizes.
      if (com.elvazo.consensys.common.AppConstants.isSmallScreen()) {
         this.labelFont = new Font("Calibri", Font.BOLD, 13);
         this.valueFont = new Font("Calibri", Font.PLAIN, 13);
      }

      // A fresh box is created for this instance. buildHeader and setupFolderCombo, which run
      // later, both use it.
      folderComboBox = new JComboBox();
      folderComboBox.setPreferredSize(new Dimension(250, 30));
      folderComboBox.setMinimumSize(new Dimension(250, 30));
      folderComboBox.setMaximumSize(new Dimension(250, 30));
      // Wraps the panel from the field initializer, which rebuildTrialList empties and refills on
      // each call.
      this.scrollPane = new JScrollPane(this.trialListPanel);
      this.scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
      this.scrollPane.getViewport().setBackground(Color.white);
      this.scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      this.scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      this.centerPanel = new JPanel(new BorderLayout());
      this.centerPanel.setBorder(this.lightBorder);
      this.centerPanel.add(this.scrollPane);
      // Runs before setupFolderCombo, which reverses backupList. With backups [A, B, C], C is
      // already current, and after the reversal the box lists C, B, A, so the current backup is
      // the first item.
      this.rebuildTrialList();
      this.setupFolderCombo();
      this.setTitle("Select Backup Folder");
      this.setIconImage(com.elvazo.consensys.common.AppConstants.appIcon);
      this.setModalityType(ModalityType.APPLICATION_MODAL);
      this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
      this.getContentPane().setLayout(new BorderLayout());
      this.setBackground(this.backgroundColor);
      this.addWindowListener(new SecondaryDialogCloseListener(this));
      // The height comes from ApplicationSettingsDialog, so both dialogs share it.
      this.setSize(760, ApplicationSettingsDialog.dialogHeight);
      this.setLocationRelativeTo(null);
      // In backup mode this builds topPanel with the folder wording and places the combo box in
      // its selection row.
      this.buildHeader();
      JLabel deleteAllLabel = new JLabel("Delete all trials listed below", deleteIcon, SwingConstants.RIGHT);
      deleteAllLabel.setForeground(this.textColor);
      deleteAllLabel.setIconTextGap(10);
      deleteAllLabel.addMouseListener(AppUtils.createHandCursorListener());
      // The label is passed to its listener so the click handler can refer back to it.
      deleteAllLabel.addMouseListener(new IconButtonMouseListener(this, deleteAllLabel));
      this.comboPanel = new JPanel(new BorderLayout());
      // The BorderLayout given to the constructor is replaced at once by a horizontal BoxLayout,
      // which is the layout the row uses.
      this.comboPanel.setLayout(new BoxLayout(this.comboPanel, BoxLayout.X_AXIS));
      this.comboPanel.setMinimumSize(this.panelSize);
      this.comboPanel.setPreferredSize(this.panelSize);
      this.comboPanel.setMaximumSize(this.panelSize);
      // The glue takes the free width, pushing the combo box and the delete-all label to the right
      // edge.
      this.comboPanel.add(Box.createHorizontalGlue());
      // A Swing component has only one parent, so adding the box here removes it from the
      // selection row that buildHeader put it in.
      this.comboPanel.add(folderComboBox);
      this.comboPanel.add(Box.createRigidArea(new Dimension(15, 0)));
      this.comboPanel.add(deleteAllLabel);
      this.comboPanel.setBackground(this.backgroundColor);
      this.northPanel = new JPanel(new BorderLayout());
      this.northPanel.setBackground(this.backgroundColor);
      this.northPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.white), BorderFactory.createEmptyBorder(0, 0, 10, 0)));
      this.northPanel.add(this.topPanel, BorderLayout.CENTER);
      this.northPanel.add(this.comboPanel, BorderLayout.SOUTH);
      // In backup mode this adds a DELETE ALL button and relabels the confirm button NEXT.
      this.buildButtons();
      ((JPanel)this.getContentPane()).setBorder(BorderFactory.createMatteBorder(20, 20, 20, 20, this.backgroundColor));
      this.getContentPane().setBackground(this.backgroundColor);
      this.getContentPane().add(this.northPanel, BorderLayout.NORTH);
      this.getContentPane().add(this.centerPanel, BorderLayout.CENTER);
      this.getContentPane().add(this.buttonBar, BorderLayout.SOUTH);
   }

   // Lists stored trials that can be loaded
   public TrialSelectDialog(TreeMap sessions) {
      this.setTitle("Load Trial");
      this.setResizable(false);
      this.setIconImage(com.elvazo.consensys.common.AppConstants.appIcon);
      this.setModalityType(ModalityType.APPLICATION_MODAL);
      this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
      this.getContentPane().setLayout(new BorderLayout());
      this.setBackground(this.backgroundColor);
      this.addWindowListener(new DialogCloseRefreshListener(this));
      this.trialMap = sessions;
      // Sizing starts at 610x500 and is then overwritten by the branches. Zero or one session
      // gives 610x350. trialsByKey is not filled by this constructor, so its check sees the empty
      // map from the initializer; for example, 3 sessions give 610x495.
      int sessionCount = this.trialMap.size();
      this.setSize(610, 500);
      if (sessionCount <= 1) {
         this.setSize(610, 350);
      } else if (this.trialsByKey.keySet().size() <= 2) {
         if (sessionCount <= 2) {
            this.setSize(610, 450);
         } else if (sessionCount == 3) {
            this.setSize(610, 495);
         } else if (sessionCount == 4) {
            this.setSize(610, 526);
         } else if (sessionCount == 5) {
            this.setSize(610, 570);
         } else {
            this.setSize(610, 605);
         }
      } else if (sessionCount == 4) {
         this.setSize(610, 662);
      } else if (sessionCount == 5) {
         this.setSize(610, 730);
      } else {
         this.setSize(610, 610);
      }

      this.setLocationRelativeTo(null);
      // Select the first trial that needs both devices and spans, else the first trial
      Iterator keys = this.trialMap.keySet().iterator();
      String initialKey;

      while(true) {
         if (!keys.hasNext()) {
            // The fallback is the lowest key in the TreeMap's order. An empty map makes next()
            // throw, so at least one session is required.
            initialKey = (String)((Map.Entry)this.trialMap.entrySet().iterator().next()).getKey();
            break;
         }

         String key = (String)keys.next();
         com.elvazo.model.Session session = (com.elvazo.model.Session)this.trialMap.get(key);
         int columnCount = session.columnCount;
         // Only sessions with a non-zero rowCount and columnCount get a card below. Preferring
         // them here means the first selection matches a visible card whenever one exists.
         if (session.rowCount != 0 && columnCount != 0) {
            initialKey = key;
            break;
         }
      }

      this.selectedKey = initialKey;
      this.topPanel = new JPanel();
      this.topPanel.setLayout(new BoxLayout(this.topPanel, BoxLayout.Y_AXIS));
      this.topPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 20, 0));
      this.topPanel.setBackground(this.backgroundColor);
      JPanel selectionPanel = new JPanel();
      selectionPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      selectionPanel.setBackground(this.backgroundColor);
      JLabel selectionTitle = new JLabel("Selected Trial: ");
      selectionTitle.setBackground(null);
      selectionTitle.setOpaque(true);
      selectionTitle.setForeground(this.accentColor);
      selectionTitle.setFont(this.titleFont);
      // This constructor builds its own header instead of calling buildHeader, so the label text
      // comes from the selected Session's name and date.
      com.elvazo.model.Session selectedSession = (com.elvazo.model.Session)this.trialMap.get(this.selectedKey);
      this.selectedLabel = new JLabel(selectedSession.name + " " + selectedSession.dateText);
      this.selectedLabel.setBackground(null);
      this.selectedLabel.setOpaque(true);
      this.selectedLabel.setForeground(this.textColor);
      this.selectedLabel.setFont(this.selectedFont);
      selectionPanel.add(selectionTitle);
      selectionPanel.add(this.selectedLabel);
      JPanel warningPanel = new JPanel();
      warningPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      warningPanel.setBackground(this.backgroundColor);
      JLabel warningLabel = new JLabel("Only allowed to record one trial at a time, please select a trial below!");
      warningLabel.setBackground(null);
      warningLabel.setOpaque(true);
      warningLabel.setForeground(this.textColor);
      warningLabel.setFont(this.warningFont);
      warningPanel.add(warningLabel);
      this.topPanel.add(selectionPanel);
      this.topPanel.add(warningPanel);
      this.scrollPane = new JScrollPane();
      this.scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
      this.scrollPane.getViewport().setBackground(Color.white);
      this.scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      this.scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      this.trialListPanel = new JPanel();
      this.trialListPanel.setLayout(new BoxLayout(this.trialListPanel, BoxLayout.Y_AXIS));
      this.trialListPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.lightGray), BorderFactory.createEmptyBorder(10, 10, 0, 10)));
      this.trialListPanel.setBackground(this.backgroundColor);
      this.scrollPane.setViewportView(this.trialListPanel);

      for (String key : (Set<String>) this.trialMap.keySet()) {
         com.elvazo.model.Session session = (com.elvazo.model.Session)this.trialMap.get(key);
         int columnCount = session.columnCount;
         // Sessions with zero rows or zero columns are skipped and get no card, no PanelPair and
         // no entry in cardPanels.
         if (columnCount != 0 && session.rowCount != 0) {
            JPanel card = new JPanel();
            card.setName(key);
            card.setLayout(new BoxLayout(card, BoxLayout.X_AXIS));
            card.setBorder(this.cardBorder);
            if (key.equals(this.selectedKey)) {
               card.setBackground(this.selectedCardColor);
            } else {
               card.setBackground(this.backgroundColor);
            }

            card.addMouseListener(AppUtils.createHandCursorListener());
            // This card type uses a hover listener, not the select listener used by the live-trial
            // cards.
            card.addMouseListener(new PanelHoverMouseListener(this));
            JLabel shimmersHeader = new JLabel("Shimmers Needed");
            shimmersHeader.setBackground(null);
            shimmersHeader.setFont(this.labelFont);
            shimmersHeader.setForeground(this.textColor);
            shimmersHeader.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.gray));
            JLabel shimmersCount = new JLabel("x" + String.valueOf(columnCount));
            shimmersCount.setForeground(this.textColor);
            shimmersCount.setFont(this.countFont);
            shimmersCount.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
            JPanel shimmersPanel = new JPanel();
            shimmersPanel.setLayout(new BoxLayout(shimmersPanel, BoxLayout.Y_AXIS));
            shimmersPanel.setBackground(null);
            shimmersPanel.setPreferredSize(new Dimension(125, 30));
            shimmersPanel.add(shimmersHeader);
            shimmersPanel.add(Box.createRigidArea(new Dimension(0, 5)));
            shimmersPanel.add(shimmersCount);
            shimmersPanel.add(Box.createRigidArea(new Dimension(0, 5)));
            JPanel detailsPanel = new JPanel();
            detailsPanel.setLayout(new BoxLayout(detailsPanel, BoxLayout.Y_AXIS));
            detailsPanel.setBackground(null);
            Dimension rowSize = new Dimension(165, 20);
            JLabel detailsHeader = new JLabel("Trial Details", SwingConstants.LEFT);
            detailsHeader.setBackground(null);
            detailsHeader.setFont(this.labelFont);
            detailsHeader.setForeground(this.textColor);
            detailsHeader.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.gray));
            // The FlowLayout passed in is replaced at once by a horizontal BoxLayout, and the
            // fixed row size keeps each row 20 pixels high.
            JPanel headerRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
            headerRow.setLayout(new BoxLayout(headerRow, BoxLayout.X_AXIS));
            headerRow.setBackground(null);
            headerRow.setPreferredSize(rowSize);
            headerRow.setMaximumSize(rowSize);
            headerRow.add(detailsHeader);
            JLabel trialTitle = new JLabel("Trial: ", SwingConstants.LEFT);
            trialTitle.setBackground(null);
            trialTitle.setFont(this.labelFont);
            trialTitle.setForeground(this.textColor);
            JLabel trialValue = new JLabel(session.name, SwingConstants.LEFT);
            trialValue.setFont(this.valueFont);
            trialValue.setForeground(this.textColor);
            JPanel trialRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
            trialRow.setLayout(new BoxLayout(trialRow, BoxLayout.X_AXIS));
            trialRow.setBackground(null);
            trialRow.setPreferredSize(rowSize);
            trialRow.setMaximumSize(rowSize);
            trialRow.add(trialTitle);
            trialRow.add(trialValue);
            JLabel timeTitle = new JLabel("", SwingConstants.LEFT);
            timeTitle.setText("Config Time: ");
            timeTitle.setText("Time: ");
            timeTitle.setBackground(null);
            timeTitle.setFont(this.labelFont);
            timeTitle.setForeground(this.textColor);
            JLabel timeValue = new JLabel(session.dateText, SwingConstants.LEFT);
            timeValue.setFont(this.valueFont);
            timeValue.setForeground(this.textColor);
            JPanel timeRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
            timeRow.setLayout(new BoxLayout(timeRow, BoxLayout.X_AXIS));
            timeRow.setBackground(null);
            timeRow.setPreferredSize(rowSize);
            timeRow.setMaximumSize(rowSize);
            timeRow.add(timeTitle);
            timeRow.add(timeValue);
            JLabel liveTitle = new JLabel("Live Session: ", SwingConstants.LEFT);
            liveTitle.setBackground(null);
            liveTitle.setFont(this.labelFont);
            liveTitle.setForeground(this.textColor);
            JLabel liveValue = new JLabel("", SwingConstants.LEFT);
            int maxEntry = 0;

            // Finds the largest entry, starting from 0, so an empty list or one with only negative
            // values leaves maxEntry at 0.
            for (Integer entry : (List<Integer>) session.entries) {
               if (entry.intValue() > maxEntry) {
                  maxEntry = entry;
               }
            }

            liveValue.setText(String.valueOf(maxEntry));
            liveValue.setText("N/A");
            liveValue.setFont(this.valueFont);
            liveValue.setForeground(this.textColor);
            JPanel liveRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
            liveRow.setLayout(new BoxLayout(liveRow, BoxLayout.X_AXIS));
            liveRow.setBackground(null);
            liveRow.setPreferredSize(rowSize);
            liveRow.setMaximumSize(rowSize);
            liveRow.add(liveTitle);
            liveRow.add(liveValue);
            detailsPanel.add(headerRow);
            detailsPanel.add(Box.createRigidArea(new Dimension(0, 3)));
            detailsPanel.add(trialRow);
            detailsPanel.add(timeRow);
            detailsPanel.add(Box.createRigidArea(new Dimension(0, 5)));
            JPanel detailsWrapper = new JPanel(new BorderLayout());
            detailsWrapper.setBackground(null);
            detailsWrapper.add(detailsPanel, BorderLayout.NORTH);
            detailsWrapper.add(new JLabel(""));
            detailsWrapper.add(new JLabel(""), BorderLayout.SOUTH);
            JLabel spansHeader = new JLabel("Spans Needed");
            spansHeader.setBackground(null);
            spansHeader.setFont(this.labelFont);
            spansHeader.setForeground(this.textColor);
            spansHeader.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.gray));
            JLabel spansCount;
            (spansCount = new JLabel("x" + session.rowCount, SwingConstants.CENTER)).setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
            spansCount.setBackground(null);
            spansCount.setFont(this.countFont);
            spansCount.setForeground(this.textColor);
            JPanel spansPanel = new JPanel();
            spansPanel.setLayout(new BoxLayout(spansPanel, BoxLayout.Y_AXIS));
            spansPanel.setBackground(null);
            spansPanel.setPreferredSize(new Dimension(125, 30));
            spansPanel.add(spansHeader);
            spansPanel.add(Box.createRigidArea(new Dimension(0, 5)));
            spansPanel.add(spansCount);
            spansPanel.add(Box.createRigidArea(new Dimension(0, 5)));
            JPanel spansWrapper = new JPanel(new BorderLayout());
            spansWrapper.setBackground(null);
            spansWrapper.add(new JLabel(""));
            spansWrapper.add(spansPanel);
            spansWrapper.add(new JLabel(""), BorderLayout.SOUTH);
            JPanel colorBar;
            (colorBar = new JPanel()).setName(key);
            colorBar.setLayout(new BoxLayout(colorBar, BoxLayout.Y_AXIS));
            colorBar.setPreferredSize(new Dimension(5, 10));
            colorBar.setMaximumSize(new Dimension(5, 10));
            colorBar.setOpaque(true);
            // The selected card gets the accent bar and the others the idle bar; updateCardColors
            // repeats this choice whenever the selection changes.
            if (key.equals(this.selectedKey)) {
               colorBar.setBackground(this.accentColor);
            } else {
               colorBar.setBackground(this.idleColor);
            }

            JPanel colorBarWrapper;
            (colorBarWrapper = new JPanel(new BorderLayout())).setName(key);
            colorBarWrapper.setBackground(null);
            colorBarWrapper.add(new JLabel(""));
            colorBarWrapper.add(colorBar, BorderLayout.WEST);
            card.add(colorBarWrapper);
            card.add(Box.createHorizontalGlue());
            card.add(Box.createRigidArea(new Dimension(10, 0)));
            card.add(detailsWrapper);
            card.add(Box.createRigidArea(new Dimension(30, 0)));
            card.add(spansWrapper);
            card.add(Box.createRigidArea(new Dimension(25, 0)));
            card.add(shimmersPanel);
            card.add(Box.createRigidArea(new Dimension(5, 0)));
            this.trialListPanel.add(card);
            this.trialListPanel.add(Box.createRigidArea(new Dimension(0, 10)));
            // The pair records the card and its bar so that updateCardColors can recolour both
            // without searching the panel tree.
            this.cardPanels.put(key, new PanelPair(this, card, colorBar));
         }
      }

      // This constructor builds its buttons inline with its own cancel and select listeners
      // instead of calling buildButtons.
      this.buttonBar = new JPanel();
      this.buttonBar.setLayout(new BoxLayout(this.buttonBar, BoxLayout.X_AXIS));
      this.buttonBar.setBorder(BorderFactory.createEmptyBorder(20, 0, 0, 0));
      this.buttonBar.setBackground(this.backgroundColor);
      JButton cancelButton;
      (cancelButton = new JButton("CANCEL")).setBackground(this.backgroundColor);
      cancelButton.setMinimumSize(this.buttonSize);
      cancelButton.setPreferredSize(this.buttonSize);
      cancelButton.setMaximumSize(this.buttonSize);
      cancelButton.setFocusPainted(false);
      cancelButton.addMouseListener(AppUtils.createHandCursorListener());
      cancelButton.addMouseListener(new CancelSelectionClickListener(this));
      JButton confirmButton;
      (confirmButton = new JButton("CONFIRM")).setBackground(this.backgroundColor);
      confirmButton.setMinimumSize(this.buttonSize);
      confirmButton.setPreferredSize(this.buttonSize);
      confirmButton.setMaximumSize(this.buttonSize);
      confirmButton.setFocusPainted(false);
      confirmButton.addMouseListener(AppUtils.createHandCursorListener());
      confirmButton.addMouseListener(new SelectItemClickListener(this));
      this.buttonBar.add(cancelButton);
      this.buttonBar.add(Box.createHorizontalGlue());
      this.buttonBar.add(confirmButton);
      ((JPanel)this.getContentPane()).setBorder(BorderFactory.createMatteBorder(20, 20, 20, 20, this.backgroundColor));
      this.getContentPane().setBackground(this.backgroundColor);
      this.getContentPane().add(this.topPanel, BorderLayout.NORTH);
      this.getContentPane().add(this.scrollPane, BorderLayout.CENTER);
      this.getContentPane().add(this.buttonBar, BorderLayout.SOUTH);
   }

   /**
    * Clears the shared box, reverses backupList in place, and adds one label per backup. Each call
    * reverses again, so the list order depends on how many times this has run since the list was
    * last fetched.
    */
   private void populateFolders() {
      folderComboBox.removeAllItems();
      Collections.reverse(this.backupList);

      for (com.elvazo.consensys.common.SessionBackup backup : (List<com.elvazo.consensys.common.SessionBackup>) this.backupList) {
         folderComboBox.addItem(backup.getLabel());
      }

   }

   /**
    * Rebuilds topPanel as a selection row plus a hint row. In live mode selectedKey must already
    * name a trial in trialsByKey with a non-empty list. In backup mode the shared combo box is
    * added to the selection row.
    */
   private void buildHeader() {
      this.topPanel = new JPanel(new BorderLayout());
      this.topPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 20, 0));
      this.topPanel.setBackground(this.backgroundColor);
      JLabel titleLabel;
      (titleLabel = new JLabel()).setAlignmentX(Component.CENTER_ALIGNMENT);
      titleLabel.setBackground(null);
      titleLabel.setOpaque(true);
      titleLabel.setForeground(this.textColor);
      titleLabel.setFont(this.titleFont);
      this.selectedLabel.setBackground(null);
      this.selectedLabel.setOpaque(true);
      this.selectedLabel.setForeground(this.textColor);
      this.selectedLabel.setFont(this.selectedFont);
      JPanel selectionPanel = new JPanel();
      selectionPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      selectionPanel.setBackground(this.backgroundColor);
      selectionPanel.add(titleLabel);
      selectionPanel.add(this.selectedLabel);
      JLabel hintLabel;
      (hintLabel = new JLabel()).setAlignmentX(Component.CENTER_ALIGNMENT);
      hintLabel.setBackground(null);
      hintLabel.setOpaque(true);
      hintLabel.setForeground(this.textColor);
      hintLabel.setFont(this.warningFont);
      if (!this.backupMode) {
         LiveDataNode firstNode = (LiveDataNode)((List)this.trialsByKey.get(this.selectedKey)).get(0);
         titleLabel.setText("Selected Trial: ");
         this.selectedLabel.setText(firstNode.trialName + " " + firstNode.trialTime);
         this.selectedLabel.setForeground(firstNode.getColor());
         hintLabel.setText("Only allowed to record one trial at a time, please select a trial below!");
      } else {
         titleLabel.setText("Selected Backup Folder: ");
         // Only the colour is set here; the text comes from rebuildTrialList, which writes the
         // current backup's label.
         this.selectedLabel.setForeground(com.elvazo.consensys.common.AppConstants.highlightColor);
         selectionPanel.add(folderComboBox);
         hintLabel.setText("Please select a folder from the backup directory!");
      }

      JPanel hintPanel;
      (hintPanel = new JPanel()).setBackground(this.backgroundColor);
      hintPanel.add(hintLabel);
      this.topPanel.add(selectionPanel, BorderLayout.CENTER);
      this.topPanel.add(hintPanel, BorderLayout.SOUTH);
   }

   /**
    * Redraws the list from currentBackup, which must be non-null. It empties the panel, then adds
    * one fixed-size card per entry holding details, devices, a count and a delete icon, each
    * followed by a 10-pixel spacer. It also records the entries in backupTrials for deleteTrial.
    */
   public final void rebuildTrialList() {
      String backupLabel = this.currentBackup.getLabel();
      this.selectedLabel.setText(backupLabel);
      this.trialListPanel.removeAll();
      this.trialListPanel.setLayout(new BoxLayout(this.trialListPanel, BoxLayout.Y_AXIS));
      this.trialListPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.white), BorderFactory.createEmptyBorder(10, 10, 0, 10)));
      this.trialListPanel.setBackground(this.backgroundColor);
      this.backupTrials = this.currentBackup.getEntries();

      for (String key : (Set<String>) this.backupTrials.keySet()) {
         com.elvazo.consensys.common.BackupTrial trial = (com.elvazo.consensys.common.BackupTrial)this.backupTrials.get(key);
         String prefix = trial.getPrefix();
         String dateLabel = trial.getDateLabel();
         JLabel countLabel;
         (countLabel = new JLabel("x" + String.valueOf(trial.getPartCount()))).setForeground(this.countColor);
         countLabel.setFont(this.countFont);
         countLabel.setMinimumSize(this.countSize);
         countLabel.setPreferredSize(this.countSize);
         countLabel.setMaximumSize(this.countSize);
         JPanel card;
         (card = new JPanel(new FlowLayout(FlowLayout.LEFT))).setLayout(new BoxLayout(card, BoxLayout.X_AXIS));
         card.setMinimumSize(this.cardSize);
         card.setPreferredSize(this.cardSize);
         card.setMaximumSize(this.cardSize);
         card.setBorder(BorderFactory.createLineBorder(Color.blue));
         card.setName(key);
         card.setBorder(this.cardBorder);
         card.setBackground(this.backgroundColor);
         JLabel deleteLabel;
         (deleteLabel = new JLabel(deleteIcon)).setName(trial.getSourceKey());
         deleteLabel.setToolTipText("Delete this trial");
         deleteLabel.addMouseListener(AppUtils.createHandCursorListener());
         deleteLabel.addMouseListener(new DeleteTrialListener(this, deleteLabel));
         JPanel deletePanel;
         (deletePanel = new JPanel(new BorderLayout())).setPreferredSize(new Dimension(35, 35));
         deletePanel.setMinimumSize(new Dimension(35, 35));
         deletePanel.setMaximumSize(new Dimension(35, 35));
         deletePanel.setBackground(null);
         deletePanel.add(deleteLabel);
         card.add(this.createTrialInfoPanel(prefix, dateLabel));
         card.add(Box.createRigidArea(new Dimension(15, 0)));
         card.add(this.createDevicesPanel(trial));
         card.add(Box.createRigidArea(new Dimension(35, 0)));
         card.add(countLabel);
         // The glue takes the free width so the delete icon sits at the right edge of the card.
         card.add(Box.createHorizontalGlue());
         card.add(deletePanel);
         card.add(Box.createRigidArea(new Dimension(5, 0)));
         this.trialListPanel.add(card);
         this.trialListPanel.add(Box.createRigidArea(new Dimension(0, 10)));
      }

      // The task is queued for the event thread and runs after this method returns, once
      // revalidate has marked the panel for a new layout.
      SwingUtilities.invokeLater(new TrialSelectScrollToTopTask(this));
      this.trialListPanel.revalidate();
      this.trialListPanel.repaint();
   }

   /**
    * Builds a "Devices" header over a read-only text area holding joinParts text. Word wrapping
    * keeps long device lists within the card's fixed width.
    */
   private JPanel createDevicesPanel(com.elvazo.consensys.common.BackupTrial trial) {
      JTextArea devicesArea;
      (devicesArea = new JTextArea()).setLineWrap(true);
      devicesArea.setWrapStyleWord(true);
      devicesArea.setEditable(false);
      devicesArea.setText(trial.joinParts());
      devicesArea.setBackground(null);
      devicesArea.setFont(this.valueFont);
      devicesArea.setForeground(this.textColor);
      JLabel devicesHeader;
      (devicesHeader = new JLabel("Devices")).setBackground(null);
      devicesHeader.setFont(this.labelFont);
      devicesHeader.setForeground(this.textColor);
      devicesHeader.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.gray));
      JPanel devicesPanel;
      (devicesPanel = new JPanel(new BorderLayout(0, 5))).setBackground(null);
      devicesPanel.add(devicesHeader, BorderLayout.NORTH);
      devicesPanel.add(devicesArea, BorderLayout.CENTER);
      return devicesPanel;
   }

   private JPanel createTrialInfoPanel(String trialName, String timeText) {
      // The empty-string concatenation turns a null name into the text "null" instead of passing
      // null to the label.
      return this.createDetailsPanel(new JLabel("" + trialName, SwingConstants.LEFT), new JLabel(timeText, SwingConstants.LEFT));
   }

   /**
    * Lays out Trial and Time rows under a "Trial Details" header and returns them wrapped in a
    * BorderLayout panel. The caller supplies the value labels, and this method only restyles them.
    */
   private JPanel createDetailsPanel(JLabel trialValue, JLabel timeValue) {
      Dimension rowSize = new Dimension(200, 20);
      JLabel detailsHeader;
      (detailsHeader = new JLabel("Trial Details", SwingConstants.LEFT)).setBackground(null);
      detailsHeader.setFont(this.labelFont);
      detailsHeader.setForeground(this.textColor);
      detailsHeader.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.gray));
      JPanel headerRow;
      (headerRow = new JPanel()).setLayout(new BoxLayout(headerRow, BoxLayout.X_AXIS));
      headerRow.setBackground(null);
      headerRow.setPreferredSize(rowSize);
      headerRow.setMaximumSize(rowSize);
      headerRow.add(detailsHeader);
      JLabel trialTitle;
      (trialTitle = new JLabel("Trial: ", SwingConstants.LEFT)).setBackground(null);
      trialTitle.setFont(this.labelFont);
      trialTitle.setForeground(this.textColor);
      trialValue.setFont(this.valueFont);
      trialValue.setForeground(this.textColor);
      JPanel trialRow;
      (trialRow = new JPanel(new BorderLayout())).setBackground(null);
      trialRow.add(trialTitle, BorderLayout.WEST);
      trialRow.add(trialValue, BorderLayout.CENTER);
      JLabel timeTitle;
      (timeTitle = new JLabel("", SwingConstants.LEFT)).setText("Time: ");
      timeTitle.setBackground(null);
      timeTitle.setFont(this.labelFont);
      timeTitle.setForeground(this.textColor);
      timeValue.setFont(this.valueFont);
      timeValue.setForeground(this.textColor);
      JPanel timeRow;
      (timeRow = new JPanel(new FlowLayout(FlowLayout.LEFT))).setLayout(new BoxLayout(timeRow, BoxLayout.X_AXIS));
      timeRow.setBackground(null);
      timeRow.setPreferredSize(rowSize);
      timeRow.setMaximumSize(rowSize);
      timeRow.add(timeTitle);
      timeRow.add(timeValue);
      JPanel liveRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
      liveRow.setLayout(new BoxLayout(liveRow, BoxLayout.X_AXIS));
      liveRow.setBackground(null);
      liveRow.setPreferredSize(rowSize);
      liveRow.setMaximumSize(rowSize);
      JPanel rowsPanel = new JPanel();
      rowsPanel.setLayout(new BoxLayout(rowsPanel, BoxLayout.Y_AXIS));
      rowsPanel.setBackground(null);
      rowsPanel.add(headerRow);
      rowsPanel.add(trialRow);
      rowsPanel.add(timeRow);
      // Outside backup mode a "Live Session" row showing N/A is added. Backup cards get only the
      // header, trial and time rows.
      if (!this.backupMode) {
         JLabel liveTitle;
         (liveTitle = new JLabel("Live Session: ", SwingConstants.LEFT)).setBackground(null);
         liveTitle.setFont(this.labelFont);
         liveTitle.setForeground(this.textColor);
         JLabel liveValue;
         (liveValue = new JLabel("", SwingConstants.LEFT)).setFont(this.valueFont);
         liveValue.setForeground(this.textColor);
         liveValue.setText("N/A");
         liveRow.add(liveTitle);
         liveRow.add(liveValue);
         rowsPanel.add(liveRow);
      }

      JPanel wrapper;
      (wrapper = new JPanel(new BorderLayout())).setBackground(null);
      wrapper.add(rowsPanel, BorderLayout.NORTH);
      wrapper.add(new JLabel(""));
      wrapper.add(new JLabel(""), BorderLayout.SOUTH);
      return wrapper;
   }

   /**
    * Live-mode selection redraw. It gives the card whose name equals selectedKey the selected
    * colour and every other JPanel child the plain background. It then sets the header to the
    * selected trial's first node. selectedKey must name a trial in trialsByKey with at least one
    * node.
    */
   final void refreshSelection() {
      Component[] components;
      int count = (components = this.trialListPanel.getComponents()).length;

      for(int index = 0; index < count; ++index) {
         Component component;
         if ((component = components[index]) instanceof JPanel) {
            JPanel card = (JPanel)component;
            if (card.getName().equals(this.selectedKey)) {
               card.setBackground(this.selectedCardColor);
            } else {
               card.setBackground(this.backgroundColor);
            }
         }
      }

      List devices = (List)this.trialsByKey.get(this.selectedKey);
      LiveDataNode firstNode = (LiveDataNode)devices.get(0);
      this.selectedLabel.setText(firstNode.trialName + " " + firstNode.trialTime);
      this.selectedLabel.setForeground(firstNode.getColor());
   }

   /**
    * Stored-session selection redraw. For each card in cardPanels, the selected key gets the
    * selected background and accent bar and the others get the plain background and idle bar. The
    * header then shows the selected session's name and date, so selectedKey must be a key of
    * trialMap.
    */
   final void updateCardColors() {
      for (String key : (Set<String>) this.cardPanels.keySet()) {
         PanelPair pair = (PanelPair)this.cardPanels.get(key);
         if (key.equals(this.selectedKey)) {
            pair.leftPanel.setBackground(this.selectedCardColor);
            pair.rightPanel.setBackground(this.accentColor);
         } else {
            pair.leftPanel.setBackground(this.backgroundColor);
            pair.rightPanel.setBackground(this.idleColor);
         }
      }

      com.elvazo.model.Session session = (com.elvazo.model.Session)this.trialMap.get(this.selectedKey);
      this.selectedLabel.setText(session.name + " " + session.dateText);
   }

   /**
    * Builds the CANCEL button, glue, then CONFIRM at the right. In backup mode the confirm button
    * reads NEXT and DELETE ALL with a 10-pixel gap is placed just before it.
    */
   private void buildButtons() {
      this.buttonBar = new JPanel();
      this.buttonBar.setLayout(new BoxLayout(this.buttonBar, BoxLayout.X_AXIS));
      this.buttonBar.setBorder(BorderFactory.createEmptyBorder(20, 0, 0, 0));
      this.buttonBar.setBackground(this.backgroundColor);
      JButton cancelButton;
      (cancelButton = new JButton("CANCEL")).setBackground(this.backgroundColor);
      cancelButton.setMinimumSize(this.buttonSize);
      cancelButton.setPreferredSize(this.buttonSize);
      cancelButton.setMaximumSize(this.buttonSize);
      cancelButton.setFocusPainted(false);
      cancelButton.addMouseListener(AppUtils.createHandCursorListener());
      cancelButton.addMouseListener(new CloseDialogMouseListener(this));
      JButton confirmButton;
      (confirmButton = new JButton("CONFIRM")).setBackground(this.backgroundColor);
      confirmButton.setMinimumSize(this.buttonSize);
      confirmButton.setPreferredSize(this.buttonSize);
      confirmButton.setMaximumSize(this.buttonSize);
      confirmButton.setFocusPainted(false);
      confirmButton.addMouseListener(AppUtils.createHandCursorListener());
      confirmButton.addMouseListener(new ConfirmClickListener(this));
      this.buttonBar.add(cancelButton);
      this.buttonBar.add(Box.createHorizontalGlue());
      if (this.backupMode) {
         confirmButton.setText("NEXT");
         JButton deleteAllButton;
         (deleteAllButton = new JButton("DELETE ALL")).setBackground(this.backgroundColor);
         deleteAllButton.setMinimumSize(this.buttonSize);
         deleteAllButton.setPreferredSize(this.buttonSize);
         deleteAllButton.setMaximumSize(this.buttonSize);
         deleteAllButton.setFocusPainted(false);
         deleteAllButton.addMouseListener(AppUtils.createHandCursorListener());
         deleteAllButton.addMouseListener(new DeleteAllListener(this));
         this.buttonBar.add(deleteAllButton);
         this.buttonBar.add(Box.createRigidArea(new Dimension(10, 0)));
      }

      this.buttonBar.add(confirmButton);
   }

   /**
    * choice is a showConfirmDialog result, and only YES_OPTION deletes. The busy flag is cleared only
    * after the result dialog and the reload. reloadBackups may dispose this dialog if no backups
    * remain.
    */
   void confirmDeleteAll(int choice) {
      if (choice == JOptionPane.YES_OPTION) {
         this.parentWindow.setBusy(true);
         // Each later backup is attempted only while every earlier one succeeded. The loop runs
         // over backupList after populateFolders reversed it, newest first; with [C, B, A], if B
         // fails then A is not attempted and the result is false.
         boolean allDeleted = true;

         // stops deleting once one backup fails
         for (com.elvazo.consensys.common.SessionBackup backup : (List<com.elvazo.consensys.common.SessionBackup>) this.backupList) {
            if (allDeleted) {
               allDeleted = MainWindow.getSessionManager().deleteBackup(backup);
            } else {
               allDeleted = false;
            }
         }

         showDeleteResult(allDeleted);
         // The list is reloaded even after a partial failure, so the dialog shows whatever backups
         // remain.
         this.reloadBackups();
         this.parentWindow.setBusy(false);
      }

   }

   /**
    * Both keys become null before disposing, so callers reading them after the modal dialog
    * returns see a cancel.
    */
   final void cancelSelection() {
      this.selectedKey = null;
      this.pendingKey = null;
      this.dispose();
   }

   /**
    * Deletes currentBackup as a whole, reports the outcome, then reloadBackups picks the new last
    * backup or closes the dialog if none is left.
    */
   final void deleteCurrentBackup() {
      this.parentWindow.setBusy(true);
      boolean deleted = MainWindow.getSessionManager().deleteBackup(this.currentBackup);
      showDeleteResult(deleted);
      this.reloadBackups();
      this.parentWindow.setBusy(false);
   }

   /**
    * Deletes one trial from currentBackup by entry key through the session manager, reports the
    * outcome, then redraws or reloads. The busy flag stays set across the message dialogs and the
    * redraw.
    */
   void deleteTrial(String entryKey) {
      this.parentWindow.setBusy(true);
      String backupName = this.currentBackup.getName();
      com.elvazo.consensys.common.BackupTrial trial = this.currentBackup.getEntry(entryKey);
      boolean deleted = MainWindow.getSessionManager().deleteTrial(backupName, trial);
      showDeleteResult(deleted);
      // backupTrials still holds the entries from the last rebuild, taken before this delete.
      // More than one entry means this backup should still have some left, so only this backup is
      // redrawn. Otherwise the whole list is reloaded.
      if (this.backupTrials.size() > 1) {
         // The backup list is fetched again so that it reflects the delete before the list and
         // combo box are redrawn.
         this.backupList = MainWindow.getSessionManager().listBackups();
         if (!this.backupList.isEmpty()) {
            this.rebuildTrialList();
            // Restores the combo selection from the static folder name after the cards are
            // rebuilt.
            folderComboBox.setSelectedItem(selectedBackupFolder);
            // If the rebuilt backup has no entries left, a full reload moves to the newest
            // remaining backup or closes the dialog.
            if (this.currentBackup.getEntries().isEmpty()) {
               this.reloadBackups();
            }
         } else {
            JOptionPane.showMessageDialog(null, "The backup folder is empty. This window will be now closed!", "No backup data", JOptionPane.INFORMATION_MESSAGE);
            this.currentBackup = null;
            this.dispose();
         }
      } else {
         this.reloadBackups();
      }

      this.parentWindow.setBusy(false);
   }

   /**
    * The result is YES_OPTION, NO_OPTION, or CLOSED_OPTION if the dialog is closed.
    */
   static int confirmDeleteAllBackups() {
      // The result is YES_OPTION, NO_OPTION, or CLOSED_OPTION if the dialog is closed;
      // confirmDeleteAll deletes only on YES_OPTION.
      return JOptionPane.showConfirmDialog(null, "All the backup folder will be deleted and this operation cannot be undone.\n\nAre you sure you want to delete the data?", "Delete all backup data", JOptionPane.YES_NO_OPTION);
   }

   /**
    * Returns the showConfirmDialog result for deleting a single trial, with the same three
    * possible values.
    */
   static int confirmDeleteTrial() {
      return JOptionPane.showConfirmDialog(null, "This data will be deleted and this operation cannot be undone.\n\nAre you sure you want to delete the data?", "Delete backup data", JOptionPane.YES_NO_OPTION);
   }

   /**
    * Shows one message box with no parent: an information message on success, or an error message
    * when the delete returned false.
    */
   private static void showDeleteResult(boolean deleted) {
      String message = "";
      String title = "";
      int messageType;
      if (deleted) {
         message = "Data was successfully deleted!";
         title = "Data deleted";
         messageType = JOptionPane.INFORMATION_MESSAGE;
      } else {
         message = "It was not possible to delete some of the data. Please try again later.";
         title = "Data not deleted";
         messageType = JOptionPane.ERROR_MESSAGE;
      }

      JOptionPane.showMessageDialog(null, message, title, messageType);
   }

   /**
    * Fetches the backups again and makes the last one current, then redraws the cards and refills
    * the combo box. When none are left, it tells the user, sets currentBackup to null so
    * getCurrentBackup returns null, and disposes the dialog.
    */
   private void reloadBackups() {
      this.backupList = MainWindow.getSessionManager().listBackups();
      if (!this.backupList.isEmpty()) {
         this.currentBackup = (com.elvazo.consensys.common.SessionBackup)this.backupList.get(this.backupList.size() - 1);
         this.rebuildTrialList();
         this.setupFolderCombo();
      } else {
         JOptionPane.showMessageDialog(null, "The backup folder is empty. This window will be now closed!", "No backup data", JOptionPane.INFORMATION_MESSAGE);
         this.currentBackup = null;
         this.dispose();
      }

   }

   /**
    * Refills the box, then removes any DateFormatComboListener before adding a new one, so
    * repeated calls leave exactly one such listener and keep listeners of other types. The old
    * listener is still attached while populateFolders refills the box.
    */
   private void setupFolderCombo() {
      this.populateFolders();
      folderComboBox.setFont(this.comboFont);
      folderComboBox.setRenderer(this.cellRenderer);
      for (ActionListener listener : folderComboBox.getActionListeners()) {
         if (listener instanceof DateFormatComboListener) {
            folderComboBox.removeActionListener(listener);
         }
      }
      folderComboBox.addActionListener(new DateFormatComboListener(this));
   }

   /**
    * After cancelSelection this returns null; otherwise it is the key last chosen.
    */
   public final String getSelectedKey() {
      return this.selectedKey;
   }

   public final String getPendingKey() {
      return this.pendingKey;
   }

   /**
    * Null after reloadBackups or deleteTrial found no backups left.
    */
   public final com.elvazo.consensys.common.SessionBackup getCurrentBackup() {
      return this.currentBackup;
   }

   /**
    * Makes the first backup whose full name matches current. If no name matches, currentBackup is
    * left unchanged; rebuildTrialList must be called separately to redraw.
    */
   final void selectBackup(String fullName) {
      for (com.elvazo.consensys.common.SessionBackup backup : (List<com.elvazo.consensys.common.SessionBackup>) this.backupList) {
         if (backup.getFullName().equals(fullName)) {
            this.currentBackup = backup;
            return;
         }
      }
   }

   static {
      new JPanel(new CardLayout());
      // Both icons are scaled to 22x22 with smooth scaling once when the class loads, before any
      // constructor uses deleteIcon.
      deleteIcon = new ImageIcon((new ImageIcon(ImageResources.deleteLightGreyImage)).getImage().getScaledInstance(22, 22, Image.SCALE_SMOOTH));
      nextIcon = new ImageIcon((new ImageIcon(ImageResources.deleteOrangeImage)).getImage().getScaledInstance(22, 22, Image.SCALE_SMOOTH));
   }
}
