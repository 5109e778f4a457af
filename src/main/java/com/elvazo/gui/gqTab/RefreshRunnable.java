/*
 * When run, refreshes the GqHardwarePanel selections, redraws the panel, refreshes mainWindow's
 * spanPanel and then updates the hardware panel, in that order.
 */
package com.elvazo.gui.gqTab;

final class RefreshRunnable implements Runnable {
    
    private GqHardwarePanel owner;
    
    RefreshRunnable(GqHardwarePanel owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        owner.refreshSelections();
        owner.revalidate();
        owner.repaint();
        owner.mainWindow.spanPanel.refresh();
        owner.updateHardwarePanel();
    }
}
