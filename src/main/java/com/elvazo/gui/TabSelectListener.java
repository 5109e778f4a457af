/*
 * Switches the firmware page between its two tab cards when a tab button is clicked. It shows the
 * card named by the action command and restyles the buttons by name so that the clicked tab looks
 * selected and the other looks muted. It then records the tab in the owner's selectedTab and
 * refreshes the owner's firmware selection, so later lookups read from the tab now shown.
 */
package com.elvazo.gui;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class TabSelectListener implements ActionListener {
   private BootstrapRepository owner;

   TabSelectListener(BootstrapRepository owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      CardLayout layout;
      (layout = (CardLayout)this.owner.firmwareCards.getLayout()).show(this.owner.firmwareCards, event.getActionCommand());
      // Any command other than the first tab's is treated as the advanced tab.
      if (event.getActionCommand().equals(BootstrapRepository.tabCommands[0])) {
         Component[] components;
         int count = (components = this.owner.tabPanel.getComponents()).length;

         for(int i = 0; i < count; ++i) {
            Component component;
            // Only JButton children are restyled; any other components in the tab panel are
            // skipped.
            if ((component = components[i]) instanceof JButton) {
               JButton button;
               if ((button = (JButton)component).getName().equals("QUICK")) {
                  button.setBackground(Color.white);
                  button.setForeground(this.owner.selectedColor);
                  button.setFocusPainted(false);
                  button.setContentAreaFilled(true);
                  button.setBorderPainted(true);
               } else if (component.getName().equals("OTHER")) {
                  button.setBackground(Color.lightGray);
                  button.setForeground(Color.gray);
                  button.setFocusPainted(false);
                  button.setBorderPainted(true);
               }
            }
         }

         // selectedTab is assigned the literal card name, which refreshSelection compares against.
         this.owner.selectedTab = "Simple Firmware Card";
      } else {
         Component[] components;
         int count = (components = this.owner.tabPanel.getComponents()).length;

         for(int i = 0; i < count; ++i) {
            Component component;
            if ((component = components[i]) instanceof JButton) {
               JButton button = (JButton)component;
               if (component.getName().equals("QUICK")) {
                  button.setBackground(Color.lightGray);
                  button.setForeground(Color.gray);
                  button.setFocusPainted(false);
                  button.setBorderPainted(true);
               } else if (component.getName().equals("OTHER")) {
                  button.setBackground(Color.white);
                  button.setForeground(this.owner.selectedColor);
                  button.setFocusPainted(false);
                  button.setContentAreaFilled(true);
                  button.setBorderPainted(true);
               }
            }
         }

         this.owner.selectedTab = "Advanced Firmware Card";
      }

      // This must run after selectedTab is updated so that the selection is read from the newly
      // shown tab.
      this.owner.refreshSelection();
   }
}
