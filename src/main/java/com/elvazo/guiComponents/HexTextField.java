/*
 * A text field that reformats its hex content after edits. Each document event asks for one
 * HexFormatTask on the event queue, and that task shares formatPending, separator and maxLength
 * with the field.
 */
package com.elvazo.guiComponents;

import java.awt.EventQueue;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public final class HexTextField extends JTextField implements DocumentListener {    
    boolean formatPending = false;    
    String separator = " ";
    int maxLength = 0;
    public HexTextField(int length, int maxLength, int v, String separator) {
        // The initial value goes in as lower-case hex before the listener is attached, so it is
        // not reformatted until the first edit.
        super(Integer.toHexString(v), 4);
        this.maxLength = maxLength;
        this.separator = separator;
        getDocument().addDocumentListener(this);
    }
    public final void changedUpdate(DocumentEvent e) { scheduleFormat(); }
    public final void insertUpdate(DocumentEvent e) { scheduleFormat(); }
    public final void removeUpdate(DocumentEvent e) { scheduleFormat(); }
    private void scheduleFormat() {
        if(formatPending) return;
        // put our formatting task on the AWT queue
        formatPending = true;
        // invokeLater defers the setText, since a document may not be changed from inside its own
        // listener notification.
        EventQueue.invokeLater(new HexFormatTask(this));
    }	
}
