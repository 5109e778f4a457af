/*
 * Builds a read-only map from library name to LibraryInfo for the About dialog, once, when the
 * class loads. The static block fills a LinkedHashMap through add, then publishes it wrapped by
 * Collections.unmodifiableMap, so callers that put or remove get UnsupportedOperationException.
 * The licence constants hold the licence addresses shared by the entries.
 */
package com.elvazo.consensys.common;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The third-party libraries the application is built with, keyed by library name, in the order
 * the About dialog lists them.
 */
public final class LinkedLibraries {

	/**
	 * Each constant is used by every entry under that licence, so changing one changes all of
	 * those entries.
	 */
	private static final String APACHE_2 = "https://www.apache.org/licenses/LICENSE-2.0";
	private static final String LGPL_2_1 = "https://www.gnu.org/licenses/old-licenses/lgpl-2.1.html";
	private static final String LGPL_3 = "https://www.gnu.org/licenses/lgpl-3.0.html";
	private static final String BSD_3 = "https://opensource.org/licenses/BSD-3-Clause";

	/** Library name to its details. */
	public static final Map libraries;

	static {
		// Iteration follows the order of the add calls below, so moving a line moves that library
		// in the listed order.
		Map map = new LinkedHashMap();
		add(map, "Protocol Buffers", "3.25.5", "Java library", "https://protobuf.dev", BSD_3);
		add(map, "gRPC Java", "1.62.2", "Java library", "https://grpc.io", APACHE_2);
		add(map, "libGDX", "1.12.1", "Java library", "https://libgdx.com", APACHE_2);
		add(map, "SQLite JDBC", "3.46.1.3", "Java library", "https://github.com/xerial/sqlite-jdbc", APACHE_2);
		add(map, "sqlite4java", "1.0.392", "Java library", "https://bitbucket.org/almworks/sqlite4java", APACHE_2);
		add(map, "JChart2D", "3.3.2", "Java library", "https://jchart2d.sourceforge.net", LGPL_3);
		add(map, "JFreeChart", "1.0.19", "Java library", "https://www.jfree.org/jfreechart", LGPL_2_1);
		add(map, "Apache PDFBox", "1.8.17", "Java library", "https://pdfbox.apache.org", APACHE_2);
		add(map, "JavaCV", "1.4.4", "Java library", "https://github.com/bytedeco/javacv", APACHE_2);
		add(map, "Java Simple Serial Connector", "2.9.6", "Java library", "https://github.com/java-native/jssc", LGPL_3);
		add(map, "JNA", "5.14.0", "Java library", "https://github.com/java-native-access/jna", APACHE_2);
		add(map, "Guava", "32.1.3", "Java library", "https://github.com/google/guava", APACHE_2);
		add(map, "Gson", "2.10.1", "Java library", "https://github.com/google/gson", APACHE_2);
		add(map, "Apache Commons Math", "3.6.1", "Java library", "https://commons.apache.org/proper/commons-math", APACHE_2);
		add(map, "Apache Commons IO", "2.15.1", "Java library", "https://commons.apache.org/proper/commons-io", APACHE_2);
		add(map, "Joda-Time", "2.12.7", "Java library", "https://www.joda.org/joda-time", APACHE_2);
		// The inner map stays local to this block, so after class initialisation the contents
		// cannot change.
		libraries = Collections.unmodifiableMap(map);
	}

	/**
	 * The class holds only static data, so no instances are made.
	 */
	private LinkedLibraries() {
	}

	/**
	 * The name is both the key and the LibraryInfo name. A repeated name would replace the earlier
	 * entry but keep that entry's original position in the order.
	 */
	private static void add(Map map, String name, String version, String type, String homepage, String licence) {
		map.put(name, new LibraryInfo(name, version, type, homepage, licence));
	}
}
