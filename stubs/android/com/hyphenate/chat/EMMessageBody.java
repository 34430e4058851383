/* Replacement for the Hyphenate chat SDK's message body base (own code). */
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
