/*
 * Implements the refresh callbacks by reloading pairs of panels from the static fields of
 * ExGConfigPanel. It therefore needs an ExGConfigPanel to be built first; before that, those
 * fields are null.
 */
package com.elvazo.exgConfig.example;

public final class PanelRefreshHandler implements ConfigRefreshListener {
	public final void refreshOptionsAndGeneral() {
		ExGConfigPanel.optionsPanel.refreshFromDevice(ExGConfigPanel.device);
		ExGConfigPanel.generalPanel.refreshFromDevice(ExGConfigPanel.device);
	}

	public final void refreshBytesAndGeneral() {
		ExGConfigPanel.bytesPanel.refreshFromDevice(ExGConfigPanel.device);
		ExGConfigPanel.generalPanel.refreshFromDevice(ExGConfigPanel.device);
	}

	public final void refreshOptionsAndBytes() {
		ExGConfigPanel.optionsPanel.refreshFromDevice(ExGConfigPanel.device);
		ExGConfigPanel.bytesPanel.refreshFromDevice(ExGConfigPanel.device);
	}
}
