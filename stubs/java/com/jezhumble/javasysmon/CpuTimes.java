package com.jezhumble.javasysmon;

/**
 * Stand-in for JavaSysMon's CPU times (com.jezhumble:javasysmon), which no package registry
 * serves. The program only declares a field of this type, so it holds no members.
 */
public class CpuTimes {
}
