/*
 * Shows a community's detail by hosting a CommunityDetailFragment inside a titled container
 * layout. Callers start it with either an id (openById) or a parcelable Community (open and
 * createIntent), and setupContent turns these into one id and passes both to the fragment. The
 * right header image shares whatever entity the fragment holds at that moment, and the left header
 * button finishes the activity.
 */
package com.selsavex.zixun.ui.home.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsavex.zixun.R;
import com.selsavex.zixun.model.community.Community;
import com.selsavex.zixun.share.SharePop;
import com.selsavex.zixun.ui.base.BaseActivity;

public class CommunityDetailActivity extends BaseActivity<CommunityDetailPresenter> implements CommunityDetailContract.View {
    @BindView(R.id.heade_right_img)
    ImageView shareIcon;

    private Community entity;
    private String entityId;

    private CommunityDetailFragment fragment;

    @OnClick(R.id.heade_right_img)
    void share() {
        // Sharing waits until the fragment holds an entity, and the fragment reference is only set
        // in setupContent, so this relies on setupContent having already run.
        if(fragment.getEntity() != null){
            SharePop.show(this,fragment.getEntity().getShare().getShareTitle(),
                    fragment.getEntity().getShare().getShareDesc(),
                    fragment.getEntity().getShare().getShareLink(),
                    fragment.getEntity().getShare().getShareImgUrl(),
                    "zixun", R.drawable.ic_launcher);
        }
    }

    /**
     * Id-only launch: the fragment gets a null entity and works from the id alone.
     */
    public static void openById(Context context, String entityId) {
        Intent intent = new Intent(context, CommunityDetailActivity.class);
        intent.putExtra("entity_id", entityId);
        context.startActivity(intent);
    }

    public static void open(Context context, Community entity) {
        Intent intent = new Intent(context, CommunityDetailActivity.class);
        Bundle extras = new Bundle();
        extras.putParcelable("entity", entity);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    /**
     * Builds the same intent as open but returns it, so the caller decides how to start it.
     */
    public static Intent createIntent(Context context, Community entity) {
        Intent intent = new Intent(context, CommunityDetailActivity.class);
        Bundle extras = new Bundle();
        extras.putParcelable("entity", entity);
        intent.putExtras(extras);

        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment_container_width_title;
    }

    @Override
    protected void setupContent() {
        findViewById(R.id.left_head_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommunityDetailActivity.this.finish();
            }
        });
        final Intent intent = getIntent();
        // Both launch paths put extras on the intent, so args is expected to be non-null here.
        Bundle args = intent.getExtras();
        entityId = intent.getStringExtra("entity_id");
        entity = (Community) args.getParcelable("entity");

        // A non-empty id inside the parcel wins over the entity_id extra; openById("42") leaves
        // entityId "42", while open with a Community whose id is "7" gives "7".
        if(entity != null && !TextUtils.isEmpty(entity.getId())){
            entityId = entity.getId();
        }

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // After the activity is recreated the fragment manager restores the old fragment, so it is
        // found here and not added a second time; the restored fragment keeps its original
        // arguments.
        fragment =
                (CommunityDetailFragment) supportFragmentManager.findFragmentById(R.id.fragment);
        if (fragment == null) {
            // Create the fragment
            fragment = new CommunityDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("entity_id", entityId);
            bundle.putParcelable("entity", entity);
            fragment.setArguments(bundle);
            FragmentTransaction transaction =
                    supportFragmentManager.beginTransaction();
            transaction.add(R.id.fragment, fragment);

            transaction.commit();

        }
    }

    @Override
    protected void onPostInit() {
    }
}
