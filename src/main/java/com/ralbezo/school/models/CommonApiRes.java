package com.ralbezo.school.models;

/** The server's plain status answer: statusCode ("success" or "failure") and statusMsg. */
public class CommonApiRes {

    private String statusCode;
    private String statusMsg;

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusMsg() {
        return statusMsg;
    }
}
