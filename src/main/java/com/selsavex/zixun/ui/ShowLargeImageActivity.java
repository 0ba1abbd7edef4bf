/*
 * Reads the image list and start page from the intent, shows each image in a zoomable view inside
 * a ViewPager, and keeps a position counter in step. Deleting moves the current image from the
 * working list into deletedImages and refreshes the pager. Every exit goes through finish, which
 * sets a result only when something was deleted. The createIntent overloads stack: each adds one
 * extra to the previous one, and the single-image overload wraps the image in a one-element list
 * starting at page 0.
 */
package com.selsavex.zixun.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.common.fresco.drawee_view.JiaPhotoDraweeView;
import com.selsavex.common.fresco.photo.OnPhotoTapListener;
import com.selsavex.core.mvp.BasePresenter;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.ImageEntity;
import com.selsavex.zixun.ui.base.BaseActivity;

import java.util.ArrayList;

/**
 * 大图浏览：左右翻看图片，点图片返回。With the delete button shown (the default), the current
 * image can be removed; the caller then gets RESULT_OK with the images left under
 * "extra_img_list" and the removed ones under "extra_del_img_list".
 */
public class ShowLargeImageActivity extends BaseActivity<BasePresenter> {

    public static final String EXTRA_IMG_LIST = "extra_img_list";
    public static final String EXTRA_DEL_IMG_LIST = "extra_del_img_list";
    public static final String EXTRA_PAGE_INDEX = "extra_page_index";
    public static final String EXTRA_SHOW_BTN = "extra_show_btn";

    private ViewPager viewPager;
    private TextView indexText;
    private TextView deleteButton;
    private ArrayList<ImageEntity> images;
    /**
     * Collects removed images in deletion order; whether it is empty decides if finish reports a
     * result.
     */
    private final ArrayList<ImageEntity> deletedImages = new ArrayList<>();
    private ImagePagerAdapter pagerAdapter;

    public static Intent createIntent(Context context, ArrayList<ImageEntity> images) {
        Intent intent = new Intent(context, ShowLargeImageActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_IMG_LIST, images);
        return intent;
    }

    public static Intent createIntent(Context context, ArrayList<ImageEntity> images, int position) {
        Intent intent = createIntent(context, images);
        intent.putExtra(EXTRA_PAGE_INDEX, position);
        return intent;
    }

    public static Intent createIntent(Context context, ArrayList<ImageEntity> images, int position, boolean showButton) {
        Intent intent = createIntent(context, images, position);
        intent.putExtra(EXTRA_SHOW_BTN, showButton);
        return intent;
    }

    public static Intent createIntent(Context context, ImageEntity image, boolean showButton) {
        ArrayList<ImageEntity> images = new ArrayList<>();
        images.add(image);
        return createIntent(context, images, 0, showButton);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_large_image;
    }

    @Override
    protected void initViews() {
        images = getIntent().getParcelableArrayListExtra(EXTRA_IMG_LIST);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        indexText = (TextView) findViewById(R.id.tv_index);
        deleteButton = (TextView) findViewById(R.id.tv_delete);
        // A missing extra counts as true, so only callers that pass false hide the delete button.
        deleteButton.setVisibility(getIntent().getBooleanExtra(EXTRA_SHOW_BTN, true) ? View.VISIBLE : View.GONE);
        pagerAdapter = new ImagePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // The adapter must already be set for this to take effect; without the extra the pager
        // opens on page 0.
        viewPager.setCurrentItem(getIntent().getIntExtra(EXTRA_PAGE_INDEX, 0));
        // Sets the counter for the opening page; onPageSelected keeps it current after that.
        updateIndex();
    }

    @Override
    protected void initListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndex();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCurrent();
            }
        });
    }

    private void updateIndex() {
        // Shows the position counted from 1: the third of five images reads 3/5, and an empty list
        // shows blank text.
        indexText.setText(images.isEmpty() ? "" : (viewPager.getCurrentItem() + 1) + "/" + images.size());
    }

    private void deleteCurrent() {
        int position = viewPager.getCurrentItem();
        // The pager keeps its index, so the next image slides into place; when the last page is
        // removed it steps back, e.g. deleting page 5 of 5 leaves 4/4.
        deletedImages.add(images.remove(position));
        if (images.isEmpty()) {
            // Deleting the only remaining image closes the screen at once, and finish still
            // reports the deletions.
            finish();
            return;
        }
        // Relies on getItemPosition returning POSITION_NONE, which makes the pager drop and
        // re-create every page.
        pagerAdapter.notifyDataSetChanged();
        updateIndex();
    }

    @Override
    public void finish() {
        // With no deletions no result is set, so the caller gets the default RESULT_CANCELED.
        if (!deletedImages.isEmpty()) {
            Intent data = new Intent();
            data.putParcelableArrayListExtra(EXTRA_IMG_LIST, images);
            data.putParcelableArrayListExtra(EXTRA_DEL_IMG_LIST, deletedImages);
            setResult(RESULT_OK, data);
        }
        super.finish();
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt after a deletion.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a new view built for its position; the view itself serves as the page
            // key checked in isViewFromObject and removed in destroyItem.
            JiaPhotoDraweeView photoView = new JiaPhotoDraweeView(container.getContext());
            photoView.setImageUrl(images.get(position).getUrl());
            photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // Tapping the photo leaves through finish, so pending deletions are still
                    // reported.
                    finish();
                }
            });
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
