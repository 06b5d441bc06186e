package com.obrolin.service.model;

/**
 * A saved place in the code. While it is encrypted, sourceLine and location hold ciphertext that
 * the service decrypts with encryption_key and encryption_iv.
 */
public class Bookmark {

    public String _id;
    public String sourceLine;
    public String encryption_key;
    public String encryption_iv;
    /**
     * A String while encrypted, a Location once decrypted.
     */
    public Object location;
    private boolean encrypted;

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setDecrypted(boolean decrypted) {
        encrypted = !decrypted;
    }

    public void setSourceLine(String sourceLine) {
        this.sourceLine = sourceLine;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
