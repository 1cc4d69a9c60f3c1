package com.calvinia.face.app.http.resposeBean;

/**
 * Result codes of a typed HTTP call.
 */
public enum ResponseBase {
    SUCCESS(100),
    ERROR(-1);

    private final int resultCode;

    ResponseBase(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
