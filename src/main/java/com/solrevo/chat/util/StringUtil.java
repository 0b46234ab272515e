package com.solrevo.chat.util;

import java.util.UUID;

public class StringUtil {

    /** True for null and for a value whose text is "". */
    public static boolean isEmpty(Object value) {
        return value == null || value.toString().length() == 0;
    }

    /** A new unique id, usable in a file name. */
    public static String generateId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** -1 stands for a value not set. */
    public static boolean isUnset(long value) {
        return value == -1L;
    }
}
