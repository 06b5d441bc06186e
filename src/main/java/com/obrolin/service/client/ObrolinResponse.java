/*
 * Immutable pair of a response body and its HTTP status.
 */
package com.obrolin.service.client;

public class ObrolinResponse {
    public final int status;
    public final String content;

    public ObrolinResponse(String content, int status) {
        this.content = content;
        this.status = status;
    }

    /**
     * True only for exactly 200; 201 or 204 give false.
     */
    public boolean isOK() {
        return status == 200;
    }
}
