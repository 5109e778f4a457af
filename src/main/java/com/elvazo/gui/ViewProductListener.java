/*
 * Opens the product URL for the selected product in the desktop browser.
 */
package com.elvazo.gui;

import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

final class ViewProductListener extends MouseAdapter   {
  private AboutDialog aboutDialog;
  
  ViewProductListener(AboutDialog aboutDialog)   {
    super();
    this.aboutDialog = aboutDialog;
  }
  
  public final void mousePressed(MouseEvent e)   {
    // Matches selectedButton against buttonNames by index, as the guide listener does. A malformed
    // URL or browser failure is swallowed, so nothing visible happens.
    for (int i = 0; i < this.aboutDialog.buttonNames.length; i++)   {
      if (this.aboutDialog.selectedButton.equals(this.aboutDialog.buttonNames[i])) {
        try
        {
          Desktop.getDesktop().browse(new URI(this.aboutDialog.productUrls[i]));
        } catch (URISyntaxException ex) {
        } catch (IOException ex) {
        }
      }
    }
  }
}
