/*
 * Collects a link address and an optional display text, both prefilled from the starting intent.
 * The back button finishes without a result. The complete button runs confirmLink, which checks
 * the address and returns both values to the caller.
 */
package com.selsavex.zixun.ui.post;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.selsavex.core.utils.ToastUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.ui.base.BaseActivity;

/**
 * Adds a link to a post being written. NewWritePosterActivity starts it for a result with the
 * current link under "url" and "title"; the confirmed link goes back under "link_url" and
 * "link_context".
 */
public class AddLinkActivity extends BaseActivity {

    @BindView(R.id.link_url_edit)
    EditText mUrlEdit;
    @BindView(R.id.link_title_edit)
    EditText mTitleEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_link;
    }

    @Override
    protected void initViews() {
        setTitle2(getString(R.string.add_link_title));
        setNavIcon(ContextCompat.getDrawable(this, R.drawable.ic_back));
        setRightText(getString(R.string.complete));
        // A missing extra gives null, and setText(null) leaves the field empty.
        mUrlEdit.setText(getIntent().getStringExtra("url"));
        mTitleEdit.setText(getIntent().getStringExtra("title"));
    }

    @Override
    protected void initListeners() {
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmLink();
            }
        });
    }

    /**
     * Without a description the link shows its address.
     */
    private void confirmLink() {
        // Spaces are trimmed before the check, so an address of only spaces counts as empty. In
        // that case the screen stays open and shows a toast.
        String url = mUrlEdit.getText().toString().trim();
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show(getString(R.string.add_link_url_empty));
            return;
        }
        String text = mTitleEdit.getText().toString().trim();
        // For example, url "abc" with a blank title sends "abc" under both link_url and
        // link_context.
        if (TextUtils.isEmpty(text)) {
            text = url;
        }
        Intent data = new Intent();
        data.putExtra("link_url", url);
        data.putExtra("link_context", text);
        // RESULT_OK is set only on this path. Backing out leaves the caller with the default
        // canceled result.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public String getPageName() {
        return "add_link";
    }
}
