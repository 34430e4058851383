/*
 * Callbacks RegistPreImpl reports to: success, failure, and jinyan.
 */
package com.example.live_library.past;

public interface RegistView {
    void registSucess();

    void registFail();

    void jinyan();
}
