/*
 * Builds a hidden Swing frame that lists connected Bluetooth devices with a tick box each, and
 * adds buttons that start 3D views and launch and feed a child process. The constructor registers
 * this handler with the api object for data and lays out the frame. It then fills signalModel from
 * the keys of BluetoothConnectionManager.getConnectedDevices(). Data packets reaching
 * processMsgFromCallback go to processor.send. LaunchProcessThread subscribes the launched process
 * to processor under each ticked device name. The listener classes share state through the fields
 * process, processor, dataDevice, gameApp and signalTable.
 */
package com.elvazo.consensysApi.GuiExample;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.guiComponents.MixedTableModel;
import com.elvazo.managers.bluetoothManagerPc.BluetoothConnectionManager;
import com.elvazo.subprocess.ProcessLauncher;
import com.elvazo.subprocess.ProcessRouter;
import com.elvazo.subprocess.SubprocessDevice;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class AnimationWindow extends CallbackHandler {
    
   SignalTable signalTable;
   /**
    * Device names in table row order, captured once in the constructor; getSelectedDevices maps
    * row i to deviceNames.get(i), so rows and list must stay aligned.
    */
   private List<String> deviceNames;
   private List<String> selectedNames = new ArrayList();
   public JFrame frame = new JFrame();
   private boolean selectionDone = false;
   SubprocessDevice dataDevice = new SubprocessDevice();
   LwjglApplication gameApp;
   ProcessRouter processor = new ProcessRouter();
   /**
    * Two columns: a Boolean tick in column 0 and the device name in column 1.
    */
   private MixedTableModel signalModel = new MixedTableModel();
   /**
    * Left null by the constructor and assigned by LaunchProcessThread; WriteListener and
    * CloseWriterThread use its streams.
    */
   ProcessLauncher process;
   LauncherConsensysApi api;
   
   
   @Override
   protected final void processMsgFromCallback(CallbackEnvelope msg) {
       // A data packet message carries a DataSet, which is forwarded to processor; every other id
       // is ignored.
       if(msg.msgId==ShimmerDevice.MSG_ID_DATA_PACKET) {
           DataSet ds = (DataSet) msg.payload;
           if(msg.msgId==ShimmerDevice.MSG_ID_DATA_PACKET) {
              processor.send(ds);
          }
       }
   }
   
   /**
    * Fills three BorderLayout regions of the frame: an empty panel at North, the device table in a
    * scroll pane at Center, and the button row at South.
    */
   private void install3D() 
   {
      JPanel loader3D = new JPanel();
      // Width may stretch freely while the height stays at 100.
      loader3D.setMaximumSize(new Dimension(32767, 100));
      loader3D.setPreferredSize(new Dimension(10, 100));
      loader3D.setMinimumSize(new Dimension(10, 100));
      this.frame.getContentPane().add(loader3D, "North");
      loader3D.setLayout(null);
      
      // Each button gets its own listener holding this window, so the listeners share state only
      // through this window's fields.
      final JButton signalStartButton;
      (signalStartButton = new JButton("Start Shimmer3D Animation")).addActionListener(new StartAnimationListener(this));
      
      JPanel panelDevice = new JPanel();
      panelDevice.setName("panelSignals");
      this.frame.getContentPane().add(panelDevice, "Center");
      this.signalTable = new SignalTable(this, this.signalModel);
      this.signalTable.addMouseListener(new TableMouseListener(this));
      panelDevice.setLayout(new GridLayout(0, 1, 0, 0));
      panelDevice.add(new JScrollPane(this.signalTable));
      
      JPanel PanelPlotSignals = new JPanel();
      PanelPlotSignals.setName("PanelPlotSignals");
      final JButton newProcessButton;
      (newProcessButton = new JButton("New Process Game")).addActionListener(new NewProcessListener(this));
      final JButton b;
      (b = new JButton("Write")).addActionListener(new WriteListener(this));
      final JButton closeWriter;
      (closeWriter = new JButton("Close Writer")).addActionListener(new CloseWriterListener(this));
      final JButton closeProcess;
      (closeProcess = new JButton("close process")).addActionListener(new CloseProcessListener(this));

      // The panel keeps JPanel's default flow layout, so buttons appear left to right in add
      // order: close process, Close Writer, Write, New Process Game, the start button, then New
      // button.
      PanelPlotSignals.add(closeProcess);
      PanelPlotSignals.add(closeWriter);
      PanelPlotSignals.add(b);
      PanelPlotSignals.add(newProcessButton);
      signalStartButton.setBounds(12, 13, 160, 25);
      PanelPlotSignals.add(signalStartButton);
      this.frame.getContentPane().add(PanelPlotSignals, "South"); // buttons live here 
      JButton button = new JButton("New button");
      button.addActionListener(new StartGameListener(this));
      PanelPlotSignals.add(button);
      panelDevice.setLayout(new GridLayout(0, 1, 0, 0));
      
   }
   
   /**
    * Names the handler thread and registers with apiIn as a data source before any UI is built.
    */
   public AnimationWindow(LauncherConsensysApi apiIn)
   {
      super();
      this.setThreadName(this.getClass().getSimpleName());
      this.api=apiIn;
      this.setWaitForData(api);
      this.frame.setTitle("Animation");
      this.frame.setBounds(0, 0, 952, 688);
      this.frame.setVisible(false);
      this.frame.getContentPane().setLayout(new BorderLayout(0, 0));
      
      JLabel label = new JLabel();
      this.frame.getContentPane().add(label);

      JLabel testLabel;
      (testLabel = new JLabel("Test")).setBounds(80, 12, 200, 50);
      
     signalModel.setColumnNames(new String[] {"Select", "Connected Devices"});
      
      install3D();

      LauncherConsensysApi.getInstance();
      // Snapshot of the connected device names; devices that connect later are absent from this
      // window's table.
      deviceNames =  new ArrayList<String>(BluetoothConnectionManager.getConnectedDevices().keySet());
      Object[][] values = new Object[this.deviceNames.size()][2];
      
      // Column 0 keeps the tick already in the model at that row, or FALSE past its rows; with two
      // devices and an empty model the rows become {FALSE, first} and {FALSE, second}.
      if (this.deviceNames.size() > 0) {
         int sigCount = 0;

         for(final String s : this.deviceNames) {
            if(sigCount >= this.signalModel.getRowCount()) {
               values[sigCount][0] = Boolean.FALSE;
            } else {
                values[sigCount][0] = this.signalModel.getValueAt(sigCount, 0);
            }

            values[sigCount][1] = s;
            ++sigCount;
         }
      }

      this.signalModel.setRows(values);
      this.signalModel.fireTableDataChanged();
   }

    /**
     * Returns names whose Select cell is Boolean.TRUE, in row order; empty when nothing is ticked.
     */
    public final List getSelectedDevices() {
        ArrayList<String> signals = new ArrayList();

        for(int iCount = 0; iCount < signalModel.getRowCount(); ++iCount) {
            if(signalModel.getValueAt(iCount, signalModel.indexOfColumn("Select")) == Boolean.TRUE) {
                signals.add(deviceNames.get(iCount));
            }
        }

        return signals;
    }
}
