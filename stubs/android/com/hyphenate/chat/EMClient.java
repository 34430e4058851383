/*
 * Replacement for the Hyphenate chat SDK's EMClient (own code, written from the app's callers):
 * the signed-in chat user and the managers, backed by the in-process EMChatServer. The in-process
 * server accepts any non-empty user name and password; logging in while a user is logged in
 * reports USER_ALREADY_LOGIN (200). Callbacks run off the main thread.
 */
package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMChatRoomManager chatroomManager = new EMChatRoomManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private volatile String currentUser;
    private Context context;
    private EMOptions options;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, EMOptions options) {
        this.context = context == null ? null : context.getApplicationContext();
        this.options = options;
    }

    public void setDebugMode(boolean debugMode) {
    }

    public void login(final String username, final String password, final EMCallBack callback) {
        final int code;
        final String error;
        synchronized (this) {
            if (TextUtils.isEmpty(username)) {
                code = EMError.INVALID_USER_NAME;
                error = "invalid user name";
            } else if (TextUtils.isEmpty(password)) {
                code = EMError.INVALID_PASSWORD;
                error = "invalid password";
            } else if (currentUser != null) {
                code = EMError.USER_ALREADY_LOGIN;
                error = "User is already login";
            } else {
                currentUser = username;
                code = EMError.EM_NO_ERROR;
                error = null;
            }
        }
        EMChatServer.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (code == EMError.EM_NO_ERROR) {
                    callback.onSuccess();
                } else {
                    callback.onError(code, error);
                }
            }
        });
    }

    /** Logs out (leaving the rooms the user is in); returns EM_NO_ERROR. */
    public int logout(boolean unbindToken) {
        String user;
        synchronized (this) {
            user = currentUser;
            currentUser = null;
        }
        if (user != null) {
            for (String roomId : EMChatServer.roomsOf(user)) {
                EMChatServer.leave(roomId, user);
            }
        }
        return EMError.EM_NO_ERROR;
    }

    public void logout(boolean unbindToken, final EMCallBack callback) {
        logout(unbindToken);
        EMChatServer.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /** The logged-in user, or null. */
    public String getCurrentUser() {
        return currentUser;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatroomManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
