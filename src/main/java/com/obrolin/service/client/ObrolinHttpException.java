package com.obrolin.service.client;

/**
 * Checked exception for an answer whose HTTP status is not OK; it carries that status and body.
 */
public class ObrolinHttpException extends Exception {
    public final int status;
    public final String content;

    public ObrolinHttpException(int status, String content) {
        super("HTTP status " + status);
        this.status = status;
        this.content = content;
    }
}
