/*
 * Writes the source of a plug-in algorithm and compiles it with the JDK's compiler against the
 * test's own class path. The class is packed into two jars in the same plug-in folder, with
 * manifest versions 1.0 and 2.0. An AlgorithmManager then loads that folder and is expected to
 * list a single Doubler. The plug-in is registered for one device name and run on a sample for
 * that device and for another.
 */
package com.elvazo.algorithmmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.algorithms.Algorithm;
import com.elvazo.algorithms.AlgorithmResult;
import com.elvazo.driver.DataSet;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loading algorithm plug-ins from jars by their manifest, and running them as continuous
 * algorithms of a device.
 */
public class AlgorithmManagerTest {

	/**
	 * The plug-in's process adds "Doubled" as twice the calibrated "Signal" value and then returns
	 * whatever Algorithm's own process gives for the data set.
	 */
	private static final String PLUGIN = "package plugin;\n"
			+ "public class Doubler extends com.elvazo.algorithms.Algorithm {\n"
			+ "	public Doubler() { name = \"Doubler\"; }\n"
			+ "	@Override public com.elvazo.algorithms.AlgorithmResult process(com.elvazo.driver.DataSet d) {\n"
			+ "		d.addSample(\"Doubled\", \"CAL\", \"mV\", 2 * d.getValue(\"Signal\", \"CAL\"));\n"
			+ "		return super.process(d);\n"
			+ "	}\n"
			+ "}\n";

	/**
	 * Starts from java.class.path and appends each URL of the context class loader when it is a
	 * URLClassLoader. This lets the compiled plug-in resolve Algorithm and DataSet even when the
	 * test runner loads them from elsewhere.
	 */
	private static String classPath() throws Exception {
		StringBuilder path = new StringBuilder(System.getProperty("java.class.path"));
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader instanceof URLClassLoader) {
			for (URL url : ((URLClassLoader) loader).getURLs()) {
				path.append(File.pathSeparator).append(Paths.get(url.toURI()));
			}
		}
		return path.toString();
	}

	/**
	 * Compiles, in the work folder, an algorithm plug-in that doubles a channel and packs it in a jar
	 * of the plug-in folder whose manifest gives the version.
	 */
	public static void writePlugin(Path dir, Path plugins, String jarName, String version) throws Exception {
		Path src = Files.createDirectories(dir.resolve("src/plugin"));
		Files.write(src.resolve("Doubler.java"), PLUGIN.getBytes("UTF-8"));
		Path classes = Files.createDirectories(dir.resolve("classes"));
		JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		// run returns 0 when compilation succeeds. The null arguments make the compiler use the
		// standard input, output and error streams.
		assertEquals(0, compiler.run(null, null, null, "-cp", classPath(), "-d", classes.toString(),
				src.resolve("Doubler.java").toString()));
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		// The manager is expected to read these attributes: the algorithm version and the class to
		// create.
		manifest.getMainAttributes().putValue("Abstract-Algorithm-Version", version);
		manifest.getMainAttributes().putValue("Module-Class", "plugin.Doubler");
		Files.createDirectories(plugins);
		// The manifest goes in through the JarOutputStream constructor, so the jar gets one
		// explicit entry, the class file.
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(plugins.resolve(jarName).toFile()), manifest)) {
			jar.putNextEntry(new JarEntry("plugin/Doubler.class"));
			jar.write(Files.readAllBytes(classes.resolve("plugin/Doubler.class")));
			jar.closeEntry();
		}
	}

	@Test
	void loadsAPluginOfTheRightVersionAndRunsItOnSamples(@TempDir Path dir) throws Exception {
		writePlugin(dir, dir.resolve("plugins"), "doubler.jar", "1.0");
		writePlugin(dir, dir.resolve("plugins"), "doubler-v2.jar", "2.0");
		AlgorithmManager manager = new AlgorithmManager(dir.resolve("plugins").toString());

		// Both jars hold the same Doubler class, yet only one name is listed.
		assertEquals(Arrays.asList("Doubler"), manager.getPluginNames());
		Algorithm plugin = manager.getPluginByName("Doubler");
		manager.registerAlgorithm("Shimmer_A", plugin, "Plugins");

		DataSet sample = new DataSet("Shimmer_A");
		sample.addSample("Signal", "CAL", "mV", 3);
		AlgorithmResult result = manager.runContinuousAlgorithm(sample, "Shimmer_A");
		// A signal of 3 doubled gives exactly 6.
		assertEquals(6, result.dataSet.getValue("Doubled", "CAL"), 0);
		// Nothing is registered for Shimmer_B, so running a continuous algorithm for it gives
		// null.
		assertTrue(manager.runContinuousAlgorithm(sample, "Shimmer_B") == null);
	}
}
