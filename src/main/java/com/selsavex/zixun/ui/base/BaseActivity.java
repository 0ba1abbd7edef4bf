/*
 * Activity base that sets up the title bar, progress dialogs, event subscriptions, network-change
 * listener and screen tracking for its subclasses. onCreate reads intent extras, installs the
 * icon-aware inflater, calls super, subscribes, sets the layout and binds views. It then starts
 * screen tracking, looks up title bar views and calls initViews and initListeners before
 * configuring the left button and status bar. Every Rx subscription goes into one
 * CompositeSubscription that onDestroy unsubscribes. A static field records which instance holds
 * the single network listener slot, and onResume and onPause report screen load and end to the
 * tracker.
 */
package com.selsavex.zixun.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.selsavex.common.DeviceUtils;
import com.selsavex.common.ui.ComponentInjector;
import com.selsavex.core.RxBus;
import com.selsavex.tracking.Logger;
import com.selsavex.core.mvp.BasePresenter;
import com.selsavex.core.mvp.BaseView;
import com.selsavex.core.network.event.LoginRequiredEvent;
import com.selsavex.core.utils.EventBusHelper;
import com.selsavex.core.utils.NetState;
import com.selsavex.tracking.ScreenTracker;
import com.selsavex.zixun.MyApp;
import com.selsavex.zixun.R;
import com.selsavex.zixun.activity.base.EasyBackActivity;
import com.selsavex.zixun.receiver.ConnectionChangedReceiver;
import com.selsavex.zixun.ui.dialog.BaseDialogFragment;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.login.phone.LoginByPhoneActivity;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.util.NetManager;
import com.segment.analytics.ObjectInfo;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseActivity<P extends BasePresenter> extends EasyBackActivity<P> implements BaseView, NetState.OnNetChangedListener {
    /**
     * Simple name of the concrete subclass, logged at the end of onCreate.
     */
    private final String className = getClass().getSimpleName();
    private Unbinder unbinder;
    protected FragmentManager fragmentManager;
    protected P presenter2;
    protected FrameLayout leftButton;
    protected FrameLayout rightButton;
    protected ImageView navIcon;
    protected ImageView leftMainIcon;
    protected ImageView logoIcon;
    protected ImageView rightIcon;
    private TextView titleView;
    private ViewGroup titleBar;
    private TextView rightText;
    protected ScreenTracker tracker;
    /**
     * Raw string from the open_params_key extra, read at the start of onCreate; null when absent.
     */
    protected String openParams;

    protected abstract void initViews();

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * 初始化各种监听器
     */
    protected abstract void initListeners();

    /**
     * 获取布局id
     *
     * @return 布局id
     */
    protected abstract int getLayoutId();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        openParams =getIntent().getStringExtra("open_params_key");
        fragmentManager = getSupportFragmentManager();
        NetManager.SearchApi.refreshSignIfExpired();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Installed before super.onCreate because a LayoutInflater accepts only one factory and
        // AppCompat sets its own during creation if none is present. The Iconics factory is given
        // the AppCompat delegate so AppCompat view creation still applies.
        android.support.v4.view.LayoutInflaterCompat.setFactory2(getLayoutInflater(), new com.mikepenz.iconics.context.IconicsLayoutInflater2(getDelegate()));
        super.onCreate(savedInstanceState);
        // createSubscription returns null by default, which addSubscription ignores; subclasses
        // override it to add their own bus listener.
        addSubscription(createSubscription());
        // The newest created or resumed activity takes the single listener slot; netListenerOwner
        // records it so only that instance clears it in onDestroy.
        ConnectionChangedReceiver.setListener(this);
        netListenerOwner = this;
        setContentView(getLayoutId());
        // Binding must follow setContentView so ButterKnife finds the views, and precede
        // initViews, where subclasses may use the bound fields.
        unbinder = ButterKnife.bind(this);
        // Starts screen tracking; tracker must be set here before onResume and onPause use it.
        getArticleParams();
        // Must run before initLeftButton, which reads the leftMainIcon found here.
        getPostType();
        initViews();
        initListeners();
        initLeftButton();
        initStatusBar();
        EventBusHelper.getInstance().register(this);
        addSubscription(RxBus.getInstance()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object obj) {
                        // Every live BaseActivity holds this subscription, so the handled flag
                        // lets only the first receiver clear the session and open the login
                        // screen. The rest see the event handled and skip it.
                        if (obj instanceof LoginRequiredEvent && !((LoginRequiredEvent) obj).isHandled()) {
                            DataManager.clearSessionId();
                            ((LoginRequiredEvent) obj).setHandled(true);
                            startActivity(LoginByPhoneActivity.createIntent(getContext()));
                        }
                    }
                }).subscribe());
        Logger.debug("ClassName=" + className);
    }

    private void initLeftButton() {
        if (leftMainIcon != null) {
            // The home shortcut shows only when the task holds more than two activities: three
            // shows it, two or fewer hide it.
            if (MyApp.getInstance().countTaskActivities(this) > 2) {
                leftMainIcon.setVisibility(View.VISIBLE);
            } else {
                leftMainIcon.setVisibility(View.GONE);
            }
            leftMainIcon.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    startActivity(HomeActivity.newIntent(BaseActivity.this));
                }
            });
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(com.mikepenz.iconics.context.IconicsContextWrapper.wrap(newBase));
    }

    /**
     * Fetches the shared tracker and reports the screen start under getPageName.
     */
    private void getArticleParams() {
        tracker = MyApp.getInstance().getTracker();
        tracker.trackScreenStart(getPageName());
    }

    /**
     * 动态设置各控件
     */
    private void getPostType() {
        // Layouts without a title_bar view skip this, leaving every title bar field null, which is
        // why each setter below checks for null.
        if (getTitleBar() == null) {
            return;
        }
        titleView = (TextView) ButterKnife.findById(titleBar, android.R.id.title);
        // A non-empty extra_title extra overrides the layout's title; an empty or missing one
        // leaves it unchanged.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("extra_title"))) {
            titleView.setText(getIntent().getStringExtra("extra_title"));
        }
        navIcon = (ImageView) ButterKnife.findById(titleBar, R.id.nav_icon);
        leftButton = (FrameLayout) ButterKnife.findById(titleBar, R.id.left_head_btn);
        leftMainIcon = (ImageView) ButterKnife.findById(titleBar, R.id.heade_left_main);
        logoIcon = (ImageView) ButterKnife.findById(titleBar, R.id.logo);
        rightButton = (FrameLayout) ButterKnife.findById(titleBar, R.id.right_head_btn);
        rightIcon = (ImageView) ButterKnife.findById(titleBar, R.id.right_icon);
        rightText = (TextView) ButterKnife.findById(titleBar, R.id.right_text);
    }
    /**
     * Shows a dialog tagged by its class simple name. An earlier fragment with that tag is queued
     * for removal, and the new one is shown only if the earlier one is missing or neither added,
     * visible nor resumed. Otherwise show is never called, the transaction is never committed, and
     * nothing changes.
     */
    public final void showDialog(BaseDialogFragment fragment) {
        try {
            String tag = fragment.getClass().getSimpleName();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Fragment prev = fragmentManager.findFragmentByTag(tag);
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack((String) null);
            if (prev == null || !prev.isAdded() && !prev.isVisible() && !prev.isResumed()) {
                fragment.show(ft, tag);
            }
        } catch (IllegalStateException e) {
            // Committing after the state is saved throws IllegalStateException; it is printed and
            // the dialog is not shown.
            e.printStackTrace();
        }
    }

    protected void setTitle2(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    protected void setNavIcon(Drawable drawable) {
        if (navIcon != null) {
            navIcon.setImageDrawable(drawable);
            navIcon.setScaleType(ImageView.ScaleType.FIT_START);
        }
    }

    public void setNavIconVisibility(int visibility) {
        if (navIcon != null) {
            navIcon.setVisibility(visibility);
        }
    }

    public void setLeftButtonEnabled(boolean enable) {
        if (leftButton != null) {
            leftButton.setEnabled(enable);
        }
    }

    protected void setRightIcon(Drawable drawable) {
        if (rightIcon != null) {
            rightIcon.setImageDrawable(drawable);
        }
    }

    public void setRightIconVisibility(int visibility) {
        if (rightIcon != null) {
            rightIcon.setVisibility(visibility);
        }
    }

    protected void setRightText(CharSequence text) {
        if (rightText != null) {
            rightText.setText(text);
        }
    }

    protected void setRightTextColor(int color) {
        if (rightText != null) {
            rightText.setTextColor(ContextCompat.getColor(this, color));
        }
    }

    protected void setRightTextColorRes(int colorRes) {
        if (rightText != null) {
            rightText.setTextColor(ContextCompat.getColorStateList(this, colorRes));
        }
    }

    protected TextView getRightText() {
        return rightText;
    }

    protected void setLeftClickListener(android.view.View.OnClickListener listener) {
        if (leftButton != null) {
            leftButton.setOnClickListener(listener);
        }
    }

    protected void setRightClickListener(android.view.View.OnClickListener listener) {
        if (rightButton != null) {
            rightButton.setOnClickListener(listener);
        }
        if (rightText != null) {
            rightText.setOnClickListener(listener);
        }
    }

    protected void hideLogo() {
        if (logoIcon != null) {
            logoIcon.setVisibility(View.GONE);
        }
    }

    protected void setTitleBarColor(int color) {
        if (titleBar != null) {
            titleBar.setBackgroundColor(ContextCompat.getColor(this, color));
        }
    }

    /**
     * Looks up title_bar once and caches it; later calls return the cached view, or null if the
     * layout lacks it.
     */
    protected View getTitleBar() {
        if (titleBar == null) {
            titleBar = (ViewGroup) findViewById(R.id.title_bar);
        }
        return titleBar;
    }

    public void setTitleColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(ContextCompat.getColor(this, color));
        }
    }

    public ScreenTracker getTracker() {
        return tracker;
    }

    @Override
    public void showProgress() {
        // Shows the text dialog with a fixed message.
        showLoadingWithText("\u6b63\u5728\u53d1\u9001");
    }

    /**
     * Shares one lazily built, non-cancelable dialog with showLoadingWithText. When it is already
     * showing nothing changes, so whichever layout was shown first stays until hideProgress. The
     * layout is set after show, replacing the dialog's default content.
     */
    public void showLoading() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, R.style.ProgressDialogTheme);
            progressDialog.setCancelable(false);
        }
        try {
            if (!isFinishing() && !progressDialog.isShowing()) {
                progressDialog.show();
                progressDialog.setContentView(R.layout.progressbar_layout);
                ProgressBar progressBar = ((ProgressBar) progressDialog.findViewById(R.id.progress_bar));
                // Tints the spinner white; a layout without progress_bar throws here, and the
                // catch logs it.
                DrawableCompat.setTint(progressBar.getIndeterminateDrawable(), ContextCompat.getColor(this, R.color.color_white));
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    public void showLoadingWithText(CharSequence loadingText) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, R.style.ProgressDialogTheme);
            progressDialog.setCancelable(false);
        }
        try {
            if (!isFinishing() && !progressDialog.isShowing()) {
                progressDialog.show();
                progressDialog.setContentView(R.layout.progress_layout);
                TextView progressText = (TextView) progressDialog.findViewById(R.id.progress_text);
                ProgressBar progressBar = ((ProgressBar) progressDialog.findViewById(R.id.progress_bar));
                DrawableCompat.setTint(progressBar.getIndeterminateDrawable(), ContextCompat.getColor(this, R.color.color_white));
                // An empty text keeps the layout's own text.
                if (!TextUtils.isEmpty(loadingText)) {
                    progressText.setText(loadingText);
                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    @Override
    public void hideProgress() {
        try {
            // Does nothing when no dialog was built or it is hidden; onDestroy calls it so a
            // showing dialog is dismissed before the window goes away.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (IllegalStateException e) {
            Logger.error(e.getMessage());
        }
    }

    protected ProgressDialog progressDialog;

    private CompositeSubscription subscriptions;

    /**
     * Static, so it spans all instances: it names the activity that last registered with
     * ConnectionChangedReceiver.
     */
    private static BaseActivity<?> netListenerOwner;

    /**
     * Lazily creates the composite; null subscriptions are ignored.
     */
    protected void addSubscription(Subscription subscription) {
        if (subscription != null) {
            if (subscriptions == null) {
                subscriptions = new CompositeSubscription();
            }
            subscriptions.add(subscription);
        }
    }

    /**
     * Hook for one extra subscription added in onCreate; null means none.
     */
    protected Subscription createSubscription() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        hideProgress();
        EventBusHelper.getInstance().unregister(this);
        // Only the current owner clears the listener, so destroying an older activity behind the
        // foreground one leaves the foreground registration in place.
        if (netListenerOwner == this) {
            ConnectionChangedReceiver.setListener(null);
            netListenerOwner = null;
        }
        if (tracker != null) {
            tracker = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registering on resume hands the listener back to this activity after another one held
        // it.
        ConnectionChangedReceiver.setListener(this);
        netListenerOwner = this;
        tracker.trackScreenLoaded(getPageName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Entity and object ids default to empty strings; subclasses override getEntityId and
        // getObjectId to fill them, and addSourceParam adds the source extra.
        ObjectInfo info = ObjectInfo.create(this).putEntity(getEntityId()).putObjectId(getObjectId());
        tracker.trackScreenEnd(getPageName(), addSourceParam(info));
    }

    @Override
    public void onNetConnected() {

    }

    @Override
    public void onNetDisconnected() {

    }

    /**
     * The fully qualified class name, used as the tracking page name.
     */
    public String getPageName() {
        return getClass().getName();
    }

    protected String getEntityId() {
        return "";
    }

    protected String getObjectId() {
        return "";
    }

    protected ObjectInfo addSourceParam(ObjectInfo objectInfo) {
        // Only a non-empty source_key extra is added, under the key source.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("source_key"))) {
            objectInfo.put("source", getIntent().getStringExtra("source_key"));
        }
        return objectInfo;
    }

    protected void gotoLogin() {
        startActivity(LoginByPhoneActivity.createIntent(getContext()));
    }

    protected void initStatusBar() {
        // Uses the transparent_20 color where a translucent status bar is supported, otherwise
        // opaque white.
        if (DeviceUtils.supportsTranslucentStatusBar()) {
            ComponentInjector.setStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent_20));
        } else {
            ComponentInjector.setStatusBarColor(this, Color.WHITE);
        }
    }
}
