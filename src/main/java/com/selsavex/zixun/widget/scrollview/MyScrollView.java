/*
 * A ScrollView that passes every scroll offset change, after the framework has handled it, to one
 * optional OnMyScrollViewListener along with the new and previous offsets.
 */
package com.selsavex.zixun.widget.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public final class MyScrollView extends ScrollView {
	
	public interface OnMyScrollViewListener {
		void onMyScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy);
	}

	private OnMyScrollViewListener scrollViewListener=null;
	
	
	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	public void setScrollViewListener(OnMyScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}
	

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The superclass runs first, so the listener sees a view that is already at the new
		// offsets.
		super.onScrollChanged(l, t, oldl, oldt);
		if(scrollViewListener!=null){
			scrollViewListener.onMyScrollChanged(this,l, t, oldl, oldt);
		}
	}

}
