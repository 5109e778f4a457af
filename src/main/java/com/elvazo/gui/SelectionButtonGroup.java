/*
 * A ButtonGroup whose buttons can all be left unselected, unlike a plain ButtonGroup, which
 * ignores a request to deselect.
 */
package com.elvazo.gui;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;

public final class SelectionButtonGroup extends ButtonGroup {
	private PanelCreateNeuroHomeTrialSettings panelCreateNeuroHomeTrialSettings;

	public SelectionButtonGroup(PanelCreateNeuroHomeTrialSettings panelCreateNeuroHomeTrialSettings) {
		this.panelCreateNeuroHomeTrialSettings = panelCreateNeuroHomeTrialSettings;
	}

	@Override
	public final void setSelected(ButtonModel b, boolean selected) {
        // deselecting a button clears the whole group
        if (selected) {
            // Selecting keeps the normal group behaviour: the previous selection is cleared and b
            // becomes the selection.
            super.setSelected(b, selected);

        } else {
            clearSelection();
        }
	}


}
