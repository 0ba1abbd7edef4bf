/*
 * Shows a web page in a ZXWebView under the shared header. The page and header are set from the
 * launching Intent's "url", "title" and "textColor" extras. onCreate calls initHeadViews, which
 * fills the inherited leftImage, titleText and headLayout fields, before initViews uses them.
 * setupFromIntent runs at creation and again from onNewIntent, so a reused instance restyles its
 * header and loads the new URL. The activity's resume, pause, stop and destroy callbacks are
 * passed on to the web view.
 */
package com.selsavex.zixun.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.selsavex.common.ui.ComponentInjector;
import com.selsavex.zixun.R;
import com.selsavex.zixun.activity.base.HeadActivity;
import com.selsavex.zixun.widget.ZXWebView;

public class MyWebActivity extends HeadActivity implements View.OnClickListener{

    private ZXWebView webView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ComponentInjector.setTranslucentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myweb);
        // Must come before initViews, which uses the header fields this call fills in.
        initHeadViews();
        initViews();
    }

    private void initViews() {
        leftImage.setVisibility(View.VISIBLE);
        leftImage.setOnClickListener(this);
        progressBar = (ProgressBar)findViewById(R.id.progress_bar);
        webView = (ZXWebView)findViewById(R.id.webView);
        // ZXWebView reports its loading state through this listener, which shows the progress bar
        // while a page loads and hides it afterwards.
        webView.setOnLoadingStateListener(new ZXWebView.OnLoadingStateListener() {
            @Override
            public void showProgress() {
                progressBar.setVisibility(View.VISIBLE);
            }
            @Override
            public void hideProgress() {
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        Intent intent = getIntent();
        setupFromIntent(intent);
    }

    private void setupFromIntent(Intent intent) {
        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        String textColor = intent.getStringExtra("textColor");
        // Any value other than exactly "white", including a missing extra, takes the
        // dark-text-on-white branch. Calling equals on the literal keeps a null extra from
        // throwing.
        if("white".equals(textColor)){
            titleText.setTextColor(getResources().getColor(R.color.color_white));
            headLayout.setBackgroundColor(getResources().getColor(R.color.color_ee2d1b));
            leftImage.setVisibility(View.VISIBLE);
            leftImage.setImageResource(R.drawable.ic_back_white);
        }else{
            titleText.setTextColor(ContextCompat.getColor(this,R.color.color_text_black));
            headLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.color_white));
            leftImage.setImageResource(R.drawable.ic_back);
        }
        // A missing or empty title leaves titleText showing what it already had, such as the title
        // from an earlier intent.
        if(!TextUtils.isEmpty(title)){
            titleText.setText(title);
        }
        webView.loadUrl(url);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reapplies the header colours, the title and the URL from the new intent to the running
        // instance.
        setupFromIntent(intent);
    }

    @Override
    public void onClick(View v) {
        // The back arrow behaves exactly like the system back key.
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(webView != null){
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(webView != null){
            webView.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(webView != null){
            webView.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(webView != null){
            webView.destroy();
        }
    }
}
