package com.obrolin.service.model;

/**
 * Wrapper class for servable code
 */
public class Code {

    public final String code;

    /**
     * Stores the text exactly as given; null is accepted.
     */
    public Code(String text){
        this.code = text;
    }
}
