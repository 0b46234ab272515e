/*
 * Stand-in for PictureSelector (com.luck.picture.lib): the selection PictureSelector.openGallery starts;
 * forResult(requestCode) hands on to Android's own picker. n, j and a(boolean) are three of the library's
 * boolean options under the short names the app calls. Part of stubs/, see README.
 */
package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class PictureSelectionModel {
    private final PictureSelector selector;
    private final int type;
    private int max = 9;
    private int mode = 2;

    PictureSelectionModel(PictureSelector selector, int type) {
        this.selector = selector;
        this.type = type;
    }

    /** Most items to pick. */
    public PictureSelectionModel maxSelectNum(int max) {
        this.max = max;
        return this;
    }

    /** Selection mode: 1 single, 2 multiple. */
    public PictureSelectionModel selectionMode(int mode) {
        this.mode = mode;
        return this;
    }

    // n, j, a(boolean) and selectionMedia(preselected) set options of the library's own gallery screen;
    // the system picker has none of them.
    public PictureSelectionModel n(boolean on) {
        return this;
    }

    public PictureSelectionModel j(boolean on) {
        return this;
    }

    public PictureSelectionModel a(boolean on) {
        return this;
    }

    public PictureSelectionModel selectionMedia(List<LocalMedia> selected) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE);
        if (type == PictureMimeType.ofImage()) {
            intent.setType("image/*");
        } else if (type == PictureMimeType.ofVideo()) {
            intent.setType("video/*");
        } else {
            intent.setType("*/*").putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        if (mode == 2 && max > 1) intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        if (selector.getFragment() != null) {
            selector.getFragment().startActivityForResult(intent, requestCode);
        } else {
            selector.getActivity().startActivityForResult(intent, requestCode);
        }
    }
}
