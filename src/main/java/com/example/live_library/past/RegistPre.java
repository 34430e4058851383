/*
 * Contract for a single registration call that takes two strings.
 */
package com.example.live_library.past;

public interface RegistPre {
    void registToHx(String chatRoomOwnerId, String trim);
}
