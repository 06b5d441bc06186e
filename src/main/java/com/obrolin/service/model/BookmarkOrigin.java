/*
 * Holds two identifier strings, rawSourceId and compilationResultId, with no behaviour.
 */
package com.obrolin.service.model;

public class BookmarkOrigin {

    public String rawSourceId;
    public String compilationResultId;

}
