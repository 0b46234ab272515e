/* Stand-in for the Rong Cloud IM SDK (imkit): the kit's picture picker, a device here: it finishes at once, cancelled. Part of stubs/, see README. */
package io.rong.imkit.plugin.image;

import android.app.Activity;
import android.os.Bundle;

public class PictureSelectorActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
