package com.obrolin.service.model;

/**
 * A note attached to a piece of code.
 */
public class Annotation {

    public String text;
}
