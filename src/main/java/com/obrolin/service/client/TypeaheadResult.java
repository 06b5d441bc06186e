/*
 * One name suggested for a typed prefix, read by Gson.
 */
package com.obrolin.service.client;

public class TypeaheadResult {
    public String name;
}
