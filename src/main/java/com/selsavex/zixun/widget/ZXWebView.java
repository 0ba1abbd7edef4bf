/*
 * Builds a WebView set up for the app's own pages. It turns on JavaScript, appends device and app
 * details to the User-Agent, exposes native objects to page scripts, and sends identifying headers
 * and a login cookie with each top-level URL load. initWebView installs its own client and chrome
 * wrappers once, and the public setWebViewClient and setWebChromeClient only swap the delegates
 * inside them, so the load tracking always runs. That tracking keeps newProgress, isError and
 * isFinished and reports all three together to OnWebViewLodingListener on each event. Scripts
 * passed to invokeJs are queued on a main-looper Handler and run in handleMessage.
 */
package com.selsavex.zixun.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewConfiguration;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvanex.Logger;
import com.common.android.base.util.DeviceUtils;
import com.common.android.base.util.NetworkUtil;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.model.webView.DeviceInfo;
import com.selsavex.zixun.model.webView.Interactive;
import com.selsavex.zixun.model.webView.NativeApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的WebView
 */
public class ZXWebView extends WebView implements Handler.Callback{

	private final String TAG = getClass().getSimpleName();

	/** 执行js方法 */
	public static final int MW_INVOKE_JS = 1;

	/**
	 * Bound to the main looper with this view as its callback, so scripts queued from any thread
	 * run in handleMessage on the UI thread.
	 */
	private Handler handler;
	
	private OnLoadingStateListener listener;
	
	private WebChromeClientWrapper chromeClientWrapper;
	
	private WebViewClientWrapper clientWrapper;
	
	/**
	 * Last value from onProgressChanged, 0 to 100; it is not reset on page start, so onPageStarted
	 * reports the previous page's value.
	 */
	private int newProgress;

	/**
	 * Cleared on every page start and set by onReceivedError; isFinished below is cleared the same
	 * way and set by onPageFinished.
	 */
	private boolean isError = false;
	
	private boolean isFinished = false;
	
	private OnWebViewLodingListener onWebViewLodingListener;
	
	/**
	 * When true, page start asks OnLoadingStateListener to show progress; hiding does not check
	 * it.
	 */
	private boolean loding = true;
	
	private DeviceInfo deviceInfo;

	/**
	 * Set by onStop and never cleared, so onResume calls the page's onPageResume() only on resumes
	 * after the first onStop.
	 */
	private boolean isPageResume = false;

	/**
	 * Only stored and handed out through the getter; this class never calls it.
	 */
	private JSFunctionChecker mJSFunctionChecker;

	/** User-Agent 分隔符 */
	private static final String DEPART_SEPARATOR = "/";

	LogoutInterface mLogoutInterface;

	public void setOnLoadingStateListener(OnLoadingStateListener onLodingStopListener) {
		listener = onLodingStopListener;
	}
	public ZXWebView(Context context) {
		super(context);
		handler = new Handler(Looper.getMainLooper(), this);
	    initWebView(context);
	}

