package com.obrolin.service.model;

import java.util.Map;

/**
 * The classes that a file depends on, each with where that dependency comes from.
 */
public class DependencyInfo {

    public Map<String, DependencyOrigin> dependencies;
}
