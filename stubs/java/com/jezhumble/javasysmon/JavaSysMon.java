package com.jezhumble.javasysmon;

/**
 * Stand-in for JavaSysMon (com.jezhumble:javasysmon, a system monitor library), which no package
 * registry serves. The program only creates a monitor (the video recorder keeps one), so this
 * holds the constructor alone.
 */
public class JavaSysMon {

	public JavaSysMon() {
	}
}
