/* Replacement for the Hyphenate chat SDK's EMChatManager (own code, written from the app's callers): message listeners and sending through the in-process EMChatServer. */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    List<EMMessageListener> listeners() {
        return new ArrayList<>(listeners);
    }

    /** Conversations are not stored on the device by this replacement: nothing to load. */
    public void loadAllConversations() {
    }

    /**
     * Sends the message as the current user: the server delivers it to the registered listeners;
     * the message's status callback is told of success, or of the error when nobody is logged in
     * or the message has no receiver.
     */
    public void sendMessage(final EMMessage message) {
        final String user = EMClient.getInstance().getCurrentUser();
        final EMCallBack callback = message.getMessageStatusCallback();
        if (user == null || message.getTo() == null) {
            final int code = user == null ? EMError.USER_NOT_LOGIN : EMError.MESSAGE_INVALID;
            EMChatServer.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(code, code == EMError.USER_NOT_LOGIN ? "User is not logged in" : "no receiver");
                    }
                }
            });
            return;
        }
        if (message.getFrom() == null) {
            message.setFrom(user);
        }
        EMChatServer.deliver(message);
        EMChatServer.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onProgress(100, "");
                    callback.onSuccess();
                }
            }
        });
    }
}
