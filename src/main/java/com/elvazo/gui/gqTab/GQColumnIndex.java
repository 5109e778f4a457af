/*
 * Holds 1-based table column numbers; values returns a copy, so callers cannot change the shared
 * array.
 */
package com.elvazo.gui.gqTab;

public final class GQColumnIndex
{
	public static final int INDENT_COLUMN = 1;
	private static int HIDDEN_COLUMN = 2;
	public static final int BORDER_COLUMN = 3;
	private static final int[] ALL_COLUMNS = {INDENT_COLUMN, HIDDEN_COLUMN, BORDER_COLUMN};

	public static int[] values()
	{
		return ALL_COLUMNS.clone();
	}
}
