/*
 * Acts as a go-between: it launches the camera's video-capture intent, copies the returned
 * recording into the caller's path, reads the duration from that copy and finishes. A cancel,
 * missing data or any failure leaves the default cancelled result.
 */
package com.solrevo.chat.ui.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Records a video with the device's camera app into the given file, and returns its length in
 * milliseconds under "duration"; no result when nothing was recorded.
 */
public class CaptureVideoActivity extends Activity {

    /**
     * The caller gets the result under requestCode; the path extra is read again after capture, so
     * it must name a writable file.
     */
    public static void start(Activity activity, String outputPath, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CaptureVideoActivity.class).putExtra("path", outputPath), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on first creation, so a re-created activity waits for the running capture
        // instead of opening a second one.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(getIntent().getStringExtra("path"))) {
                byte[] buf = new byte[8192];
                // Copies in 8 KB chunks until read signals the end of the stream.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(getIntent().getStringExtra("path"));
                // A missing duration makes parseLong throw, which sends control to the catch, and
                // no result is set.
                long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                setResult(RESULT_OK, new Intent().putExtra("duration", duration));
            } catch (Exception e) {
                // an unreadable recording counts as none
            }
        }
        finish();
    }
}
