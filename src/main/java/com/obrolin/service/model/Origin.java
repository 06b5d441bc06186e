/*
 * Holds a source's site, project name, URL and titles as strings.
 */
package com.obrolin.service.model;

public class Origin {

    public String site;
    public String canonicalSite;
    public String url;
    public String projectName;
    public String urlTitle;
    public String shortTitle;
}
