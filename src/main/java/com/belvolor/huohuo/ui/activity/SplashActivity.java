/*
 * Shows the splash layout for about three seconds, then opens BootPageActivity and closes itself.
 * toLogin marks the application as normally started and starts a timer that ticks every second.
 * The timer task counts recLen down on the UI thread, and at zero it cancels the timer and
 * switches screens.
 */
package com.belvolor.huohuo.ui.activity;

import android.content.Intent;
import android.util.Log;

import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.base.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_splash)
public class SplashActivity extends BaseActivity {
    private int recLen = 3;
    Timer timer = new Timer();

    @AfterViews
    public void toLogin() {
        if (!getVenusApplication().getIsNormalStart()) {
            Log.v("huohuo", "set normal start true");
            getVenusApplication().setIsNormalStart(true);
        }
        // The first tick comes after 1 s and then every 1 s; with recLen at 3, the switch happens
        // on the third tick, about 3 s in.
        timer.schedule(task, 1000, 1000);
    }

    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recLen--;
                    if (recLen <= 0) {
                        timer.cancel();
                        startActivity(new Intent(SplashActivity.this, BootPageActivity.class));
                        finish();
                    }
                }
            });
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving before the countdown ends (back) stops it, so the boot page is not started.
        timer.cancel();
    }
}
