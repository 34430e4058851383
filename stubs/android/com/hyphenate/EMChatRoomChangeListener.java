/* Replacement for the Hyphenate chat SDK's EMChatRoomChangeListener (own code, written from the app's callers). Called off the main thread. */
package com.hyphenate;

public interface EMChatRoomChangeListener {
    void onChatRoomDestroyed(String roomId, String roomName);

    void onMemberJoined(String roomId, String participant);

    void onMemberExited(String roomId, String roomName, String participant);

    void onRemovedFromChatRoom(String roomId, String roomName, String participant);
}
