/*
 * A timer task that advances a CountdownTimer by one and reports the new count to its listener.
 */
package com.elvazo.guiComponents;

import java.util.TimerTask;

final class TickTask extends TimerTask {
  private CountdownTimer countdown;

  TickTask(CountdownTimer countdown) {
    super();
    this.countdown = countdown;
  }

  @Override
  public final void run() {
    int seconds = countdown.tick();
    // At zero it calls onFinished, restores the count for the next start and cancels the timer.
    // All three happen only when a listener is set.
    if (seconds <= 0) {
      if (countdown.listener != null) {
        countdown.listener.onFinished();
        countdown.reset();
        countdown.stop();
      }
    } else {
      if (countdown.listener != null)
        countdown.listener.onTick(seconds);
    }
  }
}
