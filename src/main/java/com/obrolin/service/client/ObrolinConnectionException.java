package com.obrolin.service.client;

/**
 * Checked exception that carries no message or status, unlike ObrolinHttpException, which carries
 * the HTTP status and body.
 */
public class ObrolinConnectionException extends Exception {
}
