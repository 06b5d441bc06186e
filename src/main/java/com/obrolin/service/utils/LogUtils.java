package com.obrolin.service.utils;

public class LogUtils {
    private static final int MAX_LENGTH = 500;

    /**
     * A text longer than MAX_LENGTH is cut to its first MAX_LENGTH characters and "...".
     */
    public static String shorten(String text) {
        return text.length() <= MAX_LENGTH ? text : text.substring(0, MAX_LENGTH) + "...";
    }
}
