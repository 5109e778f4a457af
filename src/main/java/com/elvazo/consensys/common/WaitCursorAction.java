/*
 * Action with the given label that, when fired, logs a line and starts the wait cursor on the
 * frame's root pane through BusyCursor. Nothing here restores the normal cursor.
 */
package com.elvazo.consensys.common;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

final class WaitCursorAction extends AbstractAction
{
    private JFrame frame;
    
    WaitCursorAction(final String text, final JFrame frame) 
    {
        super(text);
        this.frame = frame;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent e) 
    {
        System.out.println("Setting Wait cursor on frame");
        BusyCursor.startWaitCursor(this.frame.getRootPane());
    }
}
