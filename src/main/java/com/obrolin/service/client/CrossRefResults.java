/*
 * Callers of a method, as found by a cross-reference search.
 */
package com.obrolin.service.client;

import com.obrolin.service.model.Witness;

import java.util.Collections;
import java.util.List;

/**
 * The places that call a method.
 */
public class CrossRefResults {
    public static final CrossRefResults EMPTY = new CrossRefResults();

    /**
     * Starts empty, so a missing field is never null.
     */
    public List<Witness> witnesses = Collections.emptyList();
}
