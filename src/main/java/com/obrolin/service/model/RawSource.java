/*
 * Holds a raw source's id, code, qualified name and URL; toString returns only sourceCode.
 */
package com.obrolin.service.model;

/**
 * RawSource item
 */
public class RawSource {

    public String _id;
    public String sourceCode;
    public String fullyQualifiedName;
    public String url;

    @Override
    public String toString() {
        return sourceCode;
    }

}
