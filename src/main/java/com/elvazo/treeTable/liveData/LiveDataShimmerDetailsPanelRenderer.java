/*
 * Builds a four-row Swing panel that shows one live-data device node. The rows hold the name with
 * signal, battery and connection progress; port, MAC and Bluetooth details; expansion board,
 * firmware and sampling rate; and connection state with overall packet reception. The constructor
 * lays out every label once. setDevice then copies a node's fields into those labels, picks colors
 * from the connection state, firmware status and reception rate, and shows the port row only for a
 * connected node. The labels keep their text between calls, so setDevice overwrites the text of
 * every value label each time and returns the panel itself.
 */
package com.elvazo.treeTable.liveData;

import com.elvazo.connection.ConnectionState;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.GuiUtils;
import com.elvazo.driverUtilities.DaughterCardId;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilities.FirmwareVersionInfo;
import com.elvazo.driverUtilitiesClosed.BootstrapFile;
import com.elvazo.treeTable.common.LabelledIndex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

public class LiveDataShimmerDetailsPanelRenderer extends JPanel {

  /**
   * Background of the whole panel; the nested row panels have null backgrounds and so take this
   * color from their parent chain.
   */
  private Color panelBackground = Color.white;
  private Color textColor = Color.gray;
  /**
   * Used for the state text when the connection has failed; a lost connection uses lostColor,
   * which shares COLOR_POOR with weak packet reception.
   */
  private Color failedColor = AppConstants.COLOR_FAILED;
  private Color lostColor = AppConstants.COLOR_POOR;

  /**
   * A Swing component with a null background reports its parent's background, so opaque labels set
   * to this paint the panel's white rather than a color of their own.
   */
  private Color noBackground = null;

  private JPanel deviceRowPanel;
  private JPanel portRowPanel;
  private JPanel expRowPanel;
  private JPanel stateRowPanel;

  private JLabel deviceNameLabel;
  private JLabel colorBarLabel;
  private JLabel expLabel;
  private JLabel expValueLabel;

  private JLabel fwLabel;
  private JLabel fwValueLabel;
  private JLabel fsLabel;
  private JLabel fsValueLabel;
  private JLabel portLabel;
  private JLabel portValueLabel;
  private JLabel macLabel;
  private JLabel macValueLabel;
  private JLabel btLabel;
  private JLabel btValueLabel;

  private JLabel stateLabel;
  private JLabel stateValueLabel;

  private JLabel spacerLabel;

  private JLabel overallPacketsLabel;
  private JLabel overallPercentLabel;

  private JLabel batteryIconLabel;
  private JLabel batteryTextLabel;
  private JLabel signalIconLabel;
  private JLabel signalTextLabel;

  private JProgressBar progressBar;

  /**
   * If Calibri is not installed, Java maps the name to a default logical font, so size and weight
   * still apply but the face may differ.
   */
  private Font titleFont = new Font("Calibri", Font.BOLD, 18);
  // labelbold
  private Font labelFont = new Font("Calibri", Font.BOLD, 14);
  // value
  private Font valueFont = new Font("Calibri", Font.PLAIN, 14);
  // labelreg
  private Font smallFont = new Font("Calibri", Font.PLAIN, 12);

  private Dimension labelSize = new Dimension(175, 30);
  private Dimension iconSize = new Dimension(42, 30);

