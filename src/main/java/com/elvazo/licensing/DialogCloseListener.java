/*
 * Mouse handling for the close label of a licence dialog. Entering the label swaps in
 * LicenseHelper's hover icon, and leaving restores the normal close icon. A press either hides the
 * dialog or ends the JVM, depending on the dialog's title and LicenseHelper.exitOnClose.
 */
package com.elvazo.licensing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;

final class DialogCloseListener extends MouseAdapter {
   private JDialog dialog;

   DialogCloseListener(JDialog dialog) {
      this.dialog = dialog;
   }

   public final void mouseEntered(MouseEvent event) {
      ((JLabel)event.getSource()).setIcon(LicenseHelper.closeHoverIcon);
   }

   public final void mouseExited(MouseEvent event) {
      ((JLabel)event.getSource()).setIcon(LicenseHelper.closeIcon);
   }

   public final void mousePressed(MouseEvent event) {
      // A dialog titled "Manage Activations" is always hidden, and so is any dialog while
      // exitOnClose is false. Any other dialog with exitOnClose true ends the JVM with status 1.
      if(this.dialog.getTitle().equals("Manage Activations") || !LicenseHelper.exitOnClose) {
         this.dialog.setVisible(false);
      } else {
         System.exit(1);
      }

   }
}
