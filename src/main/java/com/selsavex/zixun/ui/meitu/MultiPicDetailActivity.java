/*
 * Shows picture sets from mMeituList as one continuous vertical list, loading each set's details
 * on demand and adding them above or below the sets already shown. initListeners starts with the
 * set at mIndex, and that first callback also fetches the set before it. onScrolled prepends a set
 * when the list nears its top and appends one when it nears its end; when mMeituList has no next
 * record, it calls loadMore, and listCallback loads the pending set once more records arrive.
 * onScrollStateChanged, once scrolling stops, moves mIndex, title, counter and icons to the set of
 * the last fully visible picture. Opening by id turns off scroll-driven paging and uses that id
 * for collecting and sharing.
 */
package com.selsavex.zixun.ui.meitu;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.imagepipeline.image.ImageInfo;
import com.selsavex.common.fresco.drawee_view.JiaPhotoDraweeView;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.meitu.LabelBean;
import com.selsavex.zixun.model.meitu.MeituDetailInfo;
import com.selsavex.zixun.model.meitu.MeituListEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.share.SharePop;
import com.selsavex.zixun.ui.meitu.base.BaseMTDetailActivity;
import com.selsavex.zixun.ui.meitu.contract.MeituDetailLoader;
import com.selsavex.zixun.ui.router.UrlRouter;
import com.segment.analytics.ObjectInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the pictures of several sets in one vertical list, each set followed by one native page.
 * Every picture bean carries its set's position in mMeituList as its index, so scrolling across
 * sets updates title, icons and tracking.
 */
public class MultiPicDetailActivity extends BaseMTDetailActivity {
    @BindView(R.id.text_view1)
    TextView mTitle;
    @BindView(R.id.text_view2)
    TextView mPageIndexTv;

    @BindView(R.id.icon_share)
    ImageView mShareIcon;
    @BindView(R.id.icon_collect)
    ImageView mCollectIcon;

    private BaseQuickAdapter<MeituDetailInfo.MeituPicBean, BaseViewHolder> picAdapter;
    private List<MeituDetailInfo.MeituPicBean> picList;

    private boolean firstLoad = true;
    private boolean hasMore = true;
    /**
     * The loading flags throttle onScrolled, which fires many times per gesture. Each is cleared
     * in its detail callback, and loadingNext also when fetching more list records fails, so a
     * failed detail load or a skipped branch leaves it set and stops further loads in that direction.
     */
    private boolean loadingNext = false;
    private boolean loadingPrev = false;
    private boolean nativePage;
    private int lastVisiblePosition = 0;
    private int nextPageIndex = 0;

    private MeituDetailInfo detailInfo;
    private String entityId;

    /**
     * Builds the intent for opening the screen at a position in a paged, filtered list; the extra
     * keys here must match the ones the activity reads.
     */
    public static Intent buildPagerIntent(Context context, int index, String fileName, int pageIndex,
                                          ArrayList<LabelBean> filterList) {
        Intent intent = new Intent(context, MultiPicDetailActivity.class);
        intent.putExtra("extra_index", index);
        intent.putExtra("extra_file_name", fileName);
        intent.putExtra("extra_page_index", pageIndex);
        intent.putParcelableArrayListExtra("extra_filter_list", filterList);
        return intent;
    }

    /**
     * Opening by id makes initListeners set hasMore to false, so scrolling never fetches
     * neighbouring sets.
     */
    public static Intent buildIdIntent(Context context, String id) {
        Intent intent = new Intent(context, MultiPicDetailActivity.class);
        intent.putExtra("extra_id", id);
        return intent;
    }

    /**
     * Runs the base behaviour first, then records the button click.
     */
    @Override
    protected void openDesignPage() {
        super.openDesignPage();
        tracker.trackButtonClick("taotu_detail_coupon");
    }

