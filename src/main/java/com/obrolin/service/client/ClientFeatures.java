/*
 * Feature names for one client, filled by Gson from the answer.
 */
package com.obrolin.service.client;

import java.util.List;

public class ClientFeatures {
    public List<String> features;
}
