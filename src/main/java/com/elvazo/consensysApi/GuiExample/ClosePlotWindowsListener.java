/*
 * Moves plot panels out of the plot manager's frames map and back into each plot's own standalone
 * frame, cascading the frames on screen. The manager's plot frames are walked in order, the ones
 * held in the map are re-homed, and the map is shrunk and re-laid out after each move.
 */
package com.elvazo.consensysApi.GuiExample;

import com.elvazo.plot.BaseChartFrame;
import com.elvazo.plot.PlotFrame;
import com.elvazo.managers.plotPanelManager.PlotPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JPanel;

final class ClosePlotWindowsListener
implements ActionListener {
    private PlotSignalsPanel signalsPanel;

    ClosePlotWindowsListener(PlotSignalsPanel plotSignalsPanel) {
        this.signalsPanel = plotSignalsPanel;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        PlotPanel plotPanel = this.signalsPanel.plotManager;
        // Counts every plot frame, re-homed or not, so the cascade offset follows list position:
        // the third frame lands at (20, 20).
        int index = 0;
        Iterator iterator = plotPanel.getFrames().iterator();
        while (iterator.hasNext()) {
            PlotFrame plotFrame = (PlotFrame)iterator.next();
            BaseChartFrame baseChartFrame = plotFrame;
            String frameName = baseChartFrame.frame.getName();
            // The frames map is keyed by the plot frame's name; null means this plot is not held
            // there and it is left alone.
            JFrame jFrame = plotPanel.frames.get(frameName);
            if (jFrame != null) {
                // The content pane is taken from the holder before the holder is hidden and then
                // given to the plot's own frame.
                JPanel jPanel = (JPanel)jFrame.getContentPane();
                jFrame.setVisible(false);
                baseChartFrame.setPosition(index * 10, index * 10);
                baseChartFrame.frame.setContentPane(jPanel);
                baseChartFrame.frame.pack();
                baseChartFrame.applyDefaultSize();
                baseChartFrame.setFrameVisible(true);
                // The name is removed and the layout updated per moved plot so the manager lays
                // out only what is still held.
                plotPanel.frames.remove(frameName);
                plotPanel.updateLayout();
            }
            ++index;
        }
        int frameCount = this.signalsPanel.plotManager.desktop.getAllFrames().length;
    }
}
