/*
 * Offers three choices (camera, album, cancel) and turns the chosen photo into a JPEG file in the
 * app's cache folder, handed to the listener as a file Uri. The album path goes through a square
 * crop screen when the device has one. Control leaves the dialog at each choice and comes back
 * through the owning activity's onActivityResult, which must pass results to photoHelper or
 * onCropResult. Every path that reaches deliver ends with one listener call. Cancelled results end
 * with no call at all.
 */
package com.solrevo.chat.util.Dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.solrevo.chat.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Take a photo or choose one from the album for the avatar. The activity forwards its results:
 * request codes 2 (camera) and 3 (album) to photoHelper, 188 (crop of an album photo) to
 * onCropResult. The listener gets a file Uri of the photo in the cache folder, or null.
 */
public class PhotoSelectDialog extends BaseDialog {
    /**
     * These codes must match the ones the activity checks before forwarding, or results go
     * nowhere.
     */
    private static final int REQUEST_CAMERA = 2;
    private static final int REQUEST_ALBUM = 3;
    private static final int REQUEST_CROP = 188;

    /**
     * Public so the activity can reach it. As an inner class it writes through this dialog's
     * deliver, save and copy, and so through the same listener.
     */
    public final PhotoHelper photoHelper = new PhotoHelper();
    private OnPhotoSelectedListener listener;

    public interface OnPhotoSelectedListener {
        void onPhotoSelected(Uri avatarUri);
    }

    public PhotoSelectDialog(Context context, float widthPercent, int gravity) {
        super(context, widthPercent, gravity);
    }

    @Override
    public void init() {
        setContentView(R.layout.dialog_photo_select);
        findViewById(R.id.tv_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the camera starts. ownerContext must be an Activity, or
                // the cast throws ClassCastException.
                dismiss();
                ((Activity) ownerContext).startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
            }
        });
        findViewById(R.id.tv_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // Limits the picker to images of any format.
                intent.setType("image/*");
                ((Activity) ownerContext).startActivityForResult(intent, REQUEST_ALBUM);
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        super.init();
    }

    public void setOnPhotoSelectedListener(OnPhotoSelectedListener listener) {
        this.listener = listener;
    }

    /** The crop answers with the cropped bitmap ("return-data") or the uri of the result. */
    public void onCropResult(Intent data) {
        // Null when the crop app answered with a Uri instead of a bitmap, which sends control to
        // the else branch.
        Bitmap bitmap = data.getParcelableExtra("data");
        if (bitmap != null) {
            deliver(save(bitmap));
        } else {
            // A result with neither a bitmap nor a Uri still reaches the listener, as null.
            deliver(data.getData() == null ? null : copy(data.getData()));
        }
    }

    public class PhotoHelper {

        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            // A cancelled or failed result returns before any deliver, so the listener hears
            // nothing for it.
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            if (requestCode == REQUEST_CAMERA) {
                // Without EXTRA_OUTPUT the camera answers with the picture as the "data" bitmap.
                Bitmap bitmap = data.getParcelableExtra("data");
                // save returns null when writing fails, so the listener gets null then too.
                deliver(bitmap == null ? null : save(bitmap));
            } else if (requestCode == REQUEST_ALBUM && data.getData() != null) {
                // The crop request. It is an implicit intent that only some devices answer, which
                // is why it is checked below.
                Intent crop = new Intent("com.android.camera.action.CROP");
                crop.setDataAndType(data.getData(), "image/*");
                // Lets the crop app open the picked content Uri, which it could not read on its
                // own.
                crop.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                crop.putExtra("crop", "true");
                // aspectX and aspectY of 1 ask for a square; outputX and outputY ask for 300 by
                // 300 pixels.
                crop.putExtra("aspectX", 1);
                crop.putExtra("aspectY", 1);
                crop.putExtra("outputX", 300);
                crop.putExtra("outputY", 300);
                // Asks for the cropped bitmap in the "data" extra, which onCropResult reads first.
                crop.putExtra("return-data", true);
                // resolveActivity returns null when no app handles the intent. Starting it anyway
                // would throw ActivityNotFoundException.
                if (crop.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivityForResult(crop, REQUEST_CROP);
                } else {
                    // No crop screen on this device: the photo as chosen.
                    deliver(copy(data.getData()));
                }
            }
        }
    }

    private void deliver(File file) {
        listener.onPhotoSelected(file == null ? null : Uri.fromFile(file));
    }

    private File newFile() {
        // Named avatar_ plus the current milliseconds plus .jpg. Two files made in the same
        // millisecond share a name, and the second overwrites the first.
        return new File(ownerContext.getCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
    }

    private File save(Bitmap bitmap) {
        File file = newFile();
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    private File copy(Uri uri) {
        File file = newFile();
        // openInputStream throws FileNotFoundException, an IOException, for a Uri it cannot open;
        // copy then returns null. Both streams close on every path.
        try (InputStream in = ownerContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            // read returns -1 at the end of the stream, so the loop stops there.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
