package com.example.live_library.utils;

/**
 * One sample of the process load, sent by QosThread: CPU usage text (e.g. "12%") and memory PSS in KB.
 */
public class QosObject {
    public String cpuUsage;
    public int pss;
}
