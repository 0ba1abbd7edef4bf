/*
 * Shows a paged, swipeable list of images from mMeituList, which the base activity holds, with one
 * page per item and aspect ratios taken from the loaded images. OnPageScrollListener calls
 * loadMore when more pages are needed, and that request goes through the presenter cast to
 * MeituDetailLoader. loadCallback appends the results and turns off further loading once the list
 * is complete. Selecting a page updates mIndex, which drives tracking, the collect status and
 * getCollectParams.
 */
package com.selsavex.zixun.ui.meitu;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.selsavex.common.fresco.drawee_view.JiaPhotoDraweeView;
import com.selsavex.zixun.R;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.model.meitu.LabelBean;
import com.selsavex.zixun.model.meitu.MeituListEntity;
import com.selsavex.zixun.ui.meitu.base.BaseMTDetailActivity;
import com.selsavex.zixun.ui.meitu.contract.MeituDetailLoader;
import com.selsavex.zixun.widget.recycler.OnPageScrollListener;
import com.segment.analytics.ObjectInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MeituDetailActivity extends BaseMTDetailActivity implements OnPageScrollListener.OnLoadRequestCallBack {
    private BaseQuickAdapter<MeituListEntity.MeituBean, BaseViewHolder> meituAdapter;

    /**
     * currentIndex is the page to start on, and index is stored as the page-request index; the
     * filter tags go in as a parcelable list.
     */
    public static Intent createIntent(Context context, int currentIndex, String fileName, int index, ArrayList<LabelBean> filterTag) {
        Intent intent = new Intent(context, MeituDetailActivity.class);
        intent.putExtra("extra_index", currentIndex);
        intent.putExtra("extra_file_name", fileName);
        intent.putExtra("extra_page_index", index);
        intent.putParcelableArrayListExtra("extra_filter_list", filterTag);
        return intent;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mRecyclerView.addOnScrollListener(pageScrollListener);
        // Each page binds its image only when the item has a thumbnail URL; otherwise the page is
        // left unbound.
        meituAdapter = new BaseQuickAdapter<MeituListEntity.MeituBean, BaseViewHolder>(R.layout.layout_pager_image_item, mMeituList) {
            @Override
            protected void convert(BaseViewHolder helper, MeituListEntity.MeituBean item) {
                bindImage(helper, item);
            }

            protected void bindImage(BaseViewHolder helper, MeituListEntity.MeituBean item) {
                if (!TextUtils.isEmpty(item.getThumb())) {
                    final JiaPhotoDraweeView photoView = (JiaPhotoDraweeView) helper.getView(R.id.cover_image);
                    photoView.setImageUrl(item.getThumb(), null, new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String s, ImageInfo imageSize, Animatable animatable) {
                            // Skips zero sizes to avoid division by zero; an 800 by 600 image
                            // gives a ratio of 800/600, about 1.33.
                            if (imageSize.getWidth() > 0 && imageSize.getHeight() > 0) {
                                float ratio = (float) imageSize.getWidth() / imageSize.getHeight();
                                photoView.setAspectRatio(ratio);
                            }
                        }
                    });
                    photoView.setOnViewTapListener(mTapListener);
                }
            }
        };
        mRecyclerView.setAdapter(meituAdapter);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Jumps to the page chosen by the caller; index 0 needs no scroll.
        if (mIndex > 0) {
            mRecyclerView.scrollToPosition(mIndex);
        }
        initLoadCollectStatus();
    }

    @Override
    protected void onMeituListLoaded(List<MeituListEntity.MeituBean> records) {
        if (records != null && !records.isEmpty()) {
            meituAdapter.addData(records);
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_meitu_detail;
    }

    @Override
    public void loadMore() {
        requestList();
    }

    private void requestList() {
        ((MeituDetailLoader) presenter).loadMeituList(loadCallback);
    }


    private final CommonModel.Callback2<MeituListEntity, Error> loadCallback = new CommonModel.Callback2<MeituListEntity, Error>() {

        @Override
        public void onSuccess(MeituListEntity result) {
            handleResult(result);
        }

        public void handleResult(MeituListEntity entity) {
            // Marking loading complete first lets the listener ask for another page whatever this
            // result holds.
            pageScrollListener.setLoadingComplete();
            if (entity.getRecords() == null || entity.getRecords().isEmpty()) {
                pageScrollListener.setLoadingEnable(false);
            } else {
                meituAdapter.addData(entity.getRecords());

                // For example, with 40 total records and 40 items already in the adapter, loading
                // is switched off; with 35 items it stays on.
                if (entity.getTotalRecords() <= meituAdapter.getData().size()) {
                    pageScrollListener.setLoadingEnable(false);
                }

                // The page index moves on only after a non-empty batch, so an empty reply does not
                // skip a page.
                mPageIndex++;
            }

        }

        @Override
        public void onError(Error error) {
            handleError(error);
        }

        // Errors are ignored here apart from resetting the loading-complete flag.
        public void handleError(Error error) {
            pageScrollListener.setLoadingComplete();
        }
    };

    private final OnPageScrollListener pageScrollListener = new OnPageScrollListener(this) {
        @Override
        public void onPageSelect(int position) {
            mIndex = position;

            // Tracking happens only when the index falls inside the list and a tracker exists; the
            // collect status refreshes for every selection.
            if (mMeituList != null && mIndex < mMeituList.size() && tracker != null) {
                ObjectInfo objectInfo = new ObjectInfo();
                objectInfo.put("action_object_id", mMeituList.get(mIndex).getId());
                objectInfo.put("action_object_type", "meitu");
                tracker.trackAction("meitu_detail_page", objectInfo);
            }

            initLoadCollectStatus();
        }
    };

    @Override
    public HashMap getCollectParams() {
        HashMap map = null;
        if ((mIndex >= 0) && (mIndex < mMeituList.size())) {
            map = new HashMap();
            map.put("entity_id", mMeituList.get(mIndex).getId());
            map.put("entity_type", 2);
        }
        return map;
    }

    @Override
    protected void openDesignPage() {
        super.openDesignPage();
        tracker.trackButtonClick("meitu_detail_coupon");
    }
}
