/*
 * Mouse listener whose every press calls exportTracesToCsv on the owner's plotController; the
 * event itself is ignored.
 */
package com.elvazo.plot;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ExportCsvListener extends MouseAdapter{
	
	private PlotFrame owner;
	
	ExportCsvListener(PlotFrame owner){
		this.owner = owner;
	}

	@Override
	public final void mousePressed(MouseEvent arg0) {
		owner.plotController.exportTracesToCsv();
	}
}
