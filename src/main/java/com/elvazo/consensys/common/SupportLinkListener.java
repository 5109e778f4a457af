/*
 * Opens the support documentation page in the default browser whenever the mouse is pressed. IO or
 * URI errors are printed and not passed on.
 */
package com.elvazo.consensys.common;

import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

final class SupportLinkListener extends MouseAdapter
{
    @Override
    public final void mousePressed(MouseEvent event) 
    {
        try 
        {
            Desktop.getDesktop().browse(new URI("https://vendor.example/support/wireless-sensor-networks-documentation/"));
        } 
        catch (IOException | URISyntaxException exception) 
        {    	
            exception.printStackTrace();
        }
    }

}
