/*
 * Holds four float scores, each 0.0 until assigned.
 */
package com.obrolin.service.model;

/**
 * Holds a normalized score
 */
public class NormalizedScore {

    public float sourceScore;
    public float projectScore;
    public float structureScore;
    public float supportScore;
}
