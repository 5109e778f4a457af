/*
 * Follows the open log file on its own thread: each line stamped after the reader started goes to
 * onLogLine, or, if it is a timer line for the saved duration with the timer on, to onTimerExpired
 * instead.
 */
package com.elvazo.gui.gqTab;

import java.io.IOException;

import com.elvazo.driverUtilities.DebugLogger;

final class LogFileReader implements Runnable
{
	private long startMillis;
	private GQTestDialogBase dialog;

	@Override
	public final void run()
	{
		try
		{
			while (this.dialog.reading)
			{
				// A null line means the end of the file so far; the loop sleeps a second and tries
				// again, picking up lines appended later.
				final String logLine = this.dialog.reader.readLine();
				if (logLine != null)
				{
					if (logLine.contains("[") && logLine.contains("[") && logLine.indexOf("[") >= 0 && logLine.indexOf("]") >= 0)
					{
						// Takes the text between the first "[" and the first "]"; it must be
						// longer than 8 characters and contain a colon to be parsed as a time.
						final String logTime = logLine.substring(logLine.indexOf("[") + 1, logLine.indexOf("]"));
						if (logTime.length() > 8 && logTime.contains(":"))
						{
							// Only lines logged after this reader was started are handled
							if (DebugLogger.parseTimestamp(logTime) > DebugLogger.toTimestamp(this.startMillis))
							{
								if (logLine.contains("Timer: ") && logLine.contains(this.dialog.getTestDuration()) && this.dialog.isSaved() && this.dialog.isTimerEnabled())
								{
									this.dialog.onTimerExpired();
									continue;
								}
								this.dialog.onLogLine(logLine);
							}
						}
					}
				}
				else
				{
					Thread.sleep(1000L);
				}
			}
		}
		catch (InterruptedException e)
		{
			// An interruption or read error ends the loop and stops all further callbacks.
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	LogFileReader(GQTestDialogBase base, long start)
	{
		this.dialog = base;
		this.startMillis = start;
	}
}
