// Stand-in for the LinkedME SDK's error report.
package com.microquation.linkedme.android.referral;

public class LMError {

    private final String message;
    private final int code;

    public LMError(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return code + " " + message;
    }
}
