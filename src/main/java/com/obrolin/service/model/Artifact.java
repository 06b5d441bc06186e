/*
 * An artifact's name, its code pack and its jar file name.
 */
package com.obrolin.service.model;

public class Artifact {

    public String artifactName;
    public String codePack;
    public String jarFile;
}
