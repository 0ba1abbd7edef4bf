/*
 * Shows one web page in a ZXWebView under a native header whose layout and buttons follow the kind
 * of URL being shown. launch and createIntent classify a URL with getPageTypeByUrl and put that
 * type in the intent. onCreate inflates the matching header and loads the URL, and every
 * onPageStarted classifies the new URL again and rebuilds the header. Link taps are caught in
 * shouldOverrideUrlLoading and either loaded in place, handed to scheme handlers, or passed to
 * UrlRouter. Page scripts call back through filterCheck, collectCheck, shareCheck and
 * closeActivity, which move their view work onto the UI thread. The static searchTag and isZxPage
 * are shared by every instance and are rewritten on each classification.
 */
package com.selsavex.zixun.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selsavex.tracking.ScreenTracker;
import com.selsavex.common.ui.ComponentInjector;
import com.selsavex.core.RxBus;
import com.selsavex.core.utils.ToastUtils;
import com.selsavex.zixun.MyApp;
import com.selsavex.zixun.R;
import com.selsavex.zixun.activity.base.HeadActivity;
import com.selsavex.zixun.event.StringEvent;
import com.selsavex.zixun.scheme.SchemeHandler;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.router.UrlRouter;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.util.KeyboardUtils;
import com.selsavex.zixun.widget.FileWebChromeClient;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.JiaNetWorkErrorView;
import com.selsavex.zixun.widget.ZXWebView;
import com.alvanex.Logger;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class WebActivity extends HeadActivity implements View.OnClickListener, ZXWebView.JSFunctionChecker, ZXWebView.LogoutInterface {

    /**
     * Intent extra keys: the int header type, the page URL, and whether Back walks the web history
     * before closing the screen (read with a default of true when absent).
     */
    public static final String KEY_HEARDER_TYPE = "heate_type";
    public static final String KEY_URL = "web_url";
    public static final String KEY_BACK = "can_goback";

    /**
     * Result code for the reopen flow in onActivityResult, kept apart from request code 10, which
     * the file chooser uses.
     */
    private static final int REQUEST_CODE = 100;

    /**
     * Header types returned by getPageTypeByUrl; 0 is used for the meitu pages and is also forced
     * by collectCheck. ANSWER_LIST is the only private one.
     */
    public static final int TYPE_MORE = 1;
    public static final int TYPE_COMMON = 2;
    public static final int TYPE_SEARCH = 3;
    private static final int ANSWER_LIST = 4;
    public static final int TYPE_ANSWER_DETAIL = 5;
    public static final int TYPE_ZX_LIST = 6;
    public static final int TYPE_ZX_REPORT = 7;
    public static final int TYPE_TUKU = 8;
    public static final int TYPE_TUKU_DETAIL = 9;
    public static final int TYPE_WANGPU = 10;
    /**
     * Static, so any call to getPageTypeByUrl overwrites it for every instance, even when a URL is
     * only being classified; openSearch posts whatever value the last ask or tuku URL left here.
     */
    private static String searchTag = "SEARCH_TAG_HOME";
    /**
     * Static flag set only by getPageTypeByUrl for zx URLs and read by applyHeaderType for
     * TYPE_ZX_LIST; other URL types leave its last value in place.
     */
    private static boolean isZxPage = false;
    public static final int TYPE_ARTICLE = 11;
    private ZXWebView webView;
    private int headerType;
    private String currentUrl;
    protected boolean canGoBack = true;
    private int headerHeight;
    private JiaLoadingView loadingView;
    private View lineView;
    private JiaNetWorkErrorView errorView;
    /**
     * Kept up to date by loginReceiver and read in onResume to choose between stepping back and
     * reloading after sign-in.
     */
    private boolean loggedIn = false;

    /**
     * Registered in loadInitialUrl and unregistered in onDestroy; an "exit" extra of true means
     * logout, and a missing extra counts as a login.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.selsavex.zixiu.user_login":
                    loggedIn = !intent.getBooleanExtra("exit", false);
                    break;
            }
        }
    };

    /**
     * The page type is taken from the URL itself, and a non-activity context gets
     * FLAG_ACTIVITY_NEW_TASK through createIntent.
     */
    public static void launch(Context context, String url) {
        context.startActivity(createIntent(context, getPageTypeByUrl(url), url));
    }

    //判断url地址
    public static int getPageTypeByUrl(String url) {
        // Segments are compared whole, and the first matching rule wins in this order: ask, zx
        // with list, zx, tuku, wangpu. For example "/ask/lista-3/" splits into "", "ask",
        // "lista-3", "", so it sets searchTag to "Question" and returns ANSWER_LIST.
        String path = Uri.parse(url).getPath();
        if (!TextUtils.isEmpty(path)) {
            String[] paths = path.split("/");
            if (paths.length > 0) {
                // contains works on whole segments, so "/asking/" does not count as an ask page
                // and "/zxabc/" does not count as zx.
                List<String> listPaths = Arrays.asList(paths);
                if (listPaths.contains("ask")) {
                    searchTag = "Question";
                    // Only a segment that starts with "lista-" marks the list page; any other ask
                    // URL, such as "/ask/123.html", is treated as a detail page.
                    Pattern p = Pattern.compile("^lista-.*");
                    for (String cons : paths) {
                        if (p.matcher(cons).matches()) {
                            return ANSWER_LIST;
                        }
                    }
                    return TYPE_ANSWER_DETAIL;
                } else if (listPaths.contains("zx") && listPaths.contains("list")) {
                    // "/zx/list/beijing/map/" gives TYPE_ZX_LIST with isZxPage false, so the map
                    // button is made INVISIBLE on the map page that openMap itself builds.
                    if (listPaths.contains("map")) {
                        isZxPage = false;
                    } else {
                        isZxPage = true;
                    }
                    return TYPE_ZX_LIST;
                } else if (listPaths.contains("zx")) {
                    isZxPage = true;
                    return TYPE_ZX_REPORT;
                } else if (listPaths.contains("tuku")) {
                    // Both tuku types set the search tag; a "gaoqing" segment selects the detail
                    // header.
                    searchTag = "Tuku";
                    if (listPaths.contains("gaoqing")) {
                        return TYPE_TUKU_DETAIL;
                    }
                    return TYPE_TUKU;
                } else if (listPaths.contains("wangpu")) {
                    return TYPE_WANGPU;
                }
            }

        }
        // Reached when the path is empty or no segment rule matched. The exact task path gives
        // TYPE_COMMON, a path containing "/zixun/meitu/" gives 0, one containing "/zixun/article/"
        // gives TYPE_ARTICLE, and everything else gives TYPE_MORE.
        if (!TextUtils.isEmpty(path) && ("/zixun/renwu/".equalsIgnoreCase(path) || "/exchange_record/".contains(path) || "/zixun/i/member/information".contains(path))) {
            return TYPE_COMMON;
        } else if (path != null && path.contains("/zixun/meitu/")) {
            return 0;
        } else if (path != null && path.contains("/zixun/article/")) {
            return TYPE_ARTICLE;
        }
        return TYPE_MORE;
    }

    //创建对象
    public static Intent createIntent(Context context, String url) {
        return createIntent(context, getPageTypeByUrl(url), url);
    }

    /**
     * Passing false makes Back close the screen at once instead of stepping through the web view's
     * history.
     */
    public static Intent createIntent(Context context, String url, boolean canGoBack) {
        Intent intent = createIntent(context, getPageTypeByUrl(url), url);
        intent.putExtra(KEY_BACK, canGoBack);
        return intent;
    }

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from an application or
     * service context; starting from an activity keeps the caller's task.
     */
    public static Intent createIntent(Context context, int headType, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(KEY_HEARDER_TYPE, headType);
        intent.putExtra(KEY_URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Swipe-back starts enabled; updateViewsForUrl turns it off for some paths, and nothing
        // else in this class turns it back on.
        setSwipeBackEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // The dimension resource is converted to pixels and truncated to an int.
        headerHeight = (int) activity.getResources().getDimension(R.dimen.header_height);
        // initViews must come first, because loading the URL calls updateViewsForUrl, and that
        // needs webView, lineView and homeButton.
        initViews();
        loadInitialUrl();
    }

    /**
     * Looked up again from each newly inflated header in setupHeader, so it always points at the
     * current header's view.
     */
    protected ImageView homeButton;

    private void updateHomeButton() {
        // The home shortcut appears only when this task holds enough activities: more than 2
        // normally, more than 3 while MyApp.isDebug is true. With 3 activities it is visible when
        // the flag is false and hidden when it is true. The flag is set from shouldRefreshOnResume
        // in shouldOverrideUrlLoading and cleared in onDestroy.
        int taskCount = MyApp.getInstance().countTaskActivities(this);
        boolean isDebug = MyApp.isDebug;
        if (isDebug) {
            if (taskCount > 3) {
                homeButton.setVisibility(View.VISIBLE);
            } else {
                homeButton.setVisibility(View.GONE);
            }
        } else {
            if (taskCount > 2) {
                homeButton.setVisibility(View.VISIBLE);
            } else {
                homeButton.setVisibility(View.GONE);
            }
        }
    }

    private void loadInitialUrl() {
        // Reads the extras, loads the URL, then registers the login receiver that onDestroy
        // unregisters and reports the screen start to the tracker when one exists.
        canGoBack = getIntent().getBooleanExtra(KEY_BACK, true);
        currentUrl = getIntent().getStringExtra(KEY_URL);
        webView.loadUrl(currentUrl);
        updateViewsForUrl(currentUrl);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.selsavex.zixiu.user_login");
        LocalBroadcastManager.getInstance(activity).registerReceiver(loginReceiver, intentFilter);
        ScreenTracker tracker = MyApp.getInstance().getTracker();
        if (tracker != null) {
            tracker.trackScreenStart(currentUrl);
        }
    }

    private void updateViewsForUrl(String url) {
        // The share icon is only ever shown here, never hidden. A "share=Y" query parameter
        // reveals it, except on TYPE_TUKU, where that same view serves as the search button.
        if (rightMapImage != null && !TextUtils.isEmpty(url) && "Y".equals(Uri.parse(url).getQueryParameter("share")) && headerType != TYPE_TUKU)
            rightShareImage.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(url)) {
            String path = Uri.parse(url).getPath();
            if (!TextUtils.isEmpty(path)) {
                // The divider under the header is hidden only on the my-ask, appointment and
                // interaction paths.
                lineView.setVisibility(!path.contains("/ask/my_ask") && !path.contains("/member/appointment") && !path.contains("/information/interaction") ? View.VISIBLE : View.GONE);
                // Matching paths turn swipe-back off for the rest of this activity's life. The
                // profile rule needs only digits after "/zixun/u/", so "/zixun/u/123/" matches and
                // "/zixun/u/abc" does not.
                if (path.matches("^/zixun/u/[0-9]*/?$") || path.contains("/information/interaction") || path.contains("/ask/my_ask") || path.contains("/member/appointment") || path.contains("/zx/list/") || path.contains("/tuku/gaoqing") ||
                        path.contains("/wangpu/shop") || path.contains("/alpic") || path.contains("/sjpic") || path.contains("/rzpic") || path.contains("/zixunUser/my_forum") || path.contains("/tuku/3d")) {
                    setSwipeBackEnabled(false);
                }
            }
        }
        // Runs on every URL change, so the home shortcut follows the current depth of the task.
        updateHomeButton();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Loads the new URL into the existing instance and replaces currentUrl. It keeps
        // headerType and canGoBack, and onPageStarted rebuilds the header once the load begins.
        super.onNewIntent(intent);
        currentUrl = intent.getStringExtra(KEY_URL);
        webView.loadUrl(currentUrl);
        updateViewsForUrl(currentUrl);
        ScreenTracker tracker = MyApp.getInstance().getTracker();
        if (tracker != null) {
            tracker.trackScreenLoaded(currentUrl);
        }
    }

    private FrameLayout headerContainer;

    private void setupHeader() {
        // Throws away the previous header's views before inflating the layout for the current
        // headerType.
        headerContainer.removeAllViews();
        int headerLayoutId = getHeaderLayoutId(headerType);
        // With a null parent, the layout_* attributes on the header's root view are not applied
        // when it is inflated.
        View headerView = getLayoutInflater().inflate(headerLayoutId, null);

        headerContainer.addView(headerView);
        // initHeadViews runs only after the new header is attached, and the listeners and lineView
        // are bound after it, because the old references point at views that were just removed.
        initHeadViews();
        homeButton = (ImageView) findViewById(R.id.heade_left_main);
        setClickListeners();
        lineView = findViewById(R.id.view_line);
        // Visibility and icons are applied per type on the fresh views; leftImage is then always
        // shown and acts as the back button.
        applyHeaderType(headerType);
        if (leftImage != null) {
            leftImage.setVisibility(View.VISIBLE);
            leftImage.setOnClickListener(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Records a real finger-down so shouldOverrideUrlLoading can tell user taps from redirects
        // started by script; that method clears the flag after each intercepted URL.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            userTouched = true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Pending file-upload answers: the array form comes from onShowFileChooser on Lollipop and
     * later, the single form from the older openFileChooser overloads. Each holds at most one
     * request and is emptied in onActivityResult.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private ValueCallback fileCallback;


    private RelativeLayout contentLayout;

    private void initViews() {
        ComponentInjector.setStatusBarColor(this, -1);
        loadingView = (JiaLoadingView) findViewById(R.id.loading_view);
        webView = (ZXWebView) findViewById(R.id.webView);
        webView.setJSFunctionChecker(this);
        webView.setLogoutInterface(this);
        // Lets https pages load http resources. The setting exists only from Lollipop; older
        // WebViews already allow mixed content by default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setOnLoadingStateListener(new ZXWebView.OnLoadingStateListener() {
            // The loading overlay covers only the first load. The first showProgress hides it one
            // second later and clears firstLoad, so later calls do nothing, while hideProgress
            // hides it at once.
            @Override
            public void showProgress() {
                if (firstLoad) {
                    loadingView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingView.setVisibility(View.GONE);
                        }
                    }, 1000L);
                    firstLoad = false;
                }
            }

            @Override
            public void hideProgress() {
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
        contentLayout = (RelativeLayout) findViewById(R.id.layotu_content);
        headerContainer = (FrameLayout) findViewById(R.id.layout_heade_content);
        // Falls back to TYPE_COMMON when the extra is absent, and must be set before setupHeader
        // picks a layout.
        headerType = getIntent().getIntExtra(KEY_HEARDER_TYPE, TYPE_COMMON);
        setupHeader();
        // Kept hidden until updateHomeButton runs for the first URL.
        homeButton.setVisibility(View.GONE);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // currentUrl changes only in loadInitialUrl and onNewIntent, so links are compared
                // with the URL the screen was opened with; only that URL gets the default
                // handling.
                if (!currentUrl.equals(url)) {
                    WebView.HitTestResult hitTestResult = view.getHitTestResult();
                    // Anchor and unknown hit types count as link navigations. For these,
                    // signRedirect is set only for the sign scheme URL, and a navigation with no
                    // touch since the last intercept asks onResume to step back. For example, a
                    // page script that redirects without a touch gives UNKNOWN_TYPE with
                    // userTouched false, so shouldRefreshOnResume becomes true.
                    if (hitTestResult != null && (hitTestResult.getType() == WebView.HitTestResult.UNKNOWN_TYPE ||
                            hitTestResult.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE ||
                            hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                        signRedirect = "zixun://zixun_app/sign".equals(url);
                        shouldRefreshOnResume = !userTouched;
                        MyApp.isDebug = shouldRefreshOnResume;
                    } else if (!userTouched) {
                        shouldRefreshOnResume = true;
                        MyApp.isDebug = shouldRefreshOnResume;
                    }
                    userTouched = false;
                    // Routing order: an http URL containing "target=self" stays in this web view;
                    // otherwise handleZixunUrl or SchemeHandler.handleTel get it, and if neither
                    // takes it, openUrl does. Returning true means the WebView never loads these
                    // URLs by itself.
                    if (!TextUtils.isEmpty(url) && url.startsWith("http") && url.contains("target=self")) {
                        webView.loadUrl(url);
                    } else if (handleZixunUrl(url) || SchemeHandler.handleTel(WebActivity.this, url)) {
                        // already handled
                    } else {
                        openUrl(url);
                    }
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(webView, url);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Every new page rebuilds the header from its own URL, so icons a previous page
                // set, such as collect or share, are discarded.
                super.onPageStarted(view, url, favicon);
                if (!TextUtils.isEmpty(url)) {
                    headerType = getPageTypeByUrl(url);
                    setupHeader();
                    applyHeaderType(headerType);
                }
                updateViewsForUrl(url);
                ScreenTracker tracker = MyApp.getInstance().getTracker();
                if (tracker != null) {
                    tracker.trackScreenLoaded(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Asks the page whether it defines showTukuSearchFn and reports the answer through
                // the JiaApp object, which decides whether the filter button shows.
                webView.invokeJs("if(typeof showTukuSearchFn=='function'){JiaApp.filterChecked(true);} else {JiaApp.filterChecked(false);}");
                // Injects a share helper script into the page head after every load.
                webView.invokeJs("elScript=document.createElement(\"script\");elScript.src=\"http://static.cdn.example/js/mobile/app_handle/share_inject.js\";elScript.type=\"text/javascript\";document.head.appendChild(elScript);");
                webView.invokeJs("if(typeof(shareCallback)!='undefined'){JiaApp.share3(分享,分享,分享,分享,分享,分享);}");
                String path = Uri.parse(url).getPath();
                if (!TextUtils.isEmpty(path)) {
                    // The task page gets a text button for exchange records, which onClick opens
                    // through heade_right_text.
                    if (rightText != null && path.equalsIgnoreCase("/zixun/renwu/")) {
                        rightText.setText(R.string.exchange_records);
                        rightText.setOnClickListener(WebActivity.this);
                    }
                }
                // The title is left alone when the page has no title or its title matches the
                // site-address pattern. The early returns below skip the updateHomeButton call at
                // the end.
                if (!TextUtils.isEmpty(view.getTitle()) && !view.getTitle().matches("^news.site.example/.*$") && titleText != null) {
                    if (headerType == ANSWER_LIST) {
                        titleText.setText(getString(R.string.answer_title));
                        return;
                    } else if (headerType == TYPE_ANSWER_DETAIL) {
                        return;
                    } else if (headerType == TYPE_ZX_LIST) {

                        String title = view.getTitle();
                        // Separators replaced by spaces: comma, hyphen, underscore, pipe,
                        // full-width comma, em dash, ideographic full stop and dot. For example
                        // "装修案例_网站" becomes "装修案例 网站", is cut at index 4, and gives "装修案例".
                        String reg = ",|-|_|\\||，|—|。|[.]";
                        title = title.replaceAll(reg, " ").trim();
                        if (!TextUtils.isEmpty(title)) {
                            int index = title.indexOf(" ");
                            // After trim the first character is not a space, so index is -1 when
                            // nothing separates words, and the whole title is kept.
                            if (index > 0) {
                                title = title.substring(0, index);
                            }
                        }
                        titleText.setText(title);
                        return;
                    } else {
                        String title = view.getTitle();
                        String reg = ",|-|_|\\||，|—|。|[.]";
                        title = title.replaceAll(reg, " ").trim();
                        if (!TextUtils.isEmpty(title)) {
                            int index = title.indexOf(" ");
                            if (index > 0) {
                                title = title.substring(0, index);
                            }
                        }
                        titleText.setText(title);
                        // TYPE_MORE pages whose URL contains "shaijia" hide the title;
                        // applyHeaderType shows it again on the next page start.
                        if (headerType == TYPE_MORE) {
                            if (url.contains("shaijia")) {
                                titleText.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                updateHomeButton();
            }


        });
        // All three legacy overloads and onShowFileChooser start the picker with request code 10,
        // so onActivityResult can route the result back.
        webView.setWebChromeClient(new FileWebChromeClient() {


            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooser(uploadMsg, "*/*");
            }

            @Override
            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                // Answers a still-pending request with null before replacing it, so the earlier
                // file input on the page is not left waiting.
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                }
                fileCallback = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType(acceptType);
                startActivityForResult(Intent.createChooser(intent, "选择文件"), 10);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                }
                fileCallback = uploadFile;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType(acceptType);
                startActivityForResult(Intent.createChooser(intent, "选择文件"), 10);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // From Lollipop, the picker intent is built from the page's FileChooserParams. If
                // no app can handle it, the callback is cleared and false is returned, and the
                // user sees a toast.
                Logger.debug(tag, "Thread4---->" + Thread.currentThread());
                if (WebActivity.this.filePathCallback != null) {
                    WebActivity.this.filePathCallback.onReceiveValue(null);
                }
                WebActivity.this.filePathCallback = filePathCallback;

                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, 10);
                } catch (ActivityNotFoundException ignore) {
                    WebActivity.this.filePathCallback = null;
                    ToastUtils.show("没有找到文件选择程序");
                    return false;
                }
                return true;
            }

        });
        //无网络连接
        errorView = (JiaNetWorkErrorView)findViewById(R.id.error_view);
        // The retry button reloads whatever page the web view currently holds.
        errorView.setOnRefreshClickListener(new JiaNetWorkErrorView.OnRefreshClickListener(){
            @Override
            public void refreshClick() {
                webView.reload();
            }
        });
        webView.setOnWebViewLodingListener(new ZXWebView.OnWebViewLodingListener() {
            @Override
            public void onLodingState(ZXWebView webView, int newProgress, boolean isError, boolean isFinished) {
               // After a load finishes, the error view is shown only if signRedirect is set and
               // the load reported an error; in every other case it is hidden.
               if(isFinished){
                   if (!signRedirect) {
                       errorView.setVisibility(View.GONE);
                   } else {
                       errorView.setVisibility(isError?View.VISIBLE:View.GONE);
                   }
               }
            }
        });
    }

    /**
     * The main top bar serves 0, TYPE_SEARCH, the zx, tuku and wangpu types and TYPE_ARTICLE.
     * Answer detail and answer list have their own layouts, and TYPE_MORE, TYPE_COMMON and unknown
     * values use the general one.
     */
    private int getHeaderLayoutId(int headerType) {
        int headerLayoutId;
        switch (headerType) {
            case 0:
            case TYPE_SEARCH:
            case TYPE_ZX_LIST:
            case TYPE_ZX_REPORT:
            case TYPE_TUKU:
            case TYPE_TUKU_DETAIL:
            case TYPE_WANGPU:
            case TYPE_ARTICLE:
                headerLayoutId = R.layout.include_web_topbar_main;
                break;
            case TYPE_ANSWER_DETAIL:
                headerLayoutId = R.layout.include_web_topbar_answer_detail;
                break;
            case TYPE_MORE:
                headerLayoutId = R.layout.include_web_topbar_general;
                break;
            case ANSWER_LIST:
                headerLayoutId = R.layout.include_web_topbar_answer_list;
                break;
            default:
                headerLayoutId = R.layout.include_web_topbar_general;
                break;
        }
        return headerLayoutId;
    }

    private void setClickListeners() {
        // Each header layout contains only some of these views, so absent ones are null and
        // skipped; the ones present all report to onClick.
        if (rightShareImage != null) {
            rightShareImage.setOnClickListener(this);
        }
        if (homeButton != null) {
            homeButton.setOnClickListener(this);
        }
        if (rightSearchImage != null) {
            rightSearchImage.setOnClickListener(this);
        }
        if (leftSelectImage != null) {
            leftSelectImage.setOnClickListener(this);
        }
        if (rightMapImage != null) {
            rightMapImage.setOnClickListener(this);
        }
        if (rightQuizText != null) {
            rightQuizText.setOnClickListener(this);
        }
        if (searchEditText != null) {
            searchEditText.setOnClickListener(this);
        }
    }

    /**
     * Protected so a subclass can change where links go when they are not handled in place.
     */
    protected void openUrl(String url) {
        UrlRouter.navigate(this, url);
    }

    /**
     * firstLoad is a one-shot flag for the overlay; signRedirect records whether the last
     * intercepted link was the sign URL and is read by the error listener and onResume;
     * userTouched is set by dispatchTouchEvent.
     */
    private boolean firstLoad = true;
    private boolean signRedirect = false;
    private boolean userTouched = false;

    private void applyHeaderType(int headerType) {
        // Works on the views of the currently inflated header, where most lookups may be null. The
        // answer-detail branch expects rightShareImage, TYPE_MORE expects leftImage and
        // layout_heade, and the default branch expects headLayout and leftImage.
        switch (headerType) {
            case 0:
            // For meitu and article pages, the map slot becomes the collect button, and onClick
            // sends it to toggleCollect or to sign-in. Share stays hidden until shareCheck or a
            // share=Y URL reveals it.
            case TYPE_ARTICLE:
                if (titleText != null) {
                    titleText.setVisibility(View.GONE);
                }
                if (rightMapImage != null) {
                    rightMapImage.setVisibility(View.VISIBLE);
                    rightMapImage.setImageResource(R.drawable.ic_collect_web);
                }
                if(rightShareImage!=null){
                    rightShareImage.setImageResource(R.drawable.ic_share);
                }
                if (leftSelectImage != null) {
                    leftSelectImage.setVisibility(View.GONE);
                }
                if (rightShareImage != null) {
                    rightShareImage.setVisibility(View.GONE);
                }
                break;
            case TYPE_ANSWER_DETAIL:
                if (answerDetailLayout != null) {
                    answerDetailLayout.setVisibility(View.VISIBLE);
                }
               rightShareImage.setVisibility(View.VISIBLE);
                if (rightQuizText != null) {
                    rightQuizText.setVisibility(View.GONE);
                }
                if (rightSearchImage != null) {
                    rightSearchImage.setVisibility(View.GONE);
                }
                if (titleText != null) {
                    titleText.setVisibility(View.GONE);
                }
                break;
            // Sets up a white header with a back icon and dark title, then falls through so
            // TYPE_MORE also gets the answer-list buttons.
            case TYPE_MORE:
                findViewById(R.id.layout_heade).setBackgroundColor(ContextCompat.getColor(this, R.color.color_white));
                leftImage.setImageResource(R.drawable.ic_back);
                if (titleText != null) {
                    titleText.setVisibility(View.VISIBLE);
                    titleText.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
                }
                // falls through to the answer list setup
            case ANSWER_LIST:
                if (answerDetailLayout != null) {
                    answerDetailLayout.setVisibility(View.GONE);
                }
               if(rightShareImage!=null){
                   rightShareImage.setVisibility(View.GONE);
               }
                if (rightQuizText != null) {
                    rightQuizText.setVisibility(View.VISIBLE);
                }
                if (rightSearchImage != null) {
                    rightSearchImage.setVisibility(View.VISIBLE);
                }
                if (titleText != null) {
                    titleText.setVisibility(View.VISIBLE);
                }
                break;
            case TYPE_ZX_LIST:
                // The map icon is first shown and then overridden by isZxPage. INVISIBLE keeps the
                // icon's space in the header, while GONE would give it up.
                if (leftSelectImage != null) {
                    leftSelectImage.setVisibility(View.GONE);
                }
                if (rightMapImage != null) {
                    rightMapImage.setImageResource(R.drawable.ic_map);
                    rightMapImage.setVisibility(View.VISIBLE);
                }
                if (titleText != null) {
                    titleText.setVisibility(View.VISIBLE);
                }
                if (rightShareImage != null) {
                    rightShareImage.setVisibility(View.GONE);
                }
                if (rightMapImage != null) {
                    if (isZxPage) {
                        rightMapImage.setVisibility(View.VISIBLE);
                    } else {
                        rightMapImage.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case TYPE_ZX_REPORT:
                if (leftSelectImage != null) {
                    leftSelectImage.setVisibility(View.GONE);
                }
                if (rightMapImage != null) {
                    rightMapImage.setVisibility(View.GONE);
                    rightMapImage.setImageResource(R.drawable.ic_collect_web);
                }
                if (rightShareImage != null) {
                    rightShareImage.setVisibility(View.GONE);
                }
                break;
            case TYPE_TUKU:
                // On tuku pages the share slot carries a search icon, and onClick sends it to
                // openSearch. shareCheck and updateViewsForUrl both skip TYPE_TUKU, so they leave
                // this slot hidden.
                if (titleText != null) {
                    titleText.setVisibility(View.VISIBLE);
                }
                if (rightMapImage != null) {
                    rightMapImage.setVisibility(View.GONE);
                }
                if (leftSelectImage != null) {
                    leftSelectImage.setVisibility(View.GONE);
                }
                if (rightShareImage != null) {
                    rightShareImage.setVisibility(View.GONE);
                    rightShareImage.setImageResource(R.drawable.ic_search);
                }
                break;
            case TYPE_TUKU_DETAIL:
                if (titleText != null) {
                    titleText.setVisibility(View.GONE);
                }
                if (rightMapImage != null) {
                    rightMapImage.setVisibility(View.GONE);
                    rightMapImage.setImageResource(R.drawable.ic_collect_web);
                }
                if (rightShareImage != null) {
                    rightShareImage.setImageResource(R.drawable.ic_share);
                }
                if (leftSelectImage != null) {
                    leftSelectImage.setVisibility(View.GONE);
                }
                if (rightShareImage != null) {
                    rightShareImage.setVisibility(View.GONE);
                }
                break;
            default:
                // Covers TYPE_COMMON, TYPE_SEARCH and unknown values. updateViewsForUrl runs after
                // this on page start and sets the divider again from the path, so hiding it here
                // lasts only until then.
                headLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.color_white));
                leftImage.setImageResource(R.drawable.ic_back);
                if (titleText != null) {
                    titleText.setVisibility(View.VISIBLE);
                    titleText.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
                }
                findViewById(R.id.view_line).setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // goBack only starts the navigation, so the header applied here comes from getUrl at this
        // moment. onPageStarted for the earlier page rebuilds the header again later.
        if (webView.canGoBack() && canGoBack) {
            webView.goBack();
            if (!TextUtils.isEmpty(webView.getUrl()))
                applyHeaderType(getPageTypeByUrl(webView.getUrl()));
            updateViewsForUrl(webView.getUrl());
        } else {
            try {
                // Errors from hiding the keyboard are ignored so that closing the screen still
                // goes ahead.
                KeyboardUtils.hideKeyboard(this);
            } catch (Exception e) {
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The share slot acts as search on tuku pages. The map slot opens the map on zx lists and
        // toggles collect or asks for sign-in on meitu and article pages; on other types it does
        // nothing.
        switch (v.getId()) {
            case R.id.heade_left_img:
                onBackPressed();
                break;
            case R.id.heade_left_main:
                startActivity(HomeActivity.newIntent(this));
                break;
            case R.id.heade_right_share:
                if (headerType == TYPE_TUKU) {
                    openSearch();
                } else {
                    shareContent();
                }
                break;
            case R.id.heade_left_select:
                showSearchFilter();
                break;
            case R.id.heade_right_map:
                if (headerType == TYPE_ZX_LIST) {
                    openMap();
                } else if (headerType == 0 || headerType == TYPE_ARTICLE) {
                    if (DataManager.isLogin()) {
                        toggleCollect();
                    } else {
                        onSign();
                    }
                }
                break;
            case R.id.heade_right_quiz:
                openQuestion();
                break;
            case R.id.heade_right_search:
                openSearch();
                break;
            case R.id.et_search:
                openSearch();
                break;
            case R.id.heade_right_text:
                // launch classifies this URL like any other, which decides the header the new
                // screen gets.
                launch(this, "http://news.site.example/zixunRenwu/exchange_record/");
                break;
        }
    }

    private void shareContent() {
        try {
            // Calls the page's own share function; any exception is printed and otherwise ignored.
            webView.invokeJs("appShareFn()");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void showSearchFilter() {
        // Runs the page's filter function, whose existence onPageFinished checked through
        // filterCheck.
        webView.invokeJs("showTukuSearchFn()");
    }

    private void openQuestion() {
        UrlRouter.navigate(this, "http://news.site.example/ask/question/");
    }

    private void openSearch() {
        // Posts the current searchTag, "SEARCH_TAG_HOME" until a question or tuku URL is
        // classified, to the app-wide RxBus for whatever handles search.
        RxBus.getInstance().post(new StringEvent(searchTag));
    }

    private void openMap() {
        // The city pinyin from DataManager fills the map path, and that path classifies as
        // TYPE_ZX_LIST with isZxPage false.
        launch(this, "http://news.site.example/zx/list/" + DataManager.getCityPinyin() + "/map/");
    }

    private boolean collected = false;

    private void toggleCollect() {
        // Tells the page to uncollect or collect according to the local flag, then flips the flag
        // and the icon through collectCheck when the user is logged in.
        if (collected) {
            webView.invokeJs("missCo()");
        } else {
            webView.invokeJs("saveCo()");
        }
        if (DataManager.isLogin()) {
            collectCheck(!collected);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // When no login broadcast has arrived, a pending no-touch navigation steps back once
        // through onGoBack, and the flag is cleared. After a login that followed the sign
        // redirect, the original URL is reloaded instead. The views are refreshed from the web
        // view's URL 500 ms later.
        if (null != webView) {
            if(!loggedIn){
                if(shouldRefreshOnResume){
                    onGoBack();
                    shouldRefreshOnResume = false;
                }
            }else if(signRedirect){
                webView.loadUrl(currentUrl);
            }
            webView.onResume();
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateViewsForUrl(webView.getUrl());
                }
            }, 500);
        }
    }

    @Override
    protected void onPause() {
        if (null != webView) {
            // Pauses the web view before the activity's own pause.
            webView.onPause();

        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (webView != null) {
            webView.onStop();
        }
    }


    @Override
    protected void onDestroy() {
        if (null != webView) {
            // Detaches the web view from its parent before clearing and destroying it, unregisters
            // the login receiver, and resets the global MyApp.isDebug that
            // shouldOverrideUrlLoading sets.
            if (webView.getParent() != null && webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.setFocusable(true);
            webView.removeAllViews();
            webView.clearHistory();
            webView.destroy();
        }
        if (loginReceiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(loginReceiver);
        }
        MyApp.isDebug = false;
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Set when a link navigation happens without a touch, and used up once in onResume.
     */
    private boolean shouldRefreshOnResume;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // For code 10, the Lollipop callback wins: parseResult turns the result into a Uri array,
        // or null on cancel. The legacy callback gets the intent's data Uri, or null. In either
        // case the stored callback is cleared after answering.
        if (requestCode == 10) {
            if (filePathCallback != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Uri[] result = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
                    filePathCallback.onReceiveValue(result);
                }
                filePathCallback = null;
            } else if (fileCallback != null) {
                Uri result = (intent == null ? null : intent.getData());
                fileCallback.onReceiveValue(result);
                fileCallback = null;
            }
        }
        // On success the screen closes and a new one opens for the URL returned in EXTRA_TEXT,
        // classified again from that URL.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                String url = intent.getStringExtra(Intent.EXTRA_TEXT);
                finish();
                startActivity(createIntent(this, url));
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onGoBack() {
        // Goes through onBackPressed, so canGoBack and the web history still decide whether the
        // screen closes.
        onBackPressed();
    }

    @Override
    public void onSign() {
        // Leaves the sign-in flow to the base class.
        super.onSign();
    }

    @Override
    public void filterCheck(final boolean isVisible) {
        // Bridge calls can arrive off the UI thread, so the filter button's visibility is set
        // inside runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (leftSelectImage != null) {
                    if (isVisible) {
                        leftSelectImage.setVisibility(View.VISIBLE);
                    } else {
                        leftSelectImage.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void collectCheck(final boolean isCollected) {
        // Only acts while logged in. It forces headerType to 0 so map-slot clicks toggle collect,
        // and it swaps the icon. For example, true shows ic_collected, and the next tap calls
        // missCo followed by collectCheck(false).
        if (DataManager.isLogin()) {
            this.collected = isCollected;
            headerType = 0;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (rightMapImage != null) {
                        if (rightMapImage.getVisibility() == View.GONE) {
                            rightMapImage.setVisibility(View.VISIBLE);
                        }
                        if (isCollected) {
                            rightMapImage.setImageResource(R.drawable.ic_collected);
                        } else {
                            rightMapImage.setImageResource(R.drawable.ic_collect_web);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void shareCheck(final boolean isVisible) {
        // The check on headerType runs on the UI thread when the runnable executes. Tuku pages are
        // skipped because their share slot is the search button.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(rightShareImage != null){
                    if(isVisible){
                        if(headerType != TYPE_TUKU)
                        rightShareImage.setVisibility(View.VISIBLE);
                    }else {
                        if(headerType != TYPE_TUKU)
                        rightShareImage.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void closeActivity() {
        // Injects the logout script, drops the back history and finishes the screen.
        webView.invokeJs("elScript=document.createElement(\"script\");elScript.src=\"http://static.cdn.example/js/mobile/app_handle/app_loginout.js\";elScript.type=\"text/javascript\";document.head.appendChild(elScript);");
        webView.clearHistory();
        finish();
    }
}
