/*
 * Supplies the pages of a wrap-around banner ViewPager, one cached view per banner entry, each
 * showing the banner image at screen width and two-fifths of that height, with an optional title.
 * setBanners copies the given list and pads it with copies of the last and first entries.
 * refreshViews then grows or shrinks the cached views to match and rebinds each one, and only
 * after that is the pager notified. instantiateItem and destroyItem only attach and detach those
 * cached views, and a tap logs a tracking event with the ad id before routing to the banner's
 * address.
 */
package com.selsavex.zixun.ui.home.information;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.home.BannerAdEntity;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.router.UrlRouter;
import com.segment.analytics.ObjectInfo;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    /**
     * Padded copy of the caller's list; with more than one banner it holds two entries more than
     * were passed in.
     */
    private final List<BannerAdEntity.BannerBean> banners = new ArrayList<>();
    private final ArrayList<View> bannerViews = new ArrayList<>();
    private final Context context;
    private final int screenWidth;
    private final int imageHeight;
    private final LayoutInflater inflater;
    /**
     * Read only when a view is inflated, so setShowTitle must come before setBanners to affect
     * every page.
     */
    private boolean showTitle = true;

    public BannerPagerAdapter(Context context) {
        this.context = context;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Height is 40% of the width, e.g. 1080 px wide gives 432 px, the same 2.5 ratio that
        // createItemView sets on each image view.
        imageHeight = screenWidth * 2 / 5;
        inflater = LayoutInflater.from(context);
    }

    private void refreshViews() {
        int newCount = banners.size();
        int old = bannerViews.size();

        // Grows or trims the cache to exactly one view per entry; with 3 cached views and 5
        // entries, two new views are inflated.
        if (newCount > old) {
            for (int i = old; i < newCount; ++i) {
                bannerViews.add(createItemView());
            }
        } else if (newCount < old) {
            for (int i = newCount; i < old; ++i) {
                // Always removes at index newCount, so each pass drops the view that slid into
                // that slot; going from 5 views to 3 removes index 3 twice.
                bannerViews.remove(newCount);
            }
        }
        for (int i = 0; i < newCount; ++i) {
            final View view = bannerViews.get(i);
            final BannerAdEntity.BannerBean banner = banners.get(i);
            if (!TextUtils.isEmpty(banner.getTitle())) {
                ((TextView) view.findViewById(R.id.row_name)).setText(banner.getTitle());
            }
            ((JiaSimpleDraweeView) view.findViewById(R.id.row_image))
                    .setImageUrl(banner.getImageUrl(), screenWidth, imageHeight);
            // Each rebind replaces the listener, so a reused view follows its new entry.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click casts the context to BaseActivity to reach the tracker, so the
                    // adapter must be built with such an activity.
                    ObjectInfo objectInfo = new ObjectInfo();
                    objectInfo.put("action_object_id", banner.getAdId());
                    ((BaseActivity) context).getTracker().trackAction("banner_click_tj", objectInfo);
                    UrlRouter.navigate(context, banner.getAddress());
                }
            });
        }
    }

    private View createItemView() {
        View view = inflater.inflate(R.layout.home_banner_item_layout, null);
        ((JiaSimpleDraweeView) view.findViewById(R.id.row_image)).setAspectRatio(2.5f);
        view.findViewById(R.id.view_5).setVisibility(showTitle ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.row_name).setVisibility(showTitle ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * Replaces all entries, and the argument must not be null. With [A, B, C] the list becomes
     * [C', A, B, C, A'], where the primed entries are new beans with the same id, title, image and
     * address. A single banner or an empty list is kept as is.
     */
    public void setBanners(List<BannerAdEntity.BannerBean> banners) {
        this.banners.clear();
        this.banners.addAll(banners);

        // 在前面添加最后一个Item，最后面添加第一个Item
        if (banners.size() > 1) {
            BannerAdEntity.BannerBean first = banners.get(0);
            BannerAdEntity.BannerBean lastNew = new BannerAdEntity.BannerBean(
                    first.getAdId(), first.getTitle(), first.getImageUrl(), first.getAddress());
            this.banners.add(lastNew);

            BannerAdEntity.BannerBean last = banners.get(banners.size() - 1);
            BannerAdEntity.BannerBean firstNew = new BannerAdEntity.BannerBean(
                    last.getAdId(), last.getTitle(), last.getImageUrl(), last.getAddress());
            this.banners.add(0, firstNew);
        }
        refreshViews();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return banners == null ? 0 : banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(bannerViews.get(position % bannerViews.size()));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The position is reduced modulo the number of cached views before lookup.
        View view = bannerViews.get(position % bannerViews.size());
        container.addView(view);
        return view;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }
}
