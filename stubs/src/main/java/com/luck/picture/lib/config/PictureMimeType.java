/* Stand-in for PictureSelector (com.luck.picture.lib), obfuscated members as the app writes them: b() = image, c() = video (the codes of config.b). Part of stubs/, see README. */
package com.luck.picture.lib.config;

public class PictureMimeType {
    public static int b() {
        return com.luck.picture.lib.config.b.b();
    }

    public static int c() {
        return com.luck.picture.lib.config.b.c();
    }
}
