package com.zaltefen.springrain.testsupport;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Under Robolectric, InetAddresses.isNumericAddress answers true for any name ("localhost" too).
 * The OSS SDK asks it whether its endpoint is an IP, and for an IP it sends a Host header it was
 * never given. This shadow answers as a device does: only IPv4 and IPv6 literals are numeric.
 */
@Implements(InetAddresses.class)
public class ShadowNumericAddresses {

    @Implementation
    protected static boolean isNumericAddress(String address) {
        return address.matches("\\d{1,3}(\\.\\d{1,3}){3}") || address.matches("\\[?[0-9a-fA-F:.]*:[0-9a-fA-F:.]*(%\\w+)?]?");
    }
}
