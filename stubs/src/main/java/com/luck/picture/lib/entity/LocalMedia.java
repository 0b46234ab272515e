/*
 * Stand-in for PictureSelector (com.luck.picture.lib), obfuscated members as the app writes them: one
 * picked item. b() is its path, c() the path to send (the stand-in makes no compressed copy, so the same),
 * j() its type code (config.b), k() whether it has a path to send. Part of stubs/, see README.
 */
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private final int type;

    /** duration and mimeType are not kept: nothing reads them. */
    public LocalMedia(String path, long duration, int type, String mimeType) {
        this.path = path;
        this.type = type;
    }

    public String b() {
        return path;
    }

    public String c() {
        return path;
    }

    public int j() {
        return type;
    }

    public boolean k() {
        return path != null && !path.isEmpty();
    }
}
