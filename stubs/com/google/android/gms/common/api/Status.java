// Stand-in for the Play services Status: a status code and message of a finished call.
package com.google.android.gms.common.api;

public class Status {
    private final int code;
    private final String message;

    public Status(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** getStatusCode */
    public int j3() {
        return code;
    }

    /** getStatusMessage */
    public String k3() {
        return message;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + code + ", message=" + message + "}";
    }
}
