// Stand-in for the KSY player SDK's media metadata reader. The stand-in player opens no stream,
// so its metadata bundle is empty and parse() answers null (no metadata) for it.
package com.ksyun.media.player;

import android.os.Bundle;

public class KSYMediaMeta {

    public static final String KEY_CONNECT_TIME = "connect_time";
    public static final String KEY_ANALYZE_DNS_TIME = "analyze_dns_time";

    private final Bundle bundle;

    private KSYMediaMeta(Bundle bundle) {
        this.bundle = bundle;
    }

    public static KSYMediaMeta parse(Bundle bundle) {
        if (bundle == null || bundle.isEmpty()) {
            return null;
        }
        return new KSYMediaMeta(bundle);
    }

    public long getConnectTime() {
        return bundle.getLong(KEY_CONNECT_TIME);
    }

    public long getAnalyzeDnsTime() {
        return bundle.getLong(KEY_ANALYZE_DNS_TIME);
    }
}
