package com.obrolin.service.model;

/**
 * Where a decrypted bookmark points.
 */
public class Location {

    public String filepath;
    public int line;
}
