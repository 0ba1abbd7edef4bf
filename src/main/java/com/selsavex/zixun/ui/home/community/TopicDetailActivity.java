/*
 * Shows a topic's detail by hosting a TopicDetailFragment in a plain fragment container layout.
 * Callers start it with a topic id or a parcelable CommunityTopic, either directly (openById,
 * open) or by taking a built intent (createIntent, createIntentById). setupContent turns these
 * extras into one id and hands both the id and the topic to the fragment, which does all loading
 * and drawing, including the back and share buttons.
 */
package com.selsavex.zixun.ui.home.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.selsavex.zixun.R;
import com.selsavex.zixun.model.community.CommunityTopic;
import com.selsavex.zixun.ui.base.BaseActivity;

public class TopicDetailActivity extends BaseActivity<TopicDetailPresenter> implements TopicDetailContract.View {

    private CommunityTopic topic;
    private String entityId;
    private TopicDetailFragment fragment;

    public static void openById(Context context, String entityId) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("entity_id", entityId);
        context.startActivity(intent);
    }

    public static void open(Context context, CommunityTopic entity) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        Bundle extras = new Bundle();
        extras.putParcelable("entity", entity);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    public static Intent createIntent(Activity activity, CommunityTopic entity) {
        Intent intent = new Intent(activity, TopicDetailActivity.class);
        Bundle extras = new Bundle();
        extras.putParcelable("entity", entity);
        intent.putExtras(extras);

        return intent;
    }

    /**
     * Id-only intent; the fragment receives a null topic and must load it by id.
     */
    public static Intent createIntentById(Activity activity, String entityId) {
        Intent intent = new Intent(activity, TopicDetailActivity.class);
        intent.putExtra("entity_id", entityId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment_container;
    }

    @Override
    protected void setupContent() {
        final Intent intent = getIntent();
        // Every factory puts extras on the intent, so args is expected to be non-null.
        Bundle args = intent.getExtras();
        entityId = intent.getStringExtra("entity_id");
        topic = (CommunityTopic) args.getParcelable("entity");

        // A non-empty id inside the parcelled topic overrides the entity_id extra, so both launch
        // styles end with one usable id.
        if(topic != null && !TextUtils.isEmpty(topic.getId())){
            entityId = topic.getId();
        }

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // On recreation the restored fragment is found here and reused, which keeps a second copy
        // from being added over it.
        fragment =
                (TopicDetailFragment) supportFragmentManager.findFragmentById(R.id.fragment);
        if (fragment == null) {
            // Create the fragment
            fragment = new TopicDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("entity_id", entityId);
            bundle.putParcelable("entity", topic);
            fragment.setArguments(bundle);
            FragmentTransaction transaction =
                    supportFragmentManager.beginTransaction();
            transaction.add(R.id.fragment, fragment);

            transaction.commit();

        }
        // Setting a listener makes the title bar clickable, so touches on it are handled there and
        // do not pass to the views behind it.
        findViewById(R.id.title_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    @Override
    protected void onPostInit() {

    }
}
