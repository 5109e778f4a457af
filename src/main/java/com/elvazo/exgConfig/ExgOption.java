package com.elvazo.exgConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One choice of an ExG register field: the label shown for it and the code the field takes.
 * <p>
 * Each option table (e.g. {@link Ch2PgaGain}) creates its options in its static block, in code
 * order, and keeps in fields only the ones it names elsewhere. Every option is therefore kept
 * with the table that created it, so {@link #optionsOf(Class)} gives a table's full list.
 */
public final class ExgOption implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final StackWalker CALLER = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE);

	/** The options of each table, in the order the table created them. */
	private static final Map<Class<?>, List<ExgOption>> TABLES = new HashMap<Class<?>, List<ExgOption>>();

	/** The setting the option belongs to, as the table names it. */
	public final String group;

	/** The label shown for the option. */
	public final String displayName;

	/** The code the register field takes for this option. */
	public final int value;

	public ExgOption(String group, String displayName, int value) {
		this.group = group;
		this.displayName = displayName;
		this.value = value;
		Class<?> table = CALLER.getCallerClass();
		synchronized (TABLES) {
			List<ExgOption> options = TABLES.get(table);
			if (options == null) {
				options = new ArrayList<ExgOption>();
				TABLES.put(table, options);
			}
			options.add(this);
		}
	}

	/**
	 * All options the table class created, in order; the table is initialised first if it has
	 * not been yet.
	 */
	public static ExgOption[] optionsOf(Class<?> table) {
		try {
			Class.forName(table.getName(), true, table.getClassLoader());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		synchronized (TABLES) {
			List<ExgOption> options = TABLES.get(table);
			return options == null ? new ExgOption[0] : options.toArray(new ExgOption[options.size()]);
		}
	}

	@Override
	public String toString() {
		return displayName;
	}
}
