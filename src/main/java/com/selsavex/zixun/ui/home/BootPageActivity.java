/*
 * Shows a boot-page layout. A tap anywhere in its root linear layout reports RESULT_OK to the
 * caller and closes the screen with a fade transition.
 */
package com.selsavex.zixun.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.selsavex.zixun.R;

public class BootPageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boot_page);
        findViewById(R.id.linear_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before finish so the caller receives RESULT_OK.
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
            }
        });
    }
}
