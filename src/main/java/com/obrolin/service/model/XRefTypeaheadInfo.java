package com.obrolin.service.model;

/**
 * The artifact that holds a type found by the cross-reference typeahead.
 */
public class XRefTypeaheadInfo {

    public String artifactName;
}
