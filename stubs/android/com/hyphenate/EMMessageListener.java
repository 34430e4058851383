/* Replacement for the Hyphenate chat SDK's EMMessageListener (own code, written from the app's callers). Called off the main thread. */
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
    /** Text (and other non-command) messages arrived. */
    void onMessageReceived(List<EMMessage> messages);

    /** Command (pass-through) messages arrived. */
    void onCmdMessageReceived(List<EMMessage> messages);

    void onMessageRead(List<EMMessage> messages);

    void onMessageDelivered(List<EMMessage> messages);

    void onMessageChanged(EMMessage message, Object change);
}
