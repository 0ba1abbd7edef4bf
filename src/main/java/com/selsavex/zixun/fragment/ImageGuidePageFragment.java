package com.selsavex.zixun.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;

import butterknife.BindView;

import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;
import com.selsavex.zixun.ui.base.BaseFragment;

/**
 * Shows one guide image chosen by its page index from the guide_pages array resource.
 */
public class ImageGuidePageFragment extends BaseFragment {
    private int pageIndex;
    @BindView(R.id.image_view)
    JiaSimpleDraweeView imageView;

    public static ImageGuidePageFragment newInstance(int pageIndex) {
        ImageGuidePageFragment fragment = new ImageGuidePageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_page_index", pageIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A missing argument falls back to page 0.
        pageIndex = getArguments().getInt("extra_page_index", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_image;
    }

    @Override
    protected void initViews() {
        // pageIndex must be within the guide_pages array; otherwise getResourceId returns the -1
        // default.
        TypedArray ta = getResources().obtainTypedArray(R.array.guide_pages);

        imageView.setBackgroundResource(ta.getResourceId(pageIndex, -1));
        // The TypedArray is recycled right after use so it can be reused.
        ta.recycle();
    }

    @Override
    protected void initData() {

    }
}
