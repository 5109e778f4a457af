/*
 * Starts the program and connects an emulated Bluetooth sensor once for the class, then sends a
 * WINDOW_CLOSING event straight to the frame's MainFrameCloseListener and answers its warning.
 * answerNextOptionDialog is armed before the event is posted, and the event is posted with
 * invokeLater because the warning is modal. "No" must leave the frame at DO_NOTHING_ON_CLOSE with
 * the sensor still connected. "Yes" must disconnect the sensor and switch the frame to
 * EXIT_ON_CLOSE.
 */
package com.elvazo.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.managers.bluetoothManagerPc.BluetoothConnectionManager;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.nio.file.Path;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.sensor.BluetoothSensorEmulator;

/**
 * Closing the main window of the basic edition (started as the program starts) while an emulated
 * sensor is connected over Bluetooth: the close warns that the sensor will be disconnected; "No"
 * keeps the window and the connection, "Yes" disconnects it and lets the program end.
 */
class MainWindowCloseTest {

	/**
	 * Port key for the connection; the emulator's own device path is mapped to it through the
	 * serial.port.<PORT> system property.
	 */
	private static final String PORT = "COM47";

	@TempDir
	static Path home;
	private static BluetoothSensorEmulator sensor;

	@BeforeAll
	static void startWithASensorConnected() throws Exception {
		GuiTestSupport.startProgram(home, ConsensysEdition.Consensys, () -> LauncherConsensys.main(new String[0]));
		// The emulator opens its serial endpoint under home/tty; getPortName returns the path that
		// the property below points to.
		sensor = BluetoothSensorEmulator.start(home.resolve("tty").toString());
		System.setProperty("serial.port." + PORT, sensor.getPortName());
		MainWindow.getBluetoothManager().connectDevice(PORT);
		// The connection is made asynchronously: this polls every 50 ms for up to 10 s, then
		// asserts, so a failed connect is reported here and not in the test.
		long deadline = System.currentTimeMillis() + 10000;
		while (!BluetoothConnectionManager.getDevice(PORT).isConnected() && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
		}
		assertTrue(BluetoothConnectionManager.getDevice(PORT).isConnected(), "the sensor did not connect");
	}

	@AfterAll
	static void stopTheSensorAndCloseTheWindow() throws Exception {
		// The devices are cleared and the property removed before the emulator stops, so nothing
		// still refers to its port.
		MainWindow.getBluetoothManager().clearDevices();
		System.clearProperty("serial.port." + PORT);
		sensor.stop();
		// Set back to DO_NOTHING_ON_CLOSE, because "Yes" left EXIT_ON_CLOSE, and with that a close
		// of the frame ends the JVM.
		MainWindow.frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		GuiTestSupport.closeProgram();
	}

	@Test
	void closingWarnsOfTheConnectedSensorNoKeepsItAndYesDisconnectsItAndEndsTheProgram() throws Exception {
		// Armed before the close, so the helper catches the warning, answers it and completes the
		// future with the warning's message.
		Future<String> asked = GuiTestSupport.answerNextOptionDialog("No");
		SwingUtilities.invokeLater(() -> closeListener().windowClosing(new WindowEvent(MainWindow.frame, WindowEvent.WINDOW_CLOSING)));
		assertTrue(asked.get(10, TimeUnit.SECONDS).contains("There are devices connected over Bluetooth"));
		// An empty invokeAndWait lets the event queue finish the "No" branch before the state is
		// checked.
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue(BluetoothConnectionManager.getDevice(PORT).isConnected());
		assertEquals(WindowConstants.DO_NOTHING_ON_CLOSE, MainWindow.frame.getDefaultCloseOperation());

		asked = GuiTestSupport.answerNextOptionDialog("Yes");
		SwingUtilities.invokeLater(() -> closeListener().windowClosing(new WindowEvent(MainWindow.frame, WindowEvent.WINDOW_CLOSING)));
		assertTrue(asked.get(10, TimeUnit.SECONDS).contains("There are devices connected over Bluetooth"));
		// After "Yes" the exit is prepared asynchronously, so this polls for EXIT_ON_CLOSE for up
		// to 10 s.
		long deadline = System.currentTimeMillis() + 10000;
		while (MainWindow.frame.getDefaultCloseOperation() != JFrame.EXIT_ON_CLOSE && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
		}
		assertEquals(JFrame.EXIT_ON_CLOSE, MainWindow.frame.getDefaultCloseOperation(), "exit not prepared");
		assertFalse(BluetoothConnectionManager.getDevice(PORT).isConnected(), "the sensor is still connected");
	}

	/**
	 * The program's own handler is fetched so it can be called directly; the test fails if the
	 * frame has no MainFrameCloseListener.
	 */
	private static WindowListener closeListener() {
		for (WindowListener listener : MainWindow.frame.getWindowListeners()) {
			if (listener instanceof MainFrameCloseListener) {
				return listener;
			}
		}
		throw new AssertionError("no close listener on the main window");
	}
}
