package com.obrolin.service.client.requests;

import com.obrolin.service.client.ObrolinHttpException;
import com.obrolin.service.connector.ServiceConnector;
import com.obrolin.service.model.Bookmark;

import java.util.Collections;

import org.jetbrains.annotations.Nullable;

/**
 * Decrypts one bookmark through a DecryptBatchRequest of that bookmark alone.
 */
public class DecryptRequest {
    private final DecryptBatchRequest batch;
    private final Bookmark bookmark;

    public DecryptRequest(ServiceConnector connector, String decryptUrl, String token, Bookmark bookmark) {
        this.batch = new DecryptBatchRequest(connector, decryptUrl, token, Collections.singletonList(bookmark));
        this.bookmark = bookmark;
    }

    /**
     * The decrypted source line, or null when the bookmark could not be decrypted.
     */
    @Nullable
    public String run() throws ObrolinHttpException {
        batch.run();
        return bookmark.isEncrypted() ? null : bookmark.sourceLine;
    }
}
