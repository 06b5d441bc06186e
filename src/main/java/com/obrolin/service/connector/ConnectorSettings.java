package com.obrolin.service.connector;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Settings of the connectors, read from system properties.
 */
public class ConnectorSettings {
    public static final Logger LOG = LoggerFactory.getLogger("com.obrolin.service");

    /**
     * The address of the service, from the system property obrolin.service.base.
     */
    public static String getDefaultBase() {
        return System.getProperty("obrolin.service.base", "https://obrolin.com");
    }

    /**
     * Sent as the apiversion header; null when the system property obrolin.service.clientVersion is
     * unset.
     */
    @Nullable
    public static String getClientVersion() {
        return System.getProperty("obrolin.service.clientVersion");
    }
}
