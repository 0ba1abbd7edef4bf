/*
 * Shows the question-and-answer section as a web page. newInstance stores the start address in the
 * arguments under extra_url. While the subscription is active, any FlagEvent posted on RxBus
 * reloads the current url on the main thread.
 */
package com.selsavex.zixun.ui.home.wenda;

import android.os.Bundle;
import android.text.TextUtils;

import com.selsavex.core.RxBus;
import com.selsavex.zixun.R;
import com.selsavex.zixun.event.FlagEvent;
import com.selsavex.zixun.ui.base.BaseWebFragment;

import rx.functions.Action1;
import rx.Subscription;

public class WendaWebFragment extends BaseWebFragment {
	public static WendaWebFragment newInstance() {
		Bundle bundle = new Bundle();
		bundle.putString("extra_url", "http://site.example/wenda/");
		WendaWebFragment fragment = new WendaWebFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected Subscription createSubscription() {
		return RxBus.getInstance().toObservable()
		            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
		            .doOnNext(new Action1<Object>() {
			            @Override
			            public void call(Object o) {
				            // A reload needs a web view that already exists and a non-empty url.
				            // Other event types, and events that arrive before both are ready, are
				            // ignored.
				            if (o instanceof FlagEvent && mWebView != null && !TextUtils.isEmpty(url)) {
					            mWebView.loadUrl(url);
				            }
			            }
		            }).subscribe();
	}

	@Override
	protected String getTitleTag() {
		return "index_ask";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_public_webview;
	}
}
