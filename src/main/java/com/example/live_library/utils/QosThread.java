package com.example.live_library.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.os.Process;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Debug sampler: every 500 ms it reads this process's CPU time (/proc/self/stat) and PSS and sends
 * a QosObject to the handler as message UPDATE_QOSMESS (12, as AmateurMatchActivity handles it)
 * until stopThread().
 */
public class QosThread extends Thread {

    private static final int UPDATE_QOSMESS = 12;

    private final Context mContext;
    private final Handler mHandler;
    private volatile boolean mRunning = true;

    public QosThread(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    @Override
    public void run() {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        long lastCpu = readProcessCpuTicks();
        long lastTime = android.os.SystemClock.elapsedRealtime();
        while (mRunning) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                break;
            }
            long cpu = readProcessCpuTicks();
            long time = android.os.SystemClock.elapsedRealtime();
            QosObject qos = new QosObject();
            qos.cpuUsage = cpuUsage(cpu - lastCpu, time - lastTime, 100L) + "%";
            lastCpu = cpu;
            lastTime = time;
            if (am != null) {
                Debug.MemoryInfo[] info = am.getProcessMemoryInfo(new int[]{Process.myPid()});
                if (info != null && info.length > 0) {
                    qos.pss = info[0].getTotalPss();
                }
            }
            if (mHandler != null && mRunning) {
                Message msg = mHandler.obtainMessage(UPDATE_QOSMESS, qos);
                mHandler.sendMessage(msg);
            }
        }
    }

    public void stopThread() {
        mRunning = false;
        interrupt();
    }

    private static long readProcessCpuTicks() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/self/stat"));
            return parseCpuTicks(reader.readLine());
        } catch (IOException e) {
            return 0;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * utime + stime (fields 14 and 15) of a /proc/PID/stat line; the command name in brackets may
     * hold spaces, so fields are counted after the closing bracket. 0 when the line is unreadable.
     */
    static long parseCpuTicks(String statLine) {
        if (statLine == null) {
            return 0;
        }
        int close = statLine.lastIndexOf(')');
        String[] f = statLine.substring(close + 1).trim().split("\\s+");
        // after ')' the fields start at field 3 (state): utime is field 14 -> index 11
        if (f.length < 13) {
            return 0;
        }
        try {
            return Long.parseLong(f[11]) + Long.parseLong(f[12]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whole percent of one CPU used: ticks spent over elapsed milliseconds at ticksPerSecond. */
    static int cpuUsage(long ticks, long elapsedMs, long ticksPerSecond) {
        if (elapsedMs <= 0 || ticks <= 0) {
            return 0;
        }
        return (int) (ticks * 1000L * 100L / (ticksPerSecond * elapsedMs));
    }
}
