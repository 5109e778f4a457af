package com.elvazo.gui.gqTab;

import com.elvazo.gui.ApplicationSettingsDialog;

final class RefreshTask implements Runnable {

	private VisualisationPanel owner;
	
	RefreshTask(VisualisationPanel n) {
		
		owner = n;
	}
	
	@Override
	public final void run() {
				
		// refresh lists
		if (owner.hardwareList != null) {
			owner.hardwareList.refresh();
			owner.hardwareList.revalidate();
			owner.hardwareList.repaint();
		}
		
		// ensure plots are reset
		owner.resetPlots();
		
		// refresh shimmer names
		owner.refreshShimmerNames();
		
		// if in respondent id mode, start the plots
		if (ApplicationSettingsDialog.respondentIdRadio.isSelected())
			owner.startPlots();
		else
			owner.stopPlots();
		
	}
	
}
