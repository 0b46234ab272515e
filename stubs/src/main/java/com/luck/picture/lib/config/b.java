/* Stand-in for PictureSelector (com.luck.picture.lib), obfuscated name as the app writes it: the media type codes, a() = all, b() = image, c() = video. Part of stubs/, see README. */
package com.luck.picture.lib.config;

public class b {
    public static int a() {
        return 0;
    }

    public static int b() {
        return 1;
    }

    public static int c() {
        return 2;
    }
}
