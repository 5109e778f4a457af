/*
 * Base for panels shown inside the import CardDialog. The constructor stores the dialog, and
 * setImportContext fills the flow and progress panel fields, which stay null until it is called.
 */
package com.elvazo.gui.progressImport;

import com.elvazo.gui.MainWindow;
import com.elvazo.gui.CardDialog;
import com.elvazo.gui.ProcessPanel;
import com.elvazo.gui.ProcessStage;

import java.util.TreeMap;

public class ImportPanelBase extends ProcessPanel {
	protected CardDialog dialogWindow;
	protected ImportFlow importFlow;
	protected ImportProgressPanel importPanel;

	public ImportPanelBase(String name, MainWindow parent, CardDialog dialogWindow, ProcessStage panelStage,
			TreeMap flowData) {
		super(name, parent, panelStage, flowData);
		this.dialogWindow = dialogWindow;
	}
	
	public final void setImportContext(ImportFlow importFlow, ImportProgressPanel importPanel) {
		this.importFlow = importFlow;
		this.importPanel = importPanel;
	}

	public void initTable() {
	}

	@Override
	public void populateButtons() {

	}

	@Override
	public final void closeDialogs() {
		// The owning dialog is disposed and hidden before the superclass closes its own dialogs.
		dialogWindow.dispose();
		dialogWindow.setVisible(false);
		super.closeDialogs();
	}
	
	
}
