package com.elvazo.gui.gqTab;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class TimerEnabledListener implements ItemListener
{
	private GQTestDialogBase dialog;

	@Override
	public final void itemStateChanged(ItemEvent e)
	{
		// State change 1 is ItemEvent.SELECTED; any other change disables the timer fields.
		this.dialog.setTimerEnabled(e.getStateChange() == 1);
	}

	TimerEnabledListener(GQTestDialogBase dialog)
	{
		this.dialog = dialog;
	}
}
