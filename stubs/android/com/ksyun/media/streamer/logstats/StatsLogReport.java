// Stand-in for the KSY streamer SDK's statistics reporter: its event callback. Nothing is
// collected or reported here.
package com.ksyun.media.streamer.logstats;

public class StatsLogReport {

    public interface OnLogEventListener {
        void onLogEvent(StringBuilder singleLogContent);
    }
}
