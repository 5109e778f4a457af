/*
 * Mouse handler for the edit-plots toolbar label. A press opens the sensor popup menu if any plots
 * exist and otherwise explains how to add one. Hovering swaps the orange and grey icons, with a
 * light fill when the label is on the docked toolbar.
 */
package com.elvazo.gui;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

final class EditPlotsMouseListener extends MouseAdapter {

  EditPlotsMouseListener(LiveDataPanel ldp, boolean isFromDockedPlotToolbar) {
    _ldp = ldp;
    _isFromDockedPlotToolbar = isFromDockedPlotToolbar;
  }

  @Override
  public final void mousePressed(MouseEvent e) {
    // The plot count decides the outcome. With one or more plots, the popup is refreshed with
    // whether there is more than one and then shown. With none, an information dialog appears over
    // pairedDevicesPanel.
    int numPlots = _ldp.plotPanelManager.getPlots().size();
    if (numPlots > 0) {
      _ldp.sensorPopupMenu.refreshMenu(numPlots>1);
      // The popup opens 150 pixels left of and 80 pixels below the press point, in the label's
      // coordinates; for example, a press at (160, 10) places it at (10, 90).
      _ldp.sensorPopupMenu.popupMenu.show(e.getComponent(), e.getX()-150,
          e.getY()+80);
    } else {
      JOptionPane.showMessageDialog(_ldp.pairedDevicesPanel, 
          "No plots available for editing\n\nAdd a plot by pressing the plus icon or by selecting a Shimmer data channel", 
          "Info", JOptionPane.INFORMATION_MESSAGE);
    }
  }

  @Override
  public final void mouseEntered(MouseEvent e) {
    JLabel toolbarItem = (JLabel) e.getSource();
    toolbarItem.setIcon((Icon) LiveDataPanel.plotIcons.get(IconKey.EDIT_PLOTS_ORANGE));
    // Light grey fill only on the docked plot toolbar; null lets the label take its parent's
    // colour.
    toolbarItem.setBackground(_isFromDockedPlotToolbar ? new Color(245, 245, 245) : null);
  }

  @Override
  public final void mouseExited(MouseEvent e) {
    JLabel toolbarItem = (JLabel) e.getSource();
    toolbarItem.setIcon((Icon) LiveDataPanel.plotIcons.get(IconKey.EDIT_PLOTS_GREY));
    toolbarItem.setBackground(null);
  }

  private LiveDataPanel _ldp;
  private boolean _isFromDockedPlotToolbar;

} // End of class EditPlotsMouseListener
