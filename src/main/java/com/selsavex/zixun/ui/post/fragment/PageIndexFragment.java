/*
 * Shows a bottom sheet listing pages "第1页" to "第N页" and reports the tapped one to the hosting
 * context. newInstance stores the current 0-based index and the page count in the arguments.
 * onAttach turns the count into a list of 1-based page numbers and takes the host as the listener.
 * onViewCreated binds that list, marks the current row, caps the list height and starts scrolling
 * the current row to the top. scrollToPosition may repost itself through one shared Runnable,
 * which onDestroy removes.
 */
package com.selsavex.zixun.ui.post.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selsavex.core.utils.DensityUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.ui.base.BottomSheetFragment;
import com.selsavex.zixun.widget.recycler.LinearItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class PageIndexFragment extends BottomSheetFragment {

    private RecyclerView recyclerView;
    /**
     * Holds 1 to pageCount, so a row's adapter position is its page number minus one.
     */
    private List<Integer> pageNumbers;
    /**
     * 0-based index of the current page, compared with adapter positions; with 2 the row "第3页" is
     * the selected one.
     */
    private int currentIndex;
    private int pageCount;
    private Runnable scrollRunnable;
    private OnPageIndexClickListener listener;
    private LinearLayoutManager layoutManager;

    public static PageIndexFragment newInstance(int index, int size) {
        Bundle bundle = new Bundle();
        PageIndexFragment pageIndexFragment = new PageIndexFragment();
        bundle.putInt("extra_index", index);
        bundle.putInt("extra_size", size);
        pageIndexFragment.setArguments(bundle);
        return pageIndexFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        currentIndex = getArguments().getInt("extra_index", 0);
        pageCount = getArguments().getInt("extra_size");
        pageNumbers = new ArrayList<>();
        // For a count of 3 this yields [1, 2, 3]; a count of 0 leaves the list empty.
        for (int i = 0; i < pageCount; i++) {
            pageNumbers.add(i + 1);
        }
        try {
            // The host must implement OnPageIndexClickListener; any other context fails the attach
            // with a ClassCastException naming its package.
            listener = (OnPageIndexClickListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.getPackageName() + "must implement OnPageIndexClickListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_page_index_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new LinearItemDecoration(getResources(), R.color.color_ecebeb, R.dimen.dp1, 1));
        // The cast relies on the layout giving the RecyclerView a LinearLayoutManager;
        // scrollToPosition reads the visible positions from it.
        layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
        // Rows are taken as 41dp tall; when all of them would exceed two thirds of the screen
        // height, the list is capped at that height and scrolls. Example: with 3px per dp and a
        // 1920px screen the cap is 1280px, so 11 pages (1353px) are capped while 10 (1230px) are
        // not.
        if (pageCount * DensityUtils.dpToPx(41.0F) > DensityUtils.getScreenHeight() * 2 / 3) {
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            layoutParams.height = DensityUtils.getScreenHeight() * 2 / 3;
            recyclerView.setLayoutParams(layoutParams);
        }
        recyclerView.setAdapter(new BaseQuickAdapter<Integer, BaseViewHolder>(R.layout.list_row_page_index_item_layout, pageNumbers) {
            @Override
            protected void convert(BaseViewHolder helper, Integer item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder helper, Integer pageNumber) {
                helper.setText(R.id.row_name, String.format("第%d页", pageNumber));
                // Only the row whose adapter position equals currentIndex is marked selected.
                helper.getView(R.id.row_name).setSelected(currentIndex == helper.getAdapterPosition());
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null) {
                    listener.onPageIndexClick(position);
                    dismiss();
                }
            }
        });
        // Runs before the first layout pass, when no rows are visible yet, so it normally takes
        // the third branch and finishes on a delayed retry.
        scrollToPosition(currentIndex);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Skipped when no dialog backs the fragment.
        if (getDialog() != null) {
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(true);
        }
    }


    private void scrollToPosition(final int position) {
        if (recyclerView != null) {
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            //先判断指定位置的item是否已经显示在屏幕上,如果在就让其滚动到顶部,如果不在屏幕上就先将其滚动到屏幕上,然后再延时处理
            //情况一：如果想到先前位置的上面,则直接滚动到对应position,不可见的item返回的值是-1
            if (position <= first) {
                recyclerView.scrollToPosition(position);
            } else if (position <= last) {//情况二:如果在屏幕内,则计算出其距离顶部的距离，滚动到指定距离。
                // Children start at the first visible row, so position - first is the child index;
                // scrolling by its top moves that row to the top edge.
                View childView = recyclerView.getChildAt(position - first);
                int top = childView.getTop();
                recyclerView.scrollBy(0, top);
            } else {//情况三:如果在屏幕的下面,则先滚动到指定position,然后将其滚动到顶部。
                recyclerView.scrollToPosition(position);
                // One Runnable is reused, keeping the first position captured, so onDestroy() can remove
                // it by reference.
                if (scrollRunnable == null) {
                    scrollRunnable = new Runnable() {
                        @Override
                        public void run() {
                            scrollToPosition(position);
                        }
                    };
                }

                // Retries every 100ms, each run re-reading the visible range, until the row is on
                // screen or at or above the first visible one.
                recyclerView.postDelayed(scrollRunnable, 100);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recyclerView != null && scrollRunnable != null) {
            // Removes a pending retry so it does not run after the fragment is destroyed.
            recyclerView.removeCallbacks(scrollRunnable);
        }
    }

    public interface OnPageIndexClickListener {
        /**
         * position is the 0-based index of the tapped row, that is, the page number minus one.
         */
        void onPageIndexClick(int position);
    }

}
