/*
 * A question-and-answer home screen that supplies only its layout; createIntent builds a plain
 * launch intent, and both setup hooks do nothing.
 */
package com.selsavex.zixun.ui.qa;

import android.content.Context;
import android.content.Intent;

import com.selsavex.zixun.R;

public class QAHomePageActivity extends BaseQAActivity {

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, QAHomePageActivity.class);

        return intent;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qa_home_page;
    }
}
