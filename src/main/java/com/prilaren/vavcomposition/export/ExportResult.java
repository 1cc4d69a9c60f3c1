package com.prilaren.vavcomposition.export;

/**
 * How an export ended: 1000 done, 1001 cancelled, 1002 output file, 1003 codec, 1004 audio input,
 * 1005 file size limit (4G), 1006 anything else. throwable is the cause, if there is one.
 */
public final class ExportResult {

    public final int code;
    public final String message;
    public final Throwable throwable;

    public ExportResult(int code, String message, Throwable throwable) {
        this.code = code;
        this.message = message;
        this.throwable = throwable;
    }

    @Override
    public String toString() {
        return "ExportResult{code=" + code + ", message='" + message + "', throwable=" + throwable + '}';
    }
}
