/*
 * Marker result for requests whose response body is ignored; EMPTY is one shared instance.
 */
package com.obrolin.service.client.requests;

public class Empty {
    public static Empty EMPTY = new Empty();
}
