/*
 * Shows three stage images in a vertical list and reports a tapped image to the activity through
 * RxBus. StageFragment_ViewBinding fills the fields; initViews prepares the list, and initData
 * builds items before building the adapter. Each click moves the single selection to the tapped
 * view and posts a code-0 SelectEvent with that stage's title. Subclasses reuse the layout, bound
 * fields, selectedView and items, and override initViews, initData and createAdapter.
 */
package com.selsavex.zixun.ui.userlabel;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selsavex.core.RxBus;
import com.selsavex.zixun.R;
import com.selsavex.zixun.event.SelectEvent;
import com.selsavex.zixun.ui.base.BaseFragment2;
import com.selsavex.zixun.widget.recycler.LinearItemDecoration;

import java.util.ArrayList;

public class StageFragment extends BaseFragment2 {

    @BindView(R.id.point1)
    ImageView point1;

    @BindView(R.id.point2)
    ImageView point2;

    @BindView(R.id.point3)
    ImageView point3;

    @BindView(R.id.submit_btn)
    TextView submitBtn;

    @BindView(R.id.text_view1)
    TextView textView1;

    @BindView(R.id.text_view2)
    TextView textView2;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * The last tapped view, shared by every adapter this fragment or a subclass creates; it stays
     * null until the first tap.
     */
    View selectedView;

    ArrayList<StageItem> items;

    public static StageFragment newInstance() {
        return new StageFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stage;
    }

    @Override
    protected void initViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The gaps between rows come from this decoration, built with a white color and a dp28
        // size; subclasses that override initViews without calling super never get it.
        recyclerView.addItemDecoration(new LinearItemDecoration(getResources(), R.color.color_white, R.dimen.dp28, LinearLayoutManager.VERTICAL));
    }

    @Override
    protected void initData() {
        items = new ArrayList<>();
        items.add(new StageItem(getString(R.string.prepare_stage), R.drawable.zhunbei_drawable));
        items.add(new StageItem(getString(R.string.decorating), R.drawable.zhuangxiu_drawable));
        items.add(new StageItem(getString(R.string.live_in), R.drawable.ruzhu_drawable));

        // The adapter is created only after items is filled, since createAdapter hands the current
        // list to the adapter.
        recyclerView.setAdapter(createAdapter());
    }

    /**
     * Subclasses override this to use item_stage cells; here each row is an item_image_center
     * image.
     */
    protected BaseQuickAdapter createAdapter() {
        return new BaseQuickAdapter
                (R.layout.item_image_center, items) {
            @Override
            protected void convert(BaseViewHolder holder, Object item) {
                bind(holder, (StageItem) item);
            }

            protected void bind(BaseViewHolder holder, final StageItem item) {
                final ImageView imageView = holder.getView(R.id.image_view);
                // Only the image is displayed; the title is kept for the click event.
                imageView.setImageResource(item.imageRes);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectedView != null) {
                            selectedView.setSelected(false);
                        }
                        selectedView = imageView;
                        selectedView.setSelected(true);

                        final String title = item.title;
                        // An empty title posts nothing, though the selection has already moved.
                        if (!TextUtils.isEmpty(title)) {
                            final SelectEvent event = new SelectEvent(0);
                            event.setTitle(title);
                            RxBus.getInstance().post(event);
                        }
                    }
                });
            }
        };
    }

    /**
     * Pairs a display title with a drawable resource id; the title is what a click event carries.
     */
    public static class StageItem {
        public String title;
        public int imageRes;

        public StageItem(String title, int imageRes) {
            this.title = title;
            this.imageRes = imageRes;
        }
    }

}
