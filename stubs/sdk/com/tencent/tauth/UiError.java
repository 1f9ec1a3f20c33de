// Stand-in for the QQ SDK: a failed call.
package com.tencent.tauth;

/** Error of a QQ call. */
public class UiError {
    public int errorCode;
    public String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
