/*
 * Stand-in for PictureSelector (com.luck.picture.lib): one picked item. getPath() is its path,
 * getCompressPath() the path to send (the stand-in makes no compressed copy, so the same), getMimeType()
 * its type code (PictureMimeType), isCompressed() whether it has a path to send. Part of stubs/, see README.
 */
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private final int type;

    /** duration and pictureType are not kept: nothing reads them. */
    public LocalMedia(String path, long duration, int mimeType, String pictureType) {
        this.path = path;
        this.type = mimeType;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return path;
    }

    public int getMimeType() {
        return type;
    }

    public boolean isCompressed() {
        return path != null && !path.isEmpty();
    }
}
