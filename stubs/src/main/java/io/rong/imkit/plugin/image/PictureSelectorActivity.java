/*
 * Stand-in for the Rong Cloud IM SDK (imkit): the kit's picture picker. It hands on to Android's own
 * picker (ACTION_GET_CONTENT for images, several allowed) and returns the picked uris as an
 * ArrayList<Uri> under Intent.EXTRA_RETURN_RESULT. Part of stubs/, see README.
 */
package io.rong.imkit.plugin.image;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

public class PictureSelectorActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList<Uri> picked = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; clip != null && i < clip.getItemCount(); i++) picked.add(clip.getItemAt(i).getUri());
            if (clip == null && data.getData() != null) picked.add(data.getData());
        }
        setResult(picked.isEmpty() ? RESULT_CANCELED : RESULT_OK, new Intent().putParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT, picked));
        finish();
    }
}
