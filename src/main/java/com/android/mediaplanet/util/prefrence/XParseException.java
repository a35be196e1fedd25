/*
 * Checked exception that carries an int errorCode beside its message. getErrorMessage returns the
 * message, and toString prints the class name, code and message.
 */
package com.android.mediaplanet.util.prefrence;

/**
 * 解析存储数据失败时抛出的异常
 */
public class XParseException extends Exception {

    private final int errorCode;

    public XParseException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }

    @Override
    public String toString() {
        return getClass().getName() + ": " + errorCode + " " + getMessage();
    }
}
