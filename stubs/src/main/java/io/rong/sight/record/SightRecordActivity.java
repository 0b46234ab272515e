/* Stand-in for the Rong Cloud IM SDK (sight): the short-video recorder, a device here: it finishes at once, cancelled. Part of stubs/, see README. */
package io.rong.sight.record;

import android.app.Activity;
import android.os.Bundle;

public class SightRecordActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
