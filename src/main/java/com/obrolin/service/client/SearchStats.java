package com.obrolin.service.client;

import java.util.Map;

/**
 * For each query, how many examples match it.
 */
public class SearchStats {
    public Map<String, Integer> counts;
}
