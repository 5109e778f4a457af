package com.elvazo.gui.gqTab;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class TimerEnabledListener implements ItemListener
{
	private GQTestDialogBase dialog;

	@Override
	public final void itemStateChanged(ItemEvent e)
	{
		// Any state change other than SELECTED disables the timer fields.
		this.dialog.setTimerEnabled(e.getStateChange() == ItemEvent.SELECTED);
	}

	TimerEnabledListener(GQTestDialogBase dialog)
	{
		this.dialog = dialog;
	}
}
