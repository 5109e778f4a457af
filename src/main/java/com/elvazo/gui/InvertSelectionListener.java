/*
 * Whenever the don't-show-again box changes, sets the settings dialog's
 * instruct-after-configuration box to its opposite.
 */
package com.elvazo.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class InvertSelectionListener implements ItemListener {

   private DialogProgressConfigure mParent;

   InvertSelectionListener(DialogProgressConfigure parent) {
      this.mParent = parent;
   }

   @Override
   public final void itemStateChanged(ItemEvent event) {
      ApplicationSettingsDialog.instructAfterConfigBox.setSelected(!DialogProgressConfigure.dontShowAgain.isSelected());
   }
}
