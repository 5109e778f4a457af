/*
 * Passes each click on the GSR & HRV radio button to selectGsrAndHrv, which also updates the
 * settings dialog and the device.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UseGsrAndHrvListener
implements ActionListener
{
    private AlgorithmOptionsPanel owner;

    UseGsrAndHrvListener(AlgorithmOptionsPanel parent) {
        this.owner = parent;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        AlgorithmOptionsPanel.selectGsrAndHrv();
    }
}
