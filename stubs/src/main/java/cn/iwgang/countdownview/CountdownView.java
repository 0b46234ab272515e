/*
 * Stand-in for CountdownView (cn.iwgang.countdownview): a TextView that counts down the seconds left with
 * CountDownTimer and calls the end listener when the time is up. Part of stubs/, see README.
 */
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

public class CountdownView extends TextView {
    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    private OnCountdownEndListener endListener;
    private CountDownTimer timer;

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        endListener = listener;
    }

    public void start(long millis) {
        if (timer != null) timer.cancel();
        setText((millis + 999) / 1000 + "s");
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long left) {
                setText((left + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                setText("0s");
                if (endListener != null) endListener.onEnd(CountdownView.this);
            }
        }.start();
    }
}
