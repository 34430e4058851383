/* Replacement for the Hyphenate chat SDK's EMChatRoomManager (own code, written from the app's callers): joining/leaving rooms of the in-process EMChatServer. */
package com.hyphenate.chat;

import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMError;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatRoomManager {
    private final List<EMChatRoomChangeListener> listeners = new CopyOnWriteArrayList<>();

    EMChatRoomManager() {
    }

    public void addChatRoomChangeListener(EMChatRoomChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeChatRoomChangeListener(EMChatRoomChangeListener listener) {
        listeners.remove(listener);
    }

    List<EMChatRoomChangeListener> listeners() {
        return new ArrayList<>(listeners);
    }

    /** Joins the room as the current user; the callback runs off the main thread. */
    public void joinChatRoom(final String roomId, final EMValueCallBack<EMChatRoom> callback) {
        final String user = EMClient.getInstance().getCurrentUser();
        if (user == null || roomId == null || roomId.isEmpty()) {
            final int code = user == null ? EMError.USER_NOT_LOGIN : EMError.CHATROOM_INVALID_ID;
            EMChatServer.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(code, code == EMError.USER_NOT_LOGIN ? "User is not logged in" : "invalid chat room id");
                    }
                }
            });
            return;
        }
        final EMChatRoom room = EMChatServer.join(roomId, user);
        EMChatServer.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(room);
                }
            }
        });
    }

    /** Leaves the room (nothing happens for a null id or a room the user is not in). */
    public void leaveChatRoom(String roomId) {
        String user = EMClient.getInstance().getCurrentUser();
        if (roomId != null && user != null) {
            EMChatServer.leave(roomId, user);
        }
    }

    /** Reads the room from the server (blocking). */
    public EMChatRoom fetchChatRoomFromServer(String roomId, boolean fetchMembers) throws HyphenateException {
        if (EMClient.getInstance().getCurrentUser() == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "User is not logged in");
        }
        EMChatRoom room = roomId == null ? null : EMChatServer.room(roomId);
        if (room == null) {
            throw new HyphenateException(EMError.CHATROOM_INVALID_ID, "chat room not found: " + roomId);
        }
        return room;
    }
}
