/*
 * Shows the splash layout for three seconds, then opens UserLabelActivity and closes itself.
 * Meanwhile it starts AdTask through BackgroundTaskService and prints several storage paths. The
 * delayed jump is posted on a Handler owned by the activity and removed in onDestroy.
 */
package com.selsavex.zixun;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.selsavex.zixun.activity.base.HeadActivity;
import com.selsavex.zixun.task.AdTask;
import com.selsavex.zixun.ui.userlabel.UserLabelActivity;
import com.selsavex.zixun.service.BackgroundTaskService;

public class SplashActivity extends HeadActivity {

    private Runnable jumpRunnable = new Runnable() {
        @Override
        public void run() {
            jumpToMain();
        }
    };

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The 3000 ms delay is the whole splash duration; jumpRunnable then runs on the main
        // thread through this handler.
        handler.postDelayed(jumpRunnable, 3000);
        // Started alongside the timer rather than before it; the splash does not wait for the
        // task's result.
        BackgroundTaskService.startTask(activity, AdTask.class, null);
        try{
            System.out.println(MyApp.getInstance().getExternalCacheDir().getAbsolutePath());
            System.out.println(MyApp.getInstance().getCacheDir().getAbsolutePath());
            System.out.println(getCacheDir());
            System.out.println(getDatabasePath("abc").getAbsolutePath());

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public void jumpToMain() {
        startActivity(UserLabelActivity.newIntent(activity));
        // finish removes the splash from the back stack, so Back on the next screen does not
        // return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending jump so a splash closed early does not start UserLabelActivity afterwards.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
