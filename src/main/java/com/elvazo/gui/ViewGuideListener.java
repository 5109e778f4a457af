/*
 * Opens the guide URL for the selected product in the desktop browser.
 */
package com.elvazo.gui;

import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

final class ViewGuideListener extends MouseAdapter   {
  private AboutDialog aboutDialog;

  ViewGuideListener(AboutDialog aboutDialog)
  {
    super();
    this.aboutDialog = aboutDialog;
  }

  public final void mousePressed(MouseEvent e)   {
    // Looks up the index of selectedButton in buttonNames and opens guideUrls at that index. Each
    // matching name opens a page, and failures are printed.
    for (int i = 0; i < this.aboutDialog.buttonNames.length; i++)
      if (this.aboutDialog.selectedButton.equals(this.aboutDialog.buttonNames[i]))
        try
        {
          Desktop.getDesktop().browse(new URI(this.aboutDialog.guideUrls[i]));
        } catch (IOException ex) {
          ex.printStackTrace();
        } catch (URISyntaxException ex) {
          ex.printStackTrace();
        }
  }
}
