/*
 * Examples returned by one search, filled by Gson from JSON.
 */
package com.obrolin.service.client;

import com.obrolin.service.model.Example;

import java.util.List;

public class SearchResults {
    public List<Example> examples;
}
