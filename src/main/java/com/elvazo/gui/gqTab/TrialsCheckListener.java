/*
 * Reacts to a click on one of an AggregatePanel's event-marker check boxes. In TRIALS_PER_EVENT
 * mode with aggregateAllChannels set, ticking a box clears every other marker box so only one
 * stays ticked. In that mode the panel's selected rows are then recomputed, and
 * isManageStudiesStudy is called when showChannels is set.
 */
package com.elvazo.gui.gqTab;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JCheckBox;

final class TrialsCheckListener implements ActionListener{
    private JCheckBox checkBox;
    private AggregatePanel panel;

    TrialsCheckListener(AggregatePanel panel, JCheckBox checkBox){
        this.panel = panel;
        this.checkBox = checkBox;
    }

    @Override
    public final void actionPerformed(ActionEvent event){
        if (this.checkBox.isSelected() && this.panel.viewMode == TrialSetting.TRIALS_PER_EVENT && AggregatePanel.aggregateAllChannels){
            for (JCheckBox marker : (Collection<JCheckBox>) this.panel.eventMarkerBoxes.values()){
                JCheckBox candidate;
                if ((candidate = marker) != this.checkBox){
                    candidate.setSelected(false);
                }
            }
        }
        if (this.panel.viewMode == TrialSetting.TRIALS_PER_EVENT){
            this.panel.findSelectedRows();
            if (this.panel.showChannels) {
                this.panel.isManageStudiesStudy();
            }
        } else {
            TrialSetting mode = this.panel.viewMode;
            TrialSetting eventsPerTrial = TrialSetting.EVENTS_PER_TRIAL;
        }
        // Runs in every view mode, after any selection changes above.
        this.panel.updateAggregateButton();
    }
}
