package com.elvazo.driver;

/**
 * The start, progress or completion of Bluetooth pairing, passed to the application's
 * {@code onPairingStarted}, {@code onPairingUpdated} and {@code onPairingCompleted} callbacks.
 */
public class PairingEvent {
}
