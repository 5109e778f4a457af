package com.elvazo.gui;

import com.elvazo.driverUtilitiesClosed.BootstrapFile;
import com.elvazo.managers.serial.BasicConnection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;

import javax.swing.JButton;

final class ProgramDevicesButtonListener implements ActionListener  {
  private ApplicationSettingsDialog owner;

  ProgramDevicesButtonListener(ApplicationSettingsDialog owner)   {
    this.owner = owner;
  }

  /**
   * Programs every node in the node map, not only selected ones, with the first firmware file. A null
   * or empty map does nothing.
   */
  public final void actionPerformed(ActionEvent e)   {
    JButton clicked = (JButton)e.getSource();

    ApplicationSettingsDialog optionsDialog = this.owner;
    List selectedNodes = new ArrayList();

    ConcurrentSkipListMap consensysNodeDict = MainWindow.getBasicDevices();

    if ((consensysNodeDict != null) && (consensysNodeDict.size() > 0)) {
      for (Iterator i = consensysNodeDict.keySet().iterator(); i.hasNext(); ) {
        Object key = i.next();
        // Each map value must be a BasicConnection. Only its device is passed on.
        selectedNodes.add(((BasicConnection)consensysNodeDict.get(key)).device);
      }
    }

    if (selectedNodes.size() > 0) {
      // Only the first firmware file is used. An empty firmwareFiles list throws here.
      BootstrapFile firmware = (BootstrapFile)this.owner.firmwareFiles.get(0);

      // Programming happens only for buttons whose text contains "Program".
      if ((clicked.getText().contains("Program")) && (selectedNodes.size() > 0)) {
        MainWindow ownerWindow = optionsDialog.ownerWindow;MainWindow.programDevices(selectedNodes, firmware);
      }
    }
  }
}
