// Stand-in for the LinkedME deep-link SDK's entry point. The LinkedME service is not reachable
// here, so no incoming link is ever delivered; it only keeps the settings the app makes.
package com.microquation.linkedme.android;

import android.content.Context;

public class LinkedME {

    private static LinkedME instance;

    private boolean immediate;

    private LinkedME() {
    }

    public static synchronized LinkedME getInstance(Context context) {
        if (instance == null) {
            instance = new LinkedME();
        }
        return instance;
    }

    public static synchronized LinkedME getInstance() {
        return getInstance(null);
    }

    /** Whether a pending deep link should be handed to the app right away. */
    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
    }
}
