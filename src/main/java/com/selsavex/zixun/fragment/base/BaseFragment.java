/*
 * Base fragment that binds the shared header views, starts screen tracking and keeps a composite
 * of RxJava subscriptions tied to the fragment lifecycle. Subclasses call initViews with a layout
 * that contains the header ids, and they can override getSubscription and getUserId as hooks.
 * onViewCreated registers the view's subscription, onDestroyView drops it, and onDestroy
 * unsubscribes everything still held. It also supplies default SchemeListener actions for logout,
 * sign-in, back and collections.
 */
package com.selsavex.zixun.fragment.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsavex.tracking.ScreenTracker;
import com.selsavex.zixun.MyApp;
import com.selsavex.zixun.R;
import com.selsavex.zixun.activity.MyCollectsActivity;
import com.selsavex.zixun.scheme.SchemeListener;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.ui.login.phone.LoginByPhoneActivity;
import com.selsavex.zixun.widget.ZXWebView;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BaseFragment extends Fragment implements SchemeListener {

    /**
     * Not assigned here; subclasses that keep their inflated layout store it in this field.
     */
    protected View rootView;

    protected ScreenTracker userService;
    /**
     * Fragment标志
     */
    protected final String tag = getClass().getSimpleName();
    /**
     * 顶部菜单栏
     */
    protected RelativeLayout headerLayout;
    /**
     * 左侧按钮 图标
     */
    protected ImageView leftImage;
    /**
     * 左侧按钮 文本
     */
    protected TextView leftText;
    /**
     * 标题
     */
    protected TextView titleText;

    protected ImageView titleImage;
    /**
     * 右侧按钮 图标
     */
    protected ImageView rightImage;
    /**
     * 右侧按钮 文本
     */
    protected TextView rightText;

    /**
     * Created lazily on the first non-null subscription, so it stays null in fragments that never
     * add one.
     */
    private CompositeSubscription subscriptions;

    /**
     * The subscription registered for the current view, released again when that view goes away.
     */
    private Subscription viewSubscription;


    /**
     * findViewById returns null for any id missing from the layout, which leaves that header field
     * null.
     */
    protected void initViews(View view) {
        headerLayout = (RelativeLayout) view.findViewById(R.id.layout_heade);
        titleText = (TextView) view.findViewById(R.id.heade_title_text);
        titleImage = (ImageView) view.findViewById(R.id.heade_title_img);
        leftImage = (ImageView) view.findViewById(R.id.heade_left_img);
        leftText = (TextView) view.findViewById(R.id.heade_left_text);
        rightText = (TextView) view.findViewById(R.id.heade_right_text);
        rightImage = (ImageView) view.findViewById(R.id.heade_right_img);

    }

    @Override
    public void onLogout() {
        DataManager.logout((ZXWebView.LogoutInterface) null);
    }

    @Override
    public void onUpload() {

    }

    @Override
    public void onSign() {
        // Skipped while detached, since building the login intent needs the activity as its
        // Context.
        if (getActivity() != null) {
            this.startActivity(LoginByPhoneActivity.createIntent(getActivity()));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //事件统计初始化
        userService = MyApp.getInstance().getTracker();

        // getUserId returns an empty string by default, so tracking starts only in subclasses that
        // override it with a real id.
        if (!TextUtils.isEmpty(getUserId())) {
            userService.trackScreenStart(getUserId());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getSubscription returns null unless overridden, and addSubscription ignores null, so by
        // default nothing is registered.
        viewSubscription = this.getSubscription();
        this.addSubscription(viewSubscription);
    }

    @Override
    public void onGoBack() {
        getActivity().onBackPressed();
    }

    @Override
    public void onCollects() {
        startActivity(new Intent(getActivity(), MyCollectsActivity.class));
    }

    protected void addSubscription(Subscription subscription) {
        if (subscription != null) {
            if (subscriptions == null) {
                subscriptions = new CompositeSubscription();
            }
            subscriptions.add(subscription);
        }
    }

    protected Subscription getSubscription() {
        return null;
    }


    @Override
    public void onDestroyView() {
        if (subscriptions != null && viewSubscription != null) {
            // In RxJava 1, CompositeSubscription.remove also unsubscribes the removed
            // subscription, so the view's work stops with the view while the other subscriptions
            // stay alive.
            subscriptions.remove(viewSubscription);
        }
        viewSubscription = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (subscriptions != null) {
            // Once unsubscribed, the composite also unsubscribes anything added to it later.
            subscriptions.unsubscribe();
        }

        if (userService != null) {
            userService = null;
        }
    }

    protected String getUserId() {
        return "";
    }
}
