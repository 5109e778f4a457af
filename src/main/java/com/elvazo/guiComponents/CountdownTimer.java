/*
 * Counts down from a starting number on a java.util.Timer, ticking every period milliseconds after
 * an initial delay. TickTask calls tick and passes the result to the listener. Each start creates
 * a new timer thread, and reset only restores the count.
 */
package com.elvazo.guiComponents;

import java.util.Timer;
import java.util.TimerTask;

public final class CountdownTimer {
  public CountdownListener listener;
  private Timer timer;
  private int period = 1000;
  private int delay = 1000;
  private int remaining;
  private int initialCount;

  public CountdownTimer(int count, int period, int delay, CountdownListener listener) {
    this.initialCount = count;
    this.remaining = initialCount;
    this.period = period;
    this.delay = delay;
    this.listener = listener;
  }

  public final void start() {
    timer = new Timer("ShimmerCountDownTimer");
    TimerTask task = new TickTask(this);
    timer.scheduleAtFixedRate(task, delay, period);
  }

  public final void stop() {
    if (timer != null) {
      timer.cancel();
      timer.purge();
    }
  }

  /**
   * Decrements and returns the remaining count. When the count goes from 1 to 0 the timer is
   * cancelled, so no further ticks run. Starting from 3, the calls return 2, 1, then 0.
   */
  final int tick() {
    if (remaining == 1) {
      timer.cancel();
    }
    return --remaining;
  }

  public final void reset() {
    remaining = initialCount;
  }
}
