package com.obrolin.service.model;

/**
 * Holds a snippet tag.
 */
public class Tag {

    /**
     * Package-private fields, visible only within this package; the ints default to 0.
     */
    int id;
    String title;
    String description;
    String _pivot_user_snippet_id;
    int _pivot_tag_id;

}
