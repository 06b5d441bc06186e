/*
 * Pairs a title with a URL; toString prints the title, a newline, then the URL.
 */
package com.obrolin.service.model;

import org.jetbrains.annotations.NotNull;

public class RelatedInfo {

    public String url;
    public String title;

    @NotNull
    @Override
    public String toString() {
        return title + "\n" + url;
    }
}
