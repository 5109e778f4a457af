/*
 * Callbacks for a countdown: each remaining count above zero, then completion.
 */
package com.elvazo.guiComponents;

public interface CountdownListener {
  void onTick(int seconds);

  void onFinished();
}
