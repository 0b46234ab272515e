/* Stand-in for PictureSelector (com.luck.picture.lib): the media type codes, ofAll() = 0, ofImage() = 1, ofVideo() = 2. Part of stubs/, see README. */
package com.luck.picture.lib.config;

public class PictureMimeType {
    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }
}
