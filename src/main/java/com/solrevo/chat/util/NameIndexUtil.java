package com.solrevo.chat.util;

import java.util.Locale;

/** The index letter a contact list files a name under: its first letter A-Z, else "#". */
public class NameIndexUtil {
    private static final NameIndexUtil INSTANCE = new NameIndexUtil();

    public static NameIndexUtil getInstance() {
        return INSTANCE;
    }

    public String getIndex(String name) {
        if (name != null && name.length() > 0) {
            String first = name.substring(0, 1).toUpperCase(Locale.US);
            if (first.charAt(0) >= 'A' && first.charAt(0) <= 'Z') {
                return first;
            }
        }
        return "#";
    }
}
