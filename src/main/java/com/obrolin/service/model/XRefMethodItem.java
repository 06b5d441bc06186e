package com.obrolin.service.model;

/**
 * A method of a class, for cross-reference completion.
 */
public class XRefMethodItem {

    public String name;
    public String signature;
}
