/*
 * When run, sets the hardware scroll pane's vertical bar to the owner's saved scrollPosition and
 * then revalidates and repaints the bar.
 */
package com.elvazo.gui.gqTab;

final class ScrollResetRunnable implements Runnable {
    
    private GqHardwarePanel owner;
    
    ScrollResetRunnable(GqHardwarePanel owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        // The scroll bar clamps an out-of-range value into its current range.
        owner.hardwareScrollPane.getVerticalScrollBar().setValue(owner.scrollPosition);
        owner.hardwareScrollPane.getVerticalScrollBar().revalidate();
        owner.hardwareScrollPane.getVerticalScrollBar().repaint();
    }
}