    @Override
    protected void initViews() {
        super.initViews();
        // picList is given to the adapter as its data, so later additions go through addData to
        // keep the list and the adapter's positions in step.
        picList = new ArrayList<>();
        picAdapter = new BaseQuickAdapter<MeituDetailInfo.MeituPicBean, BaseViewHolder>(R.layout.layout_pager_image_item, picList) {
            @Override
            protected void convert(BaseViewHolder helper, MeituDetailInfo.MeituPicBean item) {
                bindImage(helper, item);
            }

            // Only beans with a URL get an image and a tap listener; native beans carry a resource
            // URL, so they load through the same path.
            protected void bindImage(BaseViewHolder helper, MeituDetailInfo.MeituPicBean item) {
                if (!TextUtils.isEmpty(item.getUrl())) {
                    final JiaPhotoDraweeView photoView = helper.getView(R.id.cover_image);
                    photoView.setImageUrl(item.getUrl(), null, new com.facebook.drawee.controller.BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageSize, Animatable anim) {
                            // Adapt the view to the loaded image's width/height ratio
                            if (imageSize.getWidth() > 0 && imageSize.getHeight() > 0) {
                                // A 1080×720 image gives a ratio of 1.5; the check above stops a
                                // zero height from producing an infinite or NaN ratio.
                                float aspectRatio = (float) imageSize.getWidth() / (float) imageSize.getHeight();
                                photoView.setAspectRatio(aspectRatio);
                            }
                        }
                    });
                    photoView.setOnViewTapListener(mTapListener);
                }
            }
        };
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // State 0 is RecyclerView's idle state, so the header is updated only once
                // scrolling settles. When no item is fully visible, for example a picture taller
                // than the screen, the position is -1 and nothing changes.
                if (newState == 0) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int last = layoutManager.findLastCompletelyVisibleItemPosition();
                    if (last >= 0) {
                        lastVisiblePosition = last;
                        if (picAdapter.getItem(last) != null && picAdapter.getItem(last) instanceof MeituDetailInfo.MeituPicBean) {
                            MeituDetailInfo.MeituPicBean bean = picAdapter.getItem(last);
                            // A change of set reloads the collect status and sends a tracking
                            // event; staying within one set does neither.
                            if (bean.getIndex() != mIndex) {
                                initLoadCollectStatus();
                                if (bean.getIndex() < mMeituList.size() && tracker != null) {
                                    ObjectInfo info = new ObjectInfo();
                                    // This reads mIndex before it is updated below, so the
                                    // tracked id is the set being left, while the size check tests
                                    // the new index.
                                    info.put("action_object_id", mMeituList.get(MultiPicDetailActivity.this.mIndex).getId());
                                    info.put("action_object_type", "taotu");
                                    tracker.trackAction("taotu_detail_page", info);
                                }
                            }
                            MultiPicDetailActivity.this.mIndex = bean.getIndex();
                            // The native page hides share, collect and the bottom bar, and
                            // nativePage makes share() open a page instead of the share popup.
                            if (bean.isNative()) {
                                nativePage = true;
                                if (mShareIcon != null) {
                                    mShareIcon.setVisibility(View.GONE);
                                }
                                if (mCollectIcon != null) {
                                    mCollectIcon.setVisibility(View.GONE);
                                }
                                if (mBottomContainer != null) {
                                    mBottomContainer.setVisibility(View.GONE);
                                }
                            } else {
                                if (mTitle != null && bean.getIndex() < mMeituList.size()) {
                                    mTitle.setText(mMeituList.get(bean.getIndex()).getTitle());
                                }
                                nativePage = false;
                                if (mShareIcon != null) {
                                    mShareIcon.setVisibility(View.VISIBLE);
                                }
                                if (mCollectIcon != null) {
                                    mCollectIcon.setVisibility(View.VISIBLE);
                                }
                                if (mBottomContainer != null) {
                                    mBottomContainer.setVisibility(View.VISIBLE);
                                }
                                if (mPageIndexTv != null) {
                                    // indexFormat is the HTML string built in loadPage, such as
                                    // position 3 of 12 for the third picture of a twelve-picture
                                    // set.
                                    mPageIndexTv.setText(Html.fromHtml(bean.getIndexFormat()));
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                int totalCount = layoutManager.getItemCount();
                // loadingPrev is set only when a previous set is actually requested, and is
                // cleared by the loadPrevPage callback.
                if (hasMore && firstPosition >= 0 && totalCount > 0 && !loadingPrev) {
                    // A prepend fires only when exactly two items sit above the first visible one,
                    // and only for sets after set 0. If the first visible picture belongs to set
                    // 5, set 4 is requested.
                    if (firstPosition == 2 && picAdapter != null && picAdapter.getItem(firstPosition) != null) {
                        int pageIndex = picAdapter.getItem(firstPosition).getIndex();
                        if (pageIndex > 0) {
                            loadingPrev = true;
                            loadPrevPage(pageIndex - 1);
                        }
                    }
                }

                // This fires within three items of the end; with 20 items it fires once the first
                // visible position reaches 17. The next set is worked out from the first visible
                // picture's set.
                if (hasMore && firstPosition >= 0 && totalCount > 0 && !loadingNext && firstPosition + 3 >= totalCount) {
                    loadingNext = true;
                    if (picAdapter != null && picAdapter.getItem(firstPosition) != null) {
                        int pageIndex = picAdapter.getItem(firstPosition).getIndex();
                        // The next set's index must be in mMeituList; otherwise more list records
                        // are fetched first.
                        if (pageIndex + 1 < mMeituList.size()) {
                            loadPage(pageIndex + 1);
                        } else {
                            // Next set is not in the list yet: fetch more list records first
                            nextPageIndex = pageIndex + 1;
                            loadMore();
                        }
                    }
                }
            }
        });
        mRecyclerView.setAdapter(picAdapter);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // entityId is read before the first load so that loadPage's callback knows whether to keep
        // detailInfo for sharing.
        entityId = getIntent().getStringExtra("extra_id");
        if (!TextUtils.isEmpty(entityId)) {
            hasMore = false;
        }
        loadPage(mIndex);
    }

    private void loadPage(final int pageIndex) {
        // Each picture is tagged with registerPosition, which is how the scroll handlers and
        // getCollectParams map an adapter item back to its record in mMeituList.
        presenter.loadDetail(new MeituDetailLoader.DetailCallback(pageIndex) {
            @Override
            protected void onDetail(MeituDetailInfo info, int registerPosition) {
                loadingNext = false;
                // mCollected follows the most recent load, which may not be the visible set.
                mCollected = info.isHasCollected();
                if (!TextUtils.isEmpty(entityId)) {
                    detailInfo = info;
                }
                if (info.getImgList() != null && !info.getImgList().isEmpty()) {
                    List<MeituDetailInfo.MeituPicBean> list = new ArrayList<MeituDetailInfo.MeituPicBean>();
                    for (int i = 0; i < info.getImgList().size(); i++) {
                        MeituDetailInfo.MeituPicBean bean = (MeituDetailInfo.MeituPicBean) info.getImgList().get(i);
                        // The arguments are the 1-based picture number and the set's total, so i =
                        // 0 in a set of 12 gives 1 and 12.
                        bean.setIndexFormat(getString(R.string.meitu_index_format, i + 1, info.getImgNum()));
                        bean.setIndex(registerPosition);
                        list.add(bean);
                    }
                    // Trailing native page shown after the set's images
                    MeituDetailInfo.MeituPicBean bean = new MeituDetailInfo.MeituPicBean();
                    bean.setNative(true);
                    bean.setIndex(registerPosition);
                    bean.setUrl("res:///2131230933");
                    list.add(bean);
                    // The new set is appended after everything already in the adapter.
                    picAdapter.addData(list);
                    // This block runs once. It hides the loading view, fills the header from this
                    // set, and then fetches the previous set so the user can scroll upward.
                    if (firstLoad) {
                        mLoadingView.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(info.getTitle())) {
                            mTitle.setText(info.getTitle());
                        }
                        if (mCollectIcon != null) {
                            mCollected = info.isHasCollected();
                            mCollectIcon.setSelected(info.isHasCollected());
                        }
                        // Item 0 is this set's first picture, because nothing is in the adapter
                        // before the first load and the previous set is requested only afterwards.
                        mPageIndexTv.setText(Html.fromHtml(picAdapter.getItem(0).getIndexFormat()));
                        firstLoad = false;
                        // Set 0 has no predecessor, and the index must exist in mMeituList before
                        // loadPrevPage is called.
                        if (registerPosition - 1 >= 0 && registerPosition - 1 < mMeituList.size()) {
                            loadPrevPage(registerPosition - 1);
                        }
                    }
                }
            }
        });
    }

    /**
     * Mirrors loadPage but inserts the set at position 0 and leaves the header alone. Inserting
     * moves every existing item down, so positions saved earlier, such as lastVisiblePosition,
     * point to other items until the next idle scroll.
     */
    private void loadPrevPage(final int pageIndex) {
        presenter.loadDetail(new MeituDetailLoader.DetailCallback(pageIndex) {
            @Override
            protected void onDetail(MeituDetailInfo info, int registerPosition) {
                // Clearing the flag lets onScrolled request the set before this one once the list
                // is near the top again.
                loadingPrev = false;
                if (info.getImgList() != null && !info.getImgList().isEmpty()) {
                    List<MeituDetailInfo.MeituPicBean> list = new ArrayList<MeituDetailInfo.MeituPicBean>();
                    for (int i = 0; i < info.getImgList().size(); i++) {
                        MeituDetailInfo.MeituPicBean bean = (MeituDetailInfo.MeituPicBean) info.getImgList().get(i);
                        bean.setIndexFormat(getString(R.string.meitu_index_format, i + 1, info.getImgNum()));
                        bean.setIndex(registerPosition);
                        list.add(bean);
                    }
                    MeituDetailInfo.MeituPicBean bean = new MeituDetailInfo.MeituPicBean();
                    bean.setNative(true);
                    bean.setIndex(registerPosition);
                    bean.setUrl("res:///2131230933");
                    list.add(bean);
                    picAdapter.addData(0, list);
                }
            }
        });
    }

    /**
     * The presenter is cast to MeituDetailLoader to fetch more list records, and the result
     * arrives in listCallback.
     */
    private void loadMore() {
        ((MeituDetailLoader) presenter).loadMeituListHot(listCallback);
    }

    /**
     * An empty response ends paging. Otherwise the records are appended, the pending set is loaded
     * if it is now in range, and paging stops once the total is reached: with 40 total records and
     * 40 in the list, hasMore becomes false.
     */
    private final CommonModel.Callback2<MeituListEntity, Error> listCallback = new CommonModel.Callback2<MeituListEntity, Error>() {
        @Override
        public void onSuccess(MeituListEntity object) {
            if (object.getRecords() == null || object.getRecords().isEmpty()) {
                hasMore = false;
            } else {
                mMeituList.addAll(object.getRecords());
                if (nextPageIndex < mMeituList.size()) {
                    loadPage(nextPageIndex);
                }
                if (object.getTotalRecords() <= mMeituList.size()) {
                    hasMore = false;
                }
                // mPageIndex moves forward only when records were returned, so an empty response
                // does not skip a page.
                mPageIndex += 1;
            }
        }

        @Override
        public void onError(Error error) {
            // Clearing the flag lets the next scroll near the end retry the list fetch.
            loadingNext = false;
        }
    };

    /**
     * Null or empty lists are ignored, so only real records change the indices used by the
     * pictures.
     */
    @Override
    protected void onMeituListLoaded(List<MeituListEntity.MeituBean> list) {
        if (list != null && !list.isEmpty()) {
            mMeituList.addAll(list);
        }
    }

    /**
     * In id mode the entity is the opened id; otherwise it is the record of the set that owns the
     * last fully visible picture.
     */
    @Override
    public HashMap getCollectParams() {
        HashMap params = new HashMap();
        if (!TextUtils.isEmpty(entityId)) {
            params.put("entity_id", entityId);
        } else {
            // Zero is treated as not yet recorded and read again from the layout manager; a result
            // of -1 leaves entity_id out of the params.
            if (lastVisiblePosition == 0) {
                lastVisiblePosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            }
            if (lastVisiblePosition >= 0 && picAdapter != null && picAdapter.getItem(lastVisiblePosition) != null) {
                MeituDetailInfo.MeituPicBean bean = picAdapter.getItem(lastVisiblePosition);
                if (bean.getIndex() < mMeituList.size()) {
                    params.put("entity_id", mMeituList.get(bean.getIndex()).getId());
                }
            }
        }
        params.put("entity_type", 15);
        return params;
    }

    @Override
    public String getItemId(int position) {
        // Outside id mode, position indexes mMeituList directly, as the picture beans' set indices
        // do.
        return !TextUtils.isEmpty(entityId) ? entityId : mMeituList.get(position).getId();
    }

    @Override
    public void share() {
        // nativePage is kept up to date only by onScrollStateChanged, so it reflects the item
        // visible when scrolling last stopped.
        if (nativePage) {
            UrlRouter.navigate(getContext(), "http://m.portal.example/page/zxtt/sheji/");
        } else {
            showSharePop();
        }
    }

    protected void showSharePop() {
        // detailInfo is set only in id mode, so list mode always falls back to the base share.
        if (detailInfo != null) {
            SharePop.show(this, detailInfo.getTitle(), detailInfo.getDescription(), detailInfo.getUrl(), detailInfo.getThumb(), "zixun", R.drawable.ic_launcher);
        } else {
            super.share();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_multi_pic_detail;
    }
}
