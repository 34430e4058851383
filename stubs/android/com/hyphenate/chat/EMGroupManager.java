/* Replacement for the Hyphenate chat SDK's EMGroupManager (own code): the app only loads groups after login; this replacement keeps none. */
package com.hyphenate.chat;

public class EMGroupManager {
    EMGroupManager() {
    }

    /** Groups are not stored on the device by this replacement: nothing to load. */
    public void loadAllGroups() {
    }
}
