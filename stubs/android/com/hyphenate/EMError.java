/* Replacement for the Hyphenate chat SDK's error codes (own code): the codes this in-process replacement reports. */
package com.hyphenate;

public class EMError {
    public static final int EM_NO_ERROR = 0;
    public static final int INVALID_USER_NAME = 101;
    public static final int INVALID_PASSWORD = 102;
    public static final int USER_ALREADY_LOGIN = 200;
    public static final int USER_NOT_LOGIN = 201;
    public static final int MESSAGE_INVALID = 500;
    public static final int CHATROOM_INVALID_ID = 700;

    private EMError() {
    }
}
