/*
 * Holds a textual match's artifact, file and source fields; signature is private and has no
 * accessor in this class.
 */
package com.obrolin.service.model;

@SuppressWarnings("UnusedDeclaration")
public class TextualMatch {
    public String artifactName;
    public String codePack;
    public boolean encrypted;
    public String[] encryptedSourceCode;
    public String filepath;
    public String jarFile;
    public String icon;
    private String signature;
}
