/*
 * Holds several renderings of one source as public mutable strings, with no logic.
 */
package com.obrolin.service.model;

@SuppressWarnings({"CanBeFinal"})
public class FormattedSource {

    public String plain;
    public String fullPlain;
    public String hl;
    public String summary;
    public String copySummary;
    public String html;
    public String full;

}
