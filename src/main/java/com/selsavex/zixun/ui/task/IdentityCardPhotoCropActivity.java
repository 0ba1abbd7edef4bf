/*
 * Shows a photo given by file path and lets the user cancel or confirm it. Confirming returns the
 * unchanged path to the caller with RESULT_OK.
 */
package com.selsavex.zixun.ui.task;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.selsavex.zixun.R;
import com.selsavex.zixun.ui.base.BaseActivity;

/**
 * Shows the picked id card photo for confirmation and returns its path under "clip_path"; the
 * photo is passed on as picked, without cropping.
 */
public class IdentityCardPhotoCropActivity extends BaseActivity {

    private static final String KEY_PATH = "extra_path";

    private String path;

    public static Intent createIntent(Context context, String path) {
        Intent intent = new Intent(context, IdentityCardPhotoCropActivity.class);
        intent.putExtra(KEY_PATH, path);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_identity_card_photo_crop;
    }

    @Override
    protected void initViews() {
        path = getIntent().getStringExtra(KEY_PATH);
        ((ImageView) findViewById(R.id.image_view)).setImageURI(android.net.Uri.parse("file://" + path));
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult hands the caller RESULT_CANCELED and no data.
                finish();
            }
        });
        findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The caller reads the same path back under "clip_path", not under KEY_PATH.
                data.putExtra("clip_path", path);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
