package com.obrolin.service.client.requests;

import com.obrolin.service.client.ObrolinHttpException;
import com.obrolin.service.client.ObrolinResponse;
import com.obrolin.service.client.requests.base.Request;
import com.obrolin.service.connector.ConnectorSettings;
import com.obrolin.service.connector.ServiceConnector;
import com.obrolin.service.model.Bookmark;
import com.obrolin.service.model.Location;
import com.obrolin.service.utils.LogUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Sends every encrypted source line and location of the given bookmarks in one POST. It then
 * writes the decrypted values back into those same bookmark objects.
 */
public class DecryptBatchRequest extends Request {

    final Collection<Bookmark> bookmarks;

    public DecryptBatchRequest(ServiceConnector connector, String route,
                               String token, Collection<Bookmark> bookmarks) {
        super(connector, route, token);
        this.bookmarks = bookmarks;
    }

    @Nullable
    public Collection<Bookmark> run() throws ObrolinHttpException {

        Map<String, String[][]> payload = new HashMap<>();

        // We want to keep track of both sourceLine and location.
        // So we can't generate a single list and store the bookmarks in a map because of the duplicate keys.
        Map<String[], Bookmark> srcLineTriplets = new HashMap<>();
        Map<String[], Bookmark> locationTriplets = new HashMap<>();
        List<String[]> allTriplets = new ArrayList<>();

        for (Bookmark b : bookmarks) {
            ConnectorSettings.LOG.debug("processing bookmark " + b._id);


            // An encrypted bookmark sends its non-null source line and its String location. A
            // bookmark with neither is marked decrypted without being sent.
            if (b.isEncrypted() && (b.sourceLine != null || b.location instanceof String)) {
                if (b.sourceLine != null) {
                    ConnectorSettings.LOG.debug("collecting non-null sourceLine " + b._id);

                    String[] srcLineTriplet = new String[]{b.encryption_key, b.encryption_iv, b.sourceLine};
                    srcLineTriplets.put(srcLineTriplet, b);
                    allTriplets.add(srcLineTriplet);
                }

                // Only a location held as a String is decrypted. Any other location value is left
                // as it is.
                if (b.location instanceof String) {
                    ConnectorSettings.LOG.debug("collecting bookmark location " + b._id);

                    String location = (String) b.location;
                    String[] locationTriplet = new String[]{b.encryption_key, b.encryption_iv, location};

                    locationTriplets.put(locationTriplet, b);
                    allTriplets.add(locationTriplet);
                }
            } else {
                ConnectorSettings.LOG.debug("nothing to decrypt " + b._id);
                b.setDecrypted(true);
            }
        }

        // If no bookmark needs decrypting, no request is sent.
        if (allTriplets.isEmpty()) {
            return bookmarks; // nothing to decrypt
        }

        // The array elements are the same objects held in allTriplets, so the identity lookups in
        // the two maps below still match reqData[i].
        String[][] reqData = allTriplets.toArray(new String[allTriplets.size()][3]);
        payload.put("reqData", reqData);
        ObrolinResponse response = connector.postJson(getRoute(), gson.toJson(payload), getToken());

        if (response == null) {
            ConnectorSettings.LOG.debug("DecryptBatchRequest got null response, returning original bookmarks");
            // A null response leaves the encrypted bookmarks untouched, and they are not marked
            // decrypted.
            return bookmarks; // decryption is not possible but the rest of the bookmarks may be handled
        }

        // here we get a list of values corresponding to all triplets at the respective indices
        String[] decryptedValues = handleDecryptBatchResponse(response);

        // The server must return one string per triplet, in request order. decryptedValues[i] is
        // the plaintext for reqData[i].
        for (int i = 0; i < allTriplets.size(); i++) {
            String[] triplet = reqData[i];
            String decryptedData = decryptedValues[i];
            Bookmark bm = srcLineTriplets.get(triplet);
            if (bm != null) {
                ConnectorSettings.LOG.debug("DecryptBatchRequest: decrypted info " + bm._id);
                // Either triplet marks the bookmark decrypted; the location triplet also replaces
                // the location.
                bm.setSourceLine(decryptedData);
                bm.setDecrypted(true);
            } else {
                bm = locationTriplets.get(triplet);
                if (bm != null) {
                    ConnectorSettings.LOG.debug("DecryptBatchRequest: decrypted location " + bm._id);
                    // A decrypted location is itself JSON and is mapped to a Location object.
                    JsonElement root = JsonParser.parseString(decryptedData);
                    Location loc = gson.fromJson(root, Location.class);
                    bm.setLocation(loc);
                    bm.setDecrypted(true);
                } else {
                    ConnectorSettings.LOG.debug("DecryptBatchRequest: something bad happened with " + Arrays.toString(triplet));
                }
            }
        }
        return bookmarks;
    }

    /**
     * Any status other than exactly 200 is logged and thrown as ObrolinHttpException with the
     * status and body.
     */
    private String[] handleDecryptBatchResponse(@NotNull ObrolinResponse response) throws ObrolinHttpException {
        if (response.isOK()) {
            JsonElement root = JsonParser.parseString(response.content);
            return gson.fromJson(root, String[].class);

        } else {
            ConnectorSettings.LOG.debug("handleDecryptBatchResponse response code " + response.status);
            ConnectorSettings.LOG.warn("status: " + response.status);
            ConnectorSettings.LOG.warn("content: " + LogUtils.shorten(response.content));
            throw new ObrolinHttpException(response.status, response.content);
        }
    }
}
