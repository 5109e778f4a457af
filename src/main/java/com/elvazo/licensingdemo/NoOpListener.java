/*
 * Action listener whose handler ignores every event it receives.
 */
package com.elvazo.licensingdemo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NoOpListener implements ActionListener {
    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
    }
}
