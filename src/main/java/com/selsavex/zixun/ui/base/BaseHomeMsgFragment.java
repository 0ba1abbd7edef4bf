/*
 * Fragment base that adds a message button with an unread dot to its parent fragment. Tapping the
 * button goes to the message page when logged in. Otherwise it records the click and starts login
 * for a result, and a successful login re-runs the tap. A bus subscription on the main thread
 * shows or hides the dot from TypeEvent values and passes every other event to the subclass's
 * handleEvent.
 */
package com.selsavex.zixun.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsavex.core.RxBus;
import com.selsavex.core.mvp.BasePresenter;
import com.selsavex.zixun.R;
import com.selsavex.zixun.event.TypeEvent;
import com.selsavex.zixun.typeface.ZxttFont;
import com.selsavex.zixun.ui.login.phone.LoginByPhoneActivity;
import com.selsavex.zixun.ui.router.UrlRouter;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.util.IconUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public abstract class BaseHomeMsgFragment<P extends BasePresenter> extends BaseHomeSearchFragment<P> {

    @BindView(R.id.msg_icon)
    ImageView mMsgIcon;
    @BindView(R.id.red_point)
    View mRedPoint;
    @OnClick(R.id.img_message)
    void toMsgCenter() {
        if (DataManager.isLogin()) {
            UrlRouter.navigate(getContext(), "http://news.example/i/message/type/");
        } else {
            tracker.trackButtonClick("index_message_box");
            // Request code 1000 is matched in onActivityResult to resume the navigation after
            // login.
            startActivityForResult(LoginByPhoneActivity.createIntent(getContext()), 1000);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Runs after super.initViews and draws the message icon from the icon font at size 20 in
        // color_333333.
        mMsgIcon.setImageDrawable(IconUtils.buildIcon(getContext(), ZxttFont.Icon.ico_msg, 20,
                R.color.color_333333));
    }

    @Override
    protected Subscription createSubscription() {
        return RxBus.getInstance()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object obj) {
                        // Type 2 shows the dot and type 3 hides it; any other TypeEvent type is
                        // ignored and not passed to handleEvent.
                        if (obj instanceof TypeEvent) {
                            switch (((TypeEvent) obj).getType()) {
                                case 2:
                                    showRedPoint();
                                    break;
                                case 3:
                                    hideRedPoint();
                                    break;
                            }
                        } else {
                            handleEvent(obj);
                        }
                    }
                }).subscribe();
    }

    public void showRedPoint() {
        mRedPoint.setVisibility(View.VISIBLE);
    }

    public void hideRedPoint() {
        mRedPoint.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed login leaves the user where they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    toMsgCenter();
                    break;
            }
        }
    }

    /**
     * Receives every bus event that is not a TypeEvent, on the main thread.
     */
    public abstract void handleEvent(Object obj);
}
