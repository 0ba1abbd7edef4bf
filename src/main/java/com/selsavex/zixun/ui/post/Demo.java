/*
 * Activity that shows the activity_demo layout; its init step does nothing.
 */
package com.selsavex.zixun.ui.post;

import android.app.Activity;
import android.os.Bundle;

import com.selsavex.zixun.R;

public class Demo extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        init();
    }

    private void init() {
    }
}