  /**
   * Each row is a horizontal BoxLayout placed at WEST of a BorderLayout panel, with an empty label
   * in the center. This keeps the row at its preferred width on the left while the empty label
   * takes any extra width. The four row panels are then stacked top to bottom in outerPanel.
   */
  public LiveDataShimmerDetailsPanelRenderer() {
    // **********DEVICE DETAILS UI STUFF*************

    JPanel outerPanel = new JPanel();
    BoxLayout outerLayout = new BoxLayout(outerPanel, BoxLayout.Y_AXIS);
    outerPanel.setLayout(outerLayout);
    outerPanel.setBackground(null);

    JPanel deviceWrapperPanel = new JPanel();
    deviceWrapperPanel.setLayout(new BorderLayout());
    deviceWrapperPanel.setBackground(null);
    deviceWrapperPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

    // DeviceRowPanel layout
    JPanel deviceRow = new JPanel();

    BoxLayout deviceLayout = new BoxLayout(deviceRow, BoxLayout.X_AXIS);
    deviceRow.setLayout(deviceLayout);
    deviceRow.setBackground(null);

    // Name labelTitle
    deviceNameLabel = new JLabel("", SwingConstants.LEFT);
    deviceNameLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    deviceNameLabel.setForeground(textColor);
    deviceNameLabel.setBackground(noBackground);
    deviceNameLabel.setFont(titleFont);

    progressBar = new JProgressBar();
    // The bar runs from the default minimum of 0 to 100, and setDevice writes progress into it
    // only while the device is connecting.
    progressBar.setMaximum(100);
    progressBar.setPreferredSize(new Dimension(30, 10));
    // BoxLayout can grow a component up to its maximum size, so capping it at the preferred 30 by
    // 10 keeps the bar from stretching to the row's height.
    progressBar.setMaximumSize(new Dimension(30, 10));
    progressBar.setForeground(new Color(195, 214, 155));
    progressBar.setBackground(Color.white);

    signalIconLabel = new JLabel("", SwingConstants.LEFT);
    signalIconLabel.setOpaque(true);
    signalIconLabel.setBackground(noBackground);

    signalTextLabel = new JLabel("");
    signalTextLabel.setForeground(textColor);
    signalTextLabel.setBackground(noBackground);
    signalTextLabel.setFont(smallFont);

    batteryIconLabel = new JLabel("", SwingConstants.LEFT);
    batteryIconLabel.setOpaque(true);
    batteryIconLabel.setBackground(noBackground);
    // The 3-pixel bottom inset adds to this label's height and shifts its icon upward inside it;
    // the signal icon label has no such inset.
    batteryIconLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 3, 0));

    batteryTextLabel = new JLabel("");
    batteryTextLabel.setForeground(textColor);
    batteryTextLabel.setBackground(noBackground);
    batteryTextLabel.setFont(smallFont);

    deviceRow.add(deviceNameLabel);
    deviceRow.add(Box.createRigidArea(new Dimension(5, 0)));
    deviceRow.add(signalIconLabel);
    deviceRow.add(Box.createRigidArea(new Dimension(3, 0)));
    deviceRow.add(signalTextLabel);
    deviceRow.add(Box.createRigidArea(new Dimension(3, 0)));
    deviceRow.add(batteryIconLabel);
    deviceRow.add(Box.createRigidArea(new Dimension(3, 0)));
    deviceRow.add(batteryTextLabel);
    deviceRow.add(Box.createRigidArea(new Dimension(5, 0)));
    deviceRow.add(progressBar);
    deviceRow.add(Box.createRigidArea(new Dimension(5, 0)));

    // port Row Layout
    JPanel portRow = new JPanel();

    BoxLayout portLayout = new BoxLayout(portRow, BoxLayout.X_AXIS);
    portRow.setLayout(portLayout);
    portRow.setBackground(null);

    // Port labelTitle
    portLabel = new JLabel("Port: ");
    portLabel.setBackground(null);
    portLabel.setForeground(textColor);
    portLabel.setFont(labelFont);

    // Port valueTitle
    portValueLabel = new JLabel("");
    portValueLabel.setForeground(textColor);
    portValueLabel.setBackground(noBackground);
    portValueLabel.setFont(valueFont);
    // In the wide layout, the port, MAC and Bluetooth values drop from the 14-point value font to
    // the 12-point small font; no other label changes.
    if (AppConstants.isWideLayout()) {
      portValueLabel.setFont(smallFont);
    }

    // Mac labelTitle
    macLabel = new JLabel("MAC: ");
    macLabel.setBackground(null);
    macLabel.setForeground(textColor);
    macLabel.setFont(labelFont);

    // Mac valueTitle
    macValueLabel = new JLabel("");
    macValueLabel.setForeground(textColor);
    macValueLabel.setBackground(noBackground);
    macValueLabel.setFont(valueFont);
    if (AppConstants.isWideLayout()) {
      macValueLabel.setFont(smallFont);
    }

    // BT labelTitle
    btLabel = new JLabel("BT: ");
    btLabel.setBackground(null);
    btLabel.setForeground(textColor);
    btLabel.setFont(labelFont);

    // BT valueTitle
    btValueLabel = new JLabel("");
    btValueLabel.setForeground(textColor);
    btValueLabel.setBackground(noBackground);
    btValueLabel.setFont(valueFont);
    if (AppConstants.isWideLayout()) {
      btValueLabel.setFont(smallFont);
    }
    portRow.add(portLabel);
    portRow.add(portValueLabel);
    portRow.add(Box.createRigidArea(new Dimension(5, 0)));
    portRow.add(macLabel);
    portRow.add(macValueLabel);
    portRow.add(Box.createRigidArea(new Dimension(5, 0)));
    portRow.add(btLabel);
    portRow.add(btValueLabel);

    // ExpRow Layout
    JPanel expRow = new JPanel();

    BoxLayout expLayout = new BoxLayout(expRow, BoxLayout.X_AXIS);
    expRow.setLayout(expLayout);
    expRow.setBackground(null);

    // Exp labelTitle
    expLabel = new JLabel("Exp: ");
    expLabel.setBackground(null);
    expLabel.setForeground(textColor);
    expLabel.setFont(labelFont);

    // Exp valueTitle
    expValueLabel = new JLabel();
    expValueLabel.setForeground(textColor);
    expValueLabel.setBackground(null);
    expValueLabel.setFont(valueFont);

    // FW labelTitle
    fwLabel = new JLabel("Fw: ");
    fwLabel.setBackground(null);
    fwLabel.setForeground(textColor);
    fwLabel.setFont(labelFont);

    // FW valueTitle
    fwValueLabel = new JLabel("");
    fwValueLabel.setForeground(textColor);
    fwValueLabel.setBackground(noBackground);
    fwValueLabel.setFont(valueFont);

    // Fs labelTitle
    fsLabel = new JLabel("Fs: ");
    fsLabel.setBackground(null);
    fsLabel.setForeground(textColor);
    fsLabel.setFont(labelFont);

    // Fs valueTitle
    fsValueLabel = new JLabel("");
    fsValueLabel.setForeground(textColor);
    fsValueLabel.setBackground(noBackground);
    fsValueLabel.setFont(valueFont);

    expRow.add(expLabel);
    expRow.add(expValueLabel);
    expRow.add(Box.createRigidArea(new Dimension(5, 0)));
    expRow.add(fwLabel);
    expRow.add(fwValueLabel);
    expRow.add(Box.createRigidArea(new Dimension(5, 0)));
    expRow.add(fsLabel);
    expRow.add(fsValueLabel);

    // State/Overall row
    JPanel stateRow = new JPanel();
    BoxLayout stateRowLayout = new BoxLayout(stateRow, BoxLayout.X_AXIS);
    stateRow.setLayout(stateRowLayout);
    stateRow.setBackground(null);

    // State labelTitle
    stateLabel = new JLabel("State: ");
    stateLabel.setForeground(textColor);
    stateLabel.setBackground(noBackground);
    stateLabel.setFont(labelFont);

    stateValueLabel = new JLabel(ConnectionState.DISCONNECTED.toString(), SwingConstants.LEFT);
    stateValueLabel.setForeground(textColor);
    stateValueLabel.setBackground(noBackground);
    stateValueLabel.setFont(valueFont);

    // Spacer labelTitle
    spacerLabel = new JLabel("", SwingConstants.LEFT);
    spacerLabel.setOpaque(true);
    spacerLabel.setBackground(noBackground);

    // Overall Packets labelTitle
    overallPacketsLabel = new JLabel("Overall Packets: ");
    overallPacketsLabel.setForeground(textColor);
    overallPacketsLabel.setBackground(noBackground);
    overallPacketsLabel.setFont(labelFont);

    overallPercentLabel = new JLabel("0%", SwingConstants.LEFT);
    overallPercentLabel.setForeground(textColor);
    overallPercentLabel.setBackground(noBackground);
    overallPercentLabel.setFont(valueFont);
    // Labels
    stateRow.add(stateLabel);
    stateRow.add(stateValueLabel);
    stateRow.add(Box.createRigidArea(new Dimension(5, 0)));
    stateRow.add(overallPacketsLabel);
    stateRow.add(overallPercentLabel);

    // DEVICE ROW PANEL
    deviceRowPanel = new JPanel(new BorderLayout());
    deviceRowPanel.setBackground(null);
    deviceRowPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    JLabel tmpLabel = new JLabel("");
    deviceRowPanel.add(tmpLabel);
    deviceRowPanel.add(deviceRow, BorderLayout.WEST);

    portRowPanel = new JPanel(new BorderLayout());
    portRowPanel.setBackground(null);
    JLabel tmpLabel2 = new JLabel("");
    portRowPanel.add(tmpLabel2);
    portRowPanel.add(portRow, BorderLayout.WEST);

    expRowPanel = new JPanel(new BorderLayout());
    expRowPanel.setBackground(null);
    JLabel tmpLabel3 = new JLabel("");
    expRowPanel.add(tmpLabel3);
    expRowPanel.add(expRow, BorderLayout.WEST);

    stateRowPanel = new JPanel(new BorderLayout());
    stateRowPanel.setBackground(null);
    JLabel tmpLabel4 = new JLabel("");
    stateRowPanel.add(tmpLabel4);
    stateRowPanel.add(stateRow, BorderLayout.WEST);

    outerPanel.add(deviceRowPanel);
    outerPanel.add(portRowPanel);
    outerPanel.add(expRowPanel);
    outerPanel.add(stateRowPanel);

    // end of LABEL PANEL STUFF!!

    // -------Make the colored stripe panel/border

    JPanel colorPanel = new JPanel(new BorderLayout());
    colorPanel.setBackground(null);
    // Eight pixels above and nine below inset the stripe from the panel's top and bottom edges.
    colorPanel.setBorder(BorderFactory.createEmptyBorder(8, 0, 9, 0));

    colorBarLabel = new JLabel("");
    // Only the width matters here, because the stripe sits in the center of colorPanel's
    // BorderLayout, which stretches it to the full height inside the border.
    colorBarLabel.setPreferredSize(
        new Dimension(AppConstants.COLOR_STRIPE_WIDTH, colorBarLabel.getPreferredSize().height));
    colorBarLabel.setBackground(Color.white);
    // A JLabel paints its background only when opaque, and that background is how the stripe shows
    // the color that setDevice assigns.
    colorBarLabel.setOpaque(true);

    colorPanel.add(colorBarLabel);

    this.setLayout(new BorderLayout());
    this.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
    this.setBackground(panelBackground);
    this.add(outerPanel);
    
    // colorPanel is added only when this flag is set; outerPanel's extra 5-pixel left inset then
    // separates the text from the stripe.
    if(AppConstants.SHOW_COLOR_STRIPE) {
      // add the borders
      outerPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
      add(colorPanel, BorderLayout.WEST);
    }
    // The width comes from the model's TREE entry, index 1, which is 375 by default or 510 in the
    // wide layout. The height is fixed at 72.
    this.setPreferredSize(new Dimension(LiveDataTreeModel.columnWidths[LiveDataColumn.TREE.ordinal()], 72));

  }

  /**
   * Precondition: device, its connectionState, expansionBoard and firmware info must be non-null,
   * because each is dereferenced without a check. The branches below set only the state color and
   * the bar's visibility: failed and lost states get warning colors, and the bar shows only while
   * connecting.
   */
  public final LiveDataShimmerDetailsPanelRenderer setDevice(LiveDataNode device) {
    stateValueLabel.setText(device.connectionState.toString());

    if (device.connectionState == ConnectionState.CONNECTING) {
      stateValueLabel.setForeground(textColor);
      progressBar.setVisible(true);

    } else if (device.connectionState == ConnectionState.DISCONNECTED) {
      stateValueLabel.setForeground(textColor);
      progressBar.setVisible(false);

    } else if (device.connectionState == ConnectionState.CONNECTION_FAILED) {
      stateValueLabel.setForeground(failedColor);
      progressBar.setVisible(false);

    } else if (device.connectionState == ConnectionState.CONNECTION_LOST) {
      stateValueLabel.setForeground(lostColor);
      progressBar.setVisible(false);

    } else {
      stateValueLabel.setForeground(textColor);
      progressBar.setVisible(false);
    }

    // Replaces the stripe's starting white with this device's color.
    this.colorBarLabel.setBackground(device.getDeviceColor());

    this.deviceNameLabel.setText(device.deviceName);

    this.portValueLabel.setText(device.comPort);

    this.macValueLabel.setText(device.macAddress);
    this.btValueLabel.setText(device.getBluetoothDetails());

    FirmwareVersionInfo fw = device.getFirmwareVersionInfo();

    // The detailed board name is used only for a connected device whose board id is neither ERASED
    // nor -1. Every other case, including any disconnected device, shows the short name.
    if (device.isConnected()) {
      if (device.expansionBoard.boardId != DaughterCardId.ERASED && device.expansionBoard.boardId != -1) {
        expValueLabel.setText(device.expansionBoard.getDetailedName());
      } else {
        expValueLabel.setText(device.expansionBoard.getName());
      }
    } else {
      expValueLabel.setText(device.expansionBoard.getName());
    }

    TreeMap<String, BootstrapFile> bootstrapList = new TreeMap<String, BootstrapFile>();
    File dirFiles = new File(AppConstants.BOOTSTRAP_DIR_PATH);
    File[] fileList = null;

    if ((fileList = DebugLogger.listFilesWithExtension(dirFiles, "txt")) != null) {

      boolean isBootloaderLogFile = false;
      for (File file : fileList) {
        isBootloaderLogFile = false;

        String logFilePath = dirFiles.getAbsoluteFile() + AppConstants.FILE_SEPARATOR;
        if (logFilePath.equals(AppConstants.BOOTSTRAP_DIR_PATH)) {
          isBootloaderLogFile = true;
        }

        BootstrapFile bootstrapFile = new BootstrapFile(file, isBootloaderLogFile);

        bootstrapList.put(file.getName(), bootstrapFile);
      }
    }

    if (bootstrapList.size() > 0) {
      for (String key : bootstrapList.keySet()) {
        String boardVersion = fw.boardVersion;

        if (boardVersion != "") {
          if (key.contains(boardVersion)) {
            BootstrapFile btspFile = bootstrapList.get(key);
            break;
          }
        }
      }
    }

    // colorLabelByVersion is given the label and the node's firmware status, and the label it
    // returns is stored back into the field. The text and color changes below therefore act on
    // that returned label.
    this.fwValueLabel.setText(fw.versionName);
    fwValueLabel = GuiUtils.colorLabelByVersion(fwValueLabel, device.getFirmwareVersionStatus());

    // Identifier 3 swaps in the alternate version name and keeps the status color. Identifier -1
    // keeps versionName but forces gray over the status color. Any other value leaves both as set
    // above.
    if (fw.firmwareIdentifier == 3) {
      this.fwValueLabel.setText(fw.alternateVersionName);

    } else {
      this.fwValueLabel.setText(fw.versionName);
      if (fw.firmwareIdentifier == (-1)) {
        this.fwValueLabel.setForeground(Color.gray);
      }
    }

    this.fsValueLabel.setText(device.samplingRateText);

    signalIconLabel.setIcon(device.getSignalIcon());
    signalTextLabel.setText("(" + device.getSignalText() + ")");

    spacerLabel.setIcon(device.connectionStateIcon);
    spacerLabel.setToolTipText(device.connectionState.toString());

    batteryIconLabel.setIcon(device.getBatteryIcon());
    batteryTextLabel.setText("(" + device.getBatteryText() + ")");

    overallPercentLabel.setText(device.getPacketReceptionText());

    // The color stays the default gray unless the device is streaming and its rate is above 0.5.
    // In that case the limits are tested in order: below RECEPTION_BAD_LIMIT is poor, below
    // RECEPTION_POOR_LIMIT is fair, and anything else is good. A rate of exactly 0.5, or any
    // non-streaming device, keeps gray.
    Color percentColor = textColor;

    if (device.isStreaming() && device.packetReceptionRate > 0.5) {

      if (device.packetReceptionRate < LiveDataNode.RECEPTION_BAD_LIMIT) {
        percentColor = AppConstants.COLOR_POOR;

      } else if (device.packetReceptionRate < LiveDataNode.RECEPTION_POOR_LIMIT) {
        percentColor = AppConstants.COLOR_FAIR;

      } else {
        percentColor = AppConstants.COLOR_GOOD;

      }
    }

    this.overallPercentLabel.setForeground(percentColor);

    // The bar value changes only in CONNECTING, the one state in which the bar is visible. Other
    // node kinds get 0. A Shimmer device gets the index of a LabelledIndex built from the state
    // text and connectionProgress.
    if (device.connectionState == ConnectionState.CONNECTING) {
      progressBar.setValue(device.kind == NodeKind.SHIMMER_DEVICE
          ? new LabelledIndex(device.connectionState.toString(), device.connectionProgress).index
          : 0);

    }

    // Visibility changes only when it differs from the port row's current setting. A disconnected
    // node hides the port, MAC and Bluetooth row along with the signal and battery text, while
    // their icons stay. A connected node shows all of them again. The panel keeps these settings
    // between calls, so this check runs on every call.
    if (device.isConnected() == false) {
      if (portRowPanel.isVisible()) {
        portRowPanel.setVisible(false);

        batteryTextLabel.setVisible(false);
        signalTextLabel.setVisible(false);
      }
    } else {
      if (portRowPanel.isVisible() == false) {
        portRowPanel.setVisible(true);

        batteryTextLabel.setVisible(true);
        signalTextLabel.setVisible(true);
      }
    }

    return this;
  }

  //////////////// for testing purposes////////

  public static void main(String args[]) {

    // Standalone preview that never calls setDevice, so every value label shows its constructor
    // default.
    JFrame frame = new JFrame("JFrame Example");

    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    frame.setBackground(new Color(233, 233, 233));
    // to center a frame in the Graphics Environment
    frame.setLocationRelativeTo(null);

    LiveDataShimmerDetailsPanelRenderer dda = new LiveDataShimmerDetailsPanelRenderer();

    frame.add(dda);
    frame.setSize(300, 300);
    frame.setResizable(true);
    frame.setVisible(true);
  }

}