	public ZXWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new Handler(Looper.getMainLooper(), this);
	    initWebView(context);
	}

	public ZXWebView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		handler = new Handler(Looper.getMainLooper(), this);
		initWebView(context);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isPageResume)
			try {
				// Goes through the overridden loadUrl(String), so this javascript: URL also gets
				// the login cookie and the app headers.
				loadUrl("javascript:onPageResume()");
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	public void onStop() {
		isPageResume = true;
	}

	private void initWebView(Context context) {
		
		// JavaScript must be on for the injected interfaces and invokeJs; a failure here is only
		// printed and setup carries on.
		try {
			@SuppressWarnings("deprecation")
			@SuppressLint("SetJavaScriptEnabled") WebSettings settings = getSettings();
			settings.setJavaScriptEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String userAgent =getSettings().getUserAgentString();

		// Segments are joined with "/" and the optional ones are skipped when empty; on a
		// 1920x1080 screen the tail reads like
		// /<imei>/1920*1080/<network>/<extra>/ZXTTAPP/1.9.4/<channel>.
		StringBuilder sb = new StringBuilder(userAgent);
		if (!TextUtils.isEmpty(DataManager.getImei())) {
			sb.append(DEPART_SEPARATOR).append(DataManager.getImei());
		}

		// Height comes first, joined to width by "*".
		sb.append(DEPART_SEPARATOR).append(context.getResources().getDisplayMetrics().heightPixels);
		sb.append("*").append(context.getResources().getDisplayMetrics().widthPixels);
		sb.append(DEPART_SEPARATOR).append(NetworkUtil.getNetworkType(context));
		if (!TextUtils.isEmpty(DataManager.getUserAgentExtra())) {
			sb.append(DEPART_SEPARATOR).append(DataManager.getUserAgentExtra());
		}
		sb.append(DEPART_SEPARATOR).append("ZXTTAPP").append(DEPART_SEPARATOR).append("1.9.4");
		sb.append(DEPART_SEPARATOR).append(DataManager.getChannel(true));
		userAgent = sb.toString();
		getSettings().setUserAgentString(userAgent);



		// Wide viewport honours the page's viewport meta tag; DOM storage, database and app cache
		// let pages keep local data between loads.
		getSettings().setUseWideViewPort(true);
		getSettings().setDomStorageEnabled(true);
		getSettings().setDatabaseEnabled(true);
		getSettings().setAppCacheEnabled(true);
		getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);

		// Page scripts reach these objects as Device, JiaApp and Touch, each built with this view;
		// the DeviceInfo instance is also kept for getDeviceInfo.
		deviceInfo=new DeviceInfo(this);
		addJavascriptInterface(deviceInfo, "Device");
		
		NativeApi nativeApi = new NativeApi(this);
		addJavascriptInterface(nativeApi, "JiaApp");

		Interactive interactive = new Interactive(this);
		addJavascriptInterface(interactive,"Touch");
		// The static setter exists from KitKat on and turns off remote debugging of page contents
		// for all WebViews in the process.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			ZXWebView.setWebContentsDebuggingEnabled(false);
		}
		
		// Calls super directly because this class's setWebViewClient only swaps the delegate; the
		// wrapper itself has to be installed here, once.
		super.setWebViewClient(clientWrapper = new WebViewClientWrapper(){
			
			@Override
			public void onPageFinished(WebView view, String url) {
				// super hands the event to any delegate set through setWebViewClient before the
				// local state changes.
				super.onPageFinished(view, url);
				isFinished = true;
				if(onWebViewLodingListener != null)
					onWebViewLodingListener.onLodingState((ZXWebView)view, newProgress, isError, isFinished);

				// After every finished load the scaled touch slop is sent to the page as a quoted
				// string, e.g. 16 becomes initTouchSlop('16'); the page must define initTouchSlop.
				ViewConfiguration vc = ViewConfiguration.get(getContext());
				int touchslop = vc.getScaledTouchSlop();
				invokeJs("initTouchSlop(" + "'" + touchslop + "'" + ")");

			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Only marks the error; isFinished is left alone, and onPageFinished can still
				// follow and set it.
				isError = true;
				if(onWebViewLodingListener != null)
					onWebViewLodingListener.onLodingState((ZXWebView)view, newProgress, isError, isFinished);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// A new navigation clears both flags before reporting, so listeners see a fresh
				// in-progress state.
				isFinished = false;
				isError = false;
				if(onWebViewLodingListener != null)
					onWebViewLodingListener.onLodingState((ZXWebView)view, newProgress, isError, isFinished);
				if(loding) {
					if(listener != null)
						listener.showProgress();
				}
			}
			
		});
		super.setWebChromeClient(chromeClientWrapper = new WebChromeClientWrapper(){
			
			/*
			 * 这段代码主要用来处理Js的Alert，类似Js的Alert功能
			 */
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				
				// The dialog is shown only when the wrapper's own handling returns false; true is
				// always returned, so the WebView never shows its default alert and the JsResult
				// must be settled by this dialog.
				if (!super.onJsAlert(view, url, message, result)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
					builder.setTitle("提示");
					builder.setMessage(message);
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									result.confirm();
								}
							});
					// Dismissing the dialog without the button still settles the JsResult, so the
					// page script is released either way.
					builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							result.cancel();
						}
					});
					builder.show();
				}
				return true;
			}
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				
				// Stored on the outer view so the client hooks report the latest value too.
				ZXWebView.this.newProgress = newProgress;
				
				if(onWebViewLodingListener != null)
					onWebViewLodingListener.onLodingState((ZXWebView)view, newProgress, isError, isFinished);
				// The indicator hides once progress passes 50 (e.g. at 51), not at finish; every
				// later update calls hideProgress again.
				if(newProgress > 50) {
					if(listener != null)
						listener.hideProgress();
				}
				
			}
			
			@Override
			public void onGeolocationPermissionsShowPrompt(final String origin,
                                                           final GeolocationPermissions.Callback callback) {
				// Each choice, cancel included, answers the callback; the last false means the
				// decision is not retained for later requests.
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				builder.setTitle("提示");
				builder.setMessage(origin + " 请求获取您的位置信息");
				builder.setPositiveButton("允许",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(origin, true, false);
							}
						});
				builder.setNegativeButton("拒绝",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(origin, false, false);
							}
						});
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						callback.invoke(origin, false, false);
					}
				});
				builder.show();
				// The wrapper's own handling also runs, with the same callback, after the dialog
				// is shown.
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}
		});
	}
	
	@Override
	public void loadUrl(String url) {
		Logger.debug(TAG, " -->>>-- loadUrl:" + url);
		//set cookie
		if (DataManager.isLogin() ) {
			// While logged in, the user id cookie is set on the leading-dot domain, covering its
			// subdomains, before every load.
			CookieManager.getInstance().setCookie(".selsavex.com", "www_jia_user_id=" + DataManager.getId());
		}

		// A fresh map is filled by createHeader; 10 is only an initial capacity and the map grows
		// to hold all thirteen headers.
		loadUrl(url, new HashMap<String, String>(10));
	}
	
	public void reload(){
		//set cookie
		if (DataManager.isLogin() ) {
			// Refreshes the cookie before reloading; this path never calls createHeader.
			CookieManager.getInstance().setCookie(".selsavex.com", "www_jia_user_id=" + DataManager.getId());
		}
		super.reload();
		Logger.debug(TAG, " -->>>-- loadUrl:" + getUrl());
	}
	
	@Override
	public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
		// createHeader writes into the caller's map, so same-named keys the caller gave are
		// overwritten and the map stays modified afterwards.
		createHeader(additionalHttpHeaders);
		super.loadUrl(url, additionalHttpHeaders);
		Logger.debug(TAG, " -->>>-- loadUrl:" + url);

	}

	/**
	 * 设置header
	 * @param additionalHttpHeaders
	 */
	private void createHeader(Map<String, String> additionalHttpHeaders) {
		// Identity, app and device values go out as plain headers on every load; TimeStamp is
		// wall-clock milliseconds read at call time.
		additionalHttpHeaders.put("from-app","Y");
		additionalHttpHeaders.put("userId",DataManager.getId());
		additionalHttpHeaders.put("sessionId", DataManager.getSessionId());
		additionalHttpHeaders.put("appId", "818");
		additionalHttpHeaders.put("appVersion","1.9.4");
		additionalHttpHeaders.put("appChannel",DataManager.getChannel(true));
		// Sends the SDK level after the prefix, e.g. "Android/28".
		additionalHttpHeaders.put("devicePlatform","Android/" + Build.VERSION.SDK_INT);
		additionalHttpHeaders.put("deviceId",DataManager.getImei());
		additionalHttpHeaders.put("deviceIMEI",DeviceUtils.getImei(getContext()));
		additionalHttpHeaders.put("TimeStamp",System.currentTimeMillis()+"");
		additionalHttpHeaders.put("screenHeight",DataManager.getScreenHeight());
		additionalHttpHeaders.put("screenWidth",DataManager.getScreenWidth());
		additionalHttpHeaders.put("packageName","com.selsavex.zixun");
	}

	@SuppressWarnings("deprecation")
	public boolean handleMessage(Message msg) {
		// Only MW_INVOKE_JS is handled, with the script string that invokeJs put in msg.obj.
		switch (msg.what) {
		case MW_INVOKE_JS:
			String js = (String) msg.obj;
			// evaluateJavascript exists from KitKat on; if it throws, the script is retried as a
			// javascript: URL, which older versions always use.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				try {
					evaluateJavascript(js, null);
				} catch (Throwable e) {
					Logger.errorWithCause(TAG, e.getMessage(), e);
					loadUrl("javascript:" + js);
				}
			
			} else {
				loadUrl("javascript:" + js);
			}
			
			break;
		}
		// Returning false lets the Handler run its own handleMessage next, which does nothing for
		// a plain Handler.
		return false;
	}
	
	private OnScrollChanged onScrollChanged;
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if(onScrollChanged != null) {
			// Bottom means the scaled content height is within 3 px of the visible bottom: content
			// 1000 at scale 1.5 gives 1500, height 800 plus scrollY 698 gives 1498, difference 2,
			// so bottom.
			boolean isReachBottom = (Math.abs(getContentHeight() * getScale() - (getHeight() + getScrollY())) < 3);
			boolean isReachTop = (getScrollY() == 0);
			
			if(isReachBottom || isReachTop) {
				// At either edge the vertical delta is reported as 1 whatever the real movement
				// was; the horizontal delta is always l - oldl.
				onScrollChanged.onScrollChanged(l - oldl, 1);
			} else {
				onScrollChanged.onScrollChanged(l - oldl, t - oldt);
			}
		}
	}
	
	public interface OnScrollChanged {
		public void onScrollChanged(int l, int t);
	}
	
	public void setOnScrollChanged(OnScrollChanged onScrollChanged) {
		this.onScrollChanged = onScrollChanged;
	}
	
	@Override
	public void setWebChromeClient(WebChromeClient client) {
		// chromeClientWrapper is built in initWebView during construction, so the given client
		// becomes its delegate instead of replacing it.
		chromeClientWrapper.setChromeClient(client);
	}
	
	@Override
	public void setWebViewClient(WebViewClient client) {
		// The client becomes the wrapper's delegate; null brings back the default WebViewClient
		// behavior while the local tracking keeps running.
		clientWrapper.setWebClient(client);
	}
	
	public interface OnWebViewLodingListener {
		/**
		 * Called after page start, every progress update, page finish and load error, each time
		 * with all three current values.
		 */
		public void onLodingState(ZXWebView view, int progress, boolean isError, boolean isFinished);
	}
	
	public boolean isLoding() {
		return loding;
	}
	
	public void setLoding(boolean loding) {
		this.loding = loding;
	}
	
	public void setOnWebViewLodingListener(OnWebViewLodingListener listener) {
		this.onWebViewLodingListener = listener;
	}

	public void invokeJs(String javascript) {
		if(!TextUtils.isEmpty(javascript)) {
			// Null or empty scripts are dropped; others are queued, so they run after the current
			// main-thread work even when called on the main thread.
			handler.sendMessage(handler.obtainMessage(MW_INVOKE_JS, javascript));
		}
	}
	
	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public void setLogoutInterface(LogoutInterface mLogoutInterface){
		this.mLogoutInterface = mLogoutInterface;
	}

	public LogoutInterface getLogoutInterface() {
		return mLogoutInterface;
	}

	public interface LogoutInterface{
		void closeActivity();
	}

	public void setJSFunctionChecker(JSFunctionChecker checker) {
		this.mJSFunctionChecker = checker;
	}

	public JSFunctionChecker getJSFunctionChecker() {
		return mJSFunctionChecker;
	}

	public interface JSFunctionChecker {
		void shareCheck(boolean isclosePages);
		void collectCheck(boolean isclosePages);
		void filterCheck(boolean isclosePages);
	}

	/**
	 * showProgress fires at page start only while loding is true; hideProgress fires on any
	 * progress update above 50.
	 */
	public interface OnLoadingStateListener {
		void showProgress();
		void hideProgress();
	}
}
