/*
 * Calls loadLatestLogFile once per configured repeat, then shows the completion message.
 */
package com.elvazo.gui.gqTab;

final class PairingRunner implements Runnable
{
	private GQPairing pairing;

	@Override
	public final void run()
	{
		for (int i = 0; i < pairing.getRepeatCount(); ++i)
		{
			pairing.loadLatestLogFile();
		}
		pairing.showCompletion();
	}

	PairingRunner(GQPairing pairing)
	{
		this.pairing = pairing;
	}
}
