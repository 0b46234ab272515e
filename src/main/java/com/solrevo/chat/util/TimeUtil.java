package com.solrevo.chat.util;

public class TimeUtil {

    /** The current time in whole seconds since the epoch, as text. */
    public static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
