/*
 * Groups a raw source, its formatted variants and annotations. toString joins rawSourceId with
 * rawSource's text, so rawSource must be non-null.
 */
package com.obrolin.service.model;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Holds an individual source code element.
 */
public class Example {

    public String rawSourceId;
    public RawSource rawSource;
    public FormattedSource formatted;
    public List<Annotation> annotations;

    @NotNull
    @Override
    public String toString() {
        return rawSourceId + rawSource.toString();
    }
}
