package com.elvazo.neuhome;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.TimeUnit;

/**
 * Counts down the remaining time of the trial.
 *
 */
final class CountdownTickListener implements ActionListener {

    private NeuhomeController controller;
    private TrialStep trial;

    /**
     * Creates a new countdown timer to update the remaining test time.
     *
     * @param controller is the controller for the test flow.
     * @param trial the trial step that shows the remaining time.
     */
    CountdownTickListener(NeuhomeController controller, TrialStep trial) {
        this.controller = controller;
        this.trial = trial;
    }

    @Override
    /** Updates the time on the test step panel. */
    public final void actionPerformed(ActionEvent e) {
        // decrement until the time = 0
        controller.elapsedSeconds--;
        long sum = (long) controller.elapsedSeconds;
        long diff = TimeUnit.SECONDS.toDays(sum);
        long hrs = TimeUnit.SECONDS.toHours(sum) - (diff * 24);
        long mins = TimeUnit.SECONDS.toMinutes(sum) - (TimeUnit.SECONDS.toHours(sum) * 60);
        long secs = TimeUnit.SECONDS.toSeconds(sum) - (TimeUnit.SECONDS.toMinutes(sum) * 60);
        trial.label = (NeuhomeController.formatTwoDigits(hrs, 2) + ":" + NeuhomeController.formatTwoDigits(mins, 2) + ":" + NeuhomeController.formatTwoDigits(secs, 2));
        controller.view.showLabel(trial);
        System.out.println(NeuhomeController.formatTwoDigits(hrs, 2) + ":" + NeuhomeController.formatTwoDigits(mins, 2) + ":" + NeuhomeController.formatTwoDigits(secs, 2));
        if (controller.elapsedSeconds == 0 || controller.elapsedSeconds < 0) {
            controller.mainWindow.stopRecording();
        }
    }
}
