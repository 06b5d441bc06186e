/*
 * Declares read-only accessors for a code fragment's summaries, code, identifiers, links and
 * annotations.
 */
package com.obrolin.service.model;

import java.util.List;

public interface CodeFragment {
    String codeSummary();

    String copySummary();

    String code();

    String id();

    String url();

    String originUrl();

    String urlTitle();

    List<Annotation> annotations();
}
