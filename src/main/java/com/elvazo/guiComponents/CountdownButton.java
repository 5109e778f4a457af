/*
 * A button that disables itself while a CountdownTimer runs and shows the running text with the
 * seconds left. When the countdown finishes it restores its idle text and enabled state. Timer
 * callbacks arrive on the timer's thread, so each text or state change is posted to the Swing
 * event thread.
 */
package com.elvazo.guiComponents;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

public final class CountdownButton extends JButton implements CountdownListener {
  private CountdownButton button = this;
  private String idleText;
  private String runningText;
  private int seconds;
  private CountdownTimer countdown;

  public CountdownButton(String idleText, String runningText, int seconds, int period, int delay) {
    this.idleText = idleText;
    this.runningText = runningText;
    this.seconds = seconds;
    this.countdown = new CountdownTimer(seconds, period, delay, this);
    // Before the first start, the button already shows the running text with the full count, for
    // example runningText followed by "(5s)" when seconds is 5.
    updateText(seconds);
  }

  public final void startCountdown() {
    button.setEnabled(false);
    countdown.start();
  }

  /**
   * Only cancels the timer. onFinished is not called, so the text and enabled state stay as they
   * are.
   */
  public final void stopCountdown() {
    countdown.stop();
  }

  public final void resetCountdown() {
    countdown.reset();
  }

  @Override
  public final void onTick(int seconds) {
    SwingUtilities.invokeLater(() -> updateText(seconds));
  }

  @Override
  public final void onFinished() {
    SwingUtilities.invokeLater(() -> {
      button.setText(idleText);
      button.setEnabled(true);
    });
  }

  private void updateText(int seconds) {
    // A count at or below zero clears the text.
    if (seconds > 0)
      button.setText(runningText + "(" + String.valueOf(seconds) + "s)");
    else
      button.setText("");
  }
}
