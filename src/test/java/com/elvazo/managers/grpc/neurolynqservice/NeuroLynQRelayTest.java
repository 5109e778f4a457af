/*
 * Tests a NeuroLynQRelayServer started on an OS-chosen port, with a NeuroLynQClient receiver whose
 * callbacks are queued in received. Two examples run as child JVMs via startExample, which passes
 * the relay port as a system property. The plot example and ShimmerPlotFrame run in this JVM and
 * are checked through their Swing windows. The last test starts a sender before any relay listens
 * on its port. stopAll kills the child processes and closes the receiver and relay after each
 * test.
 */
package com.elvazo.managers.grpc.neurolynqservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.gui.GuiTestSupport;
import com.elvazo.managers.grpc.neurolynqservice.example.NeuroLynQClientPlotExample;
import com.elvazo.managers.grpc.neurolynqservice.example.ShimmerPlotFrame;

import info.monitorenter.gui.chart.Chart2D;
import info.monitorenter.gui.chart.IAxis;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.sensor.BluetoothSensorEmulator;

/**
 * The NeuroLynQ relay on this machine, with the example programs as its senders and receivers:
 * the dummy-data sender and the Bluetooth sensor sender run as their own processes, the plot
 * receiver in this one.
 */
class NeuroLynQRelayTest {

	private NeuroLynQRelayServer relay;
	private NeuroLynQClient receiver;
	private final LinkedBlockingQueue<CallbackEnvelope> received = new LinkedBlockingQueue<CallbackEnvelope>();
	/**
	 * Child JVMs started by startExample, kept so stopAll can kill them.
	 */
	private final List<Process> processes = new ArrayList<Process>();

	@BeforeEach
	void startRelay() {
		// Port 0 here, so the real port must be read from getPort().
		relay = new NeuroLynQRelayServer(0);
		relay.start();
		// Connected after start(), so the relay is already listening.
		receiver = new NeuroLynQClient("127.0.0.1", relay.getPort());
		new CallbackHandler() {
			@Override
			protected void processMsgFromCallback(CallbackEnvelope msg) {
				received.add(msg);
			}
		}.setWaitForData(receiver);
	}

	@AfterEach
	void stopAll() {
		for (Process process : processes) {
			// Forcible, since the examples otherwise keep sending until stopped.
			process.destroyForcibly();
		}
		receiver.close();
		relay.stop();
	}

	@Test
	void theDummyDataExampleSendsItsSyntheticDataSetsThroughTheRelay() throws Exception {
		startExample("NeuroLynQClientDummyDataExample", "DevX");
		// The 20-second wait leaves room for the child JVM to start and connect.
		DataSet dataSet = nextDataSet(20);
		assertEquals("DevX", dataSet.getDeviceName());
		assertEquals("DevX", dataSet.getDeviceId());
		double conductance = dataSet.getValue("GSR_Skin_Conductance", "CAL");
		// The dummy data's conductance must lie in 1.1–1.9 and its heart rate in 50 up to but
		// excluding 60.
		assertTrue(conductance >= 1.1 && conductance <= 1.9, "conductance " + conductance);
		double rate = dataSet.getValue("PPGtoHR", "CAL");
		assertTrue(rate >= 50 && rate < 60, "rate " + rate);
	}

	@Test
	void theShimmerExampleRelaysTheDataOfTheEmulatedSensorOnCom11() throws Exception {
		BluetoothSensorEmulator sensor = BluetoothSensorEmulator.start(
				Files.createTempDirectory("bt").resolve("tty").toString());
		try {
			// The property points the example's COM11 at the emulator's pseudo-terminal; the
			// example gets no argument.
			startExample("NeuroLynQClientWithShimmerExample", null, "-Dserial.port.COM11=" + sensor.getPortName());
			DataSet dataSet = nextDataSet(30);
			assertTrue(dataSet.getChannelKeys().size() > 0);
			// A second data set shows the stream continues beyond the first packet.
			assertNotNull(nextDataSet(5));
		} finally {
			sensor.stop();
		}
	}

