/*
 * Unchecked base exception; each subclass supplies its own error code and message, both as
 * strings.
 */
package com.lanrenia.minigame.api.callback;

public abstract class SDKException extends RuntimeException {
    public SDKException(String msg) {
        super(msg);
    }

    public abstract String getErrorCode();
    public abstract String getErrorMsg();
}
