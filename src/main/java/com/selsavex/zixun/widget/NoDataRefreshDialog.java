/*
 * Shows a "no data" overlay by adding an inflated layout straight into the Activity's content view
 * rather than opening a window. The constructor inflates dialog_no_data, wires the refresh view to
 * the listener and caches the android.R.id.content container. show and dismiss add or remove the
 * overlay at full size, checking isShowing first so it is never added twice or removed when
 * absent.
 */
package com.selsavex.zixun.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selsavex.zixun.R;

/**
 * 没有数据时 点击重新加载数据
 */
public class NoDataRefreshDialog implements DecorViewDialogI {
    private View.OnClickListener listener;
    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    private final LinearLayout rootView;

    public NoDataRefreshDialog(final Activity activity) {
        View dialog = activity.getLayoutInflater().inflate(R.layout.dialog_no_data, null);
        rootView = (LinearLayout) dialog.findViewById(R.id.layout_no_data);
        View refreshTv= rootView.findViewById(R.id.refresh);
        // The listener is read when the click happens, so setListener can be called after
        // construction, and a null listener makes the click do nothing.
        refreshTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onClick(v);
                }
            }
        });
        setRootViewparams(rootView);
        // The content container comes from the decor view, so the overlay covers the Activity's
        // content area.
        rootViewGrout = getAddRootViewGrout(activity.getWindow().getDecorView());
    }



    public ViewGroup getAddRootViewGrout( View parent) {
        return (ViewGroup) parent.findViewById(android.R.id.content);
    }
    /**
     * 子类可重写此方法来修改RootView的属性
     *
     * @param rootView 根View
     */
    public void setRootViewparams(LinearLayout rootView) {

    }
    private final ViewGroup rootViewGrout;
    @Override
    public void show() {
        if(!isShowing()){
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            // MATCH_PARENT in both directions makes the overlay fill the content container.
            rootViewGrout.addView(rootView,layoutParams);
        }
    }

    @Override
    public void dismiss() {
        if(isShowing()){
            rootViewGrout.removeView(rootView);
        }
    }

    @Override
    public boolean isShowing() {
        // 从父容器中倒序查找自身，是否存在
        for (int i = rootViewGrout.getChildCount() - 1; i >= 0; i--) {
            // Children are matched by view id, not identity, so any child with the same id counts
            // as showing.
            if (rootViewGrout.getChildAt(i).getId() == rootView.getId()) {
                return true;
            }
        }
        return false;
    }
}