	@Test
	void thePlotExampleOpensOneWindowPerDeviceWithACheckBoxPerChannel() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		// Set only while main runs, so the example must read it during start-up.
		System.setProperty("relay.port", Integer.toString(relay.getPort()));
		try {
			NeuroLynQClientPlotExample.main(new String[0]);
		} finally {
			System.clearProperty("relay.port");
		}
		Thread.sleep(500);
		NeuroLynQDataClient sender = new NeuroLynQDataClient("127.0.0.1", relay.getPort());
		DataSet dataSet = new DataSet("0042", "PlotDevice");
		dataSet.addSample("GSR_Skin_Conductance", "CAL", "uS", 1.2);
		dataSet.addSample("PPGtoHR", "CAL", "BPM", 61);
		JFrame window = null;
		int boxes = 0;
		// Up to 50 rounds of send, wait 200 ms and look (about 10 seconds). The loop stops early
		// once the window shows one check box per channel, two here.
		for (int i = 0; i < 50 && boxes < dataSet.getChannelKeys().size(); i++) {
			sender.send(dataSet.toProto());
			Thread.sleep(200);
			for (Frame frame : Frame.getFrames()) {
				// The plot window is found by a visible frame titled with the device name.
				if (frame.isVisible() && "PlotDevice".equals(frame.getTitle())) {
					window = (JFrame) frame;
				}
			}
			boxes = window == null ? 0 : countCheckBoxes(window);
		}
		sender.close();
		assertNotNull(window, "no plot window for the device");
		assertEquals(dataSet.getChannelKeys().size(), boxes);
		window.dispose();
	}

	@Test
	void aTickedChannelOfThePlotWindowSpansTheTimeOfItsDataSets() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		double start = System.currentTimeMillis();
		ShimmerPlotFrame plot = null;
		JFrame window = null;
		for (int i = 0; i < 200; i++) {
			DataSet dataSet = new DataSet("0001", "RelayArm");
			dataSet.setTimestamp(start + i * 20);
			dataSet.addSample("Accel_LN_X", "UNCAL", "no units", 2000 * Math.sin(i / 10.0));
			if (plot == null) {
				plot = new ShimmerPlotFrame(dataSet);
				for (Frame frame : Frame.getFrames()) {
					if (frame.isVisible() && "RelayArm".equals(frame.getTitle())) {
						window = (JFrame) frame;
					}
				}
				JCheckBox box = GuiTestSupport.find(window.getContentPane(), JCheckBox.class);
				assertEquals("RelayArm Accel_LN_X UNCAL", box.getText());
				// Ticks the channel on the Swing event thread and waits for it to finish, so every
				// update below is plotted.
				SwingUtilities.invokeAndWait(box::doClick);
			}
			plot.update(dataSet);
		}
		IAxis axis = GuiTestSupport.find(window.getContentPane(), Chart2D.class).getAxisX();
		window.dispose();
		// The x axis must stay within the data's time span, start to start + 3980.
		assertTrue(axis.getMin() >= start && axis.getMax() <= start + 199 * 20,
				"x axis " + axis.getMin() + " .. " + axis.getMax() + ", data " + start + " .. " + (start + 199 * 20));
	}

	@Test
	void aSenderStartedBeforeTheRelayReachesItOnceItRuns() throws Exception {
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// Nothing listens on this port yet, so the first send happens before any relay exists.
		NeuroLynQDataClient sender = new NeuroLynQDataClient("127.0.0.1", port);
		DataSet dataSet = new DataSet("0007", "Early");
		sender.send(dataSet.toProto());
		Thread.sleep(300);
		NeuroLynQRelayServer late = new NeuroLynQRelayServer(port);
		late.start();
		NeuroLynQClient lateReceiver = new NeuroLynQClient("127.0.0.1", port);
		LinkedBlockingQueue<CallbackEnvelope> lateQueue = new LinkedBlockingQueue<CallbackEnvelope>();
		new CallbackHandler() {
			@Override
			protected void processMsgFromCallback(CallbackEnvelope msg) {
				lateQueue.add(msg);
			}
		}.setWaitForData(lateReceiver);
		try {
			CallbackEnvelope msg = null;
			// Sends are repeated, since ones made before the relay or receiver was ready may be
			// lost. Up to 50 tries with 200 ms polls gives about 10 seconds.
			for (int i = 0; i < 50 && msg == null; i++) {
				sender.send(dataSet.toProto());
				msg = lateQueue.poll(200, TimeUnit.MILLISECONDS);
			}
			assertNotNull(msg, "nothing relayed after the relay started");
			assertEquals("Early", ((DataSet) msg.payload).getDeviceName());
		} finally {
			sender.close();
			lateReceiver.close();
			late.stop();
		}
	}

	/**
	 * Counts only check boxes placed directly in the content pane; nested ones are not counted.
	 */
	private static int countCheckBoxes(JFrame window) {
		int boxes = 0;
		for (java.awt.Component component : window.getContentPane().getComponents()) {
			if (component instanceof JCheckBox) {
				boxes++;
			}
		}
		return boxes;
	}

	/**
	 * Fails if nothing arrives within the given seconds, or if the callback is not a data packet.
	 */
	private DataSet nextDataSet(int seconds) throws InterruptedException {
		CallbackEnvelope msg = received.poll(seconds, TimeUnit.SECONDS);
		assertNotNull(msg, "no data set relayed");
		assertEquals(ShimmerDevice.MSG_ID_DATA_PACKET, msg.msgId);
		return (DataSet) msg.payload;
	}

	/** This JVM's class path, with the entries of a launcher's class loader (as JUnit's console uses). */
	private String classPath() throws Exception {
		// When JUnit is started by a launcher, the test classes can sit in the class loader's URLs
		// rather than in java.class.path. Adding those URLs lets the child JVMs find them.
		StringBuilder path = new StringBuilder(System.getProperty("java.class.path"));
		ClassLoader loader = getClass().getClassLoader();
		if (loader instanceof URLClassLoader) {
			for (URL url : ((URLClassLoader) loader).getURLs()) {
				// Going through toURI turns escaped URL paths into file paths.
				path.append(File.pathSeparator).append(new File(url.toURI()).getPath());
			}
		}
		return path.toString();
	}

	private void startExample(String mainClass, String argument, String... properties) throws Exception {
		List<String> command = new ArrayList<String>();
		// Uses the same Java installation as this JVM.
		command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		command.add("-cp");
		command.add(classPath());
		command.add("-Drelay.port=" + relay.getPort());
		// The -D properties must come before the main class, or the child would take them as
		// program arguments.
		command.addAll(Arrays.asList(properties));
		command.add("com.elvazo.managers.grpc.neurolynqservice.example." + mainClass);
		if (argument != null) {
			command.add(argument);
		}
		// Output is merged and discarded, so a full, unread pipe cannot stall the child.
		processes.add(new ProcessBuilder(command).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start());
	}
}
