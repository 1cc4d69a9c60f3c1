package com.calvinia.face.app.http.resposeBean;

/**
 * A result code with its message.
 */
public final class ResponseBean {
    public final int resultCode;
    public final String message;

    public ResponseBean(int resultCode, String message) {
        this.resultCode = resultCode;
        this.message = message;
    }
}
