/*
 * Opens the deprecated licensee table window when run.
 */
package com.elvazo.license.admintools;

final class DeprecatedGuiLauncher implements Runnable
{
	public final void run()
	{
		LicenseeTableGUI_DEPRECATED.showFrame();
	}
}
