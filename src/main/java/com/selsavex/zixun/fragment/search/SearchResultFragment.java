/*
 * Shows search results for a keyword in a ZXWebView. The host supplies the keyword through
 * addHistory, which loads the result page at once when the fragment is attached and always stores
 * the keyword for onResume. setTopicSearch picks the topic page or the news list, and setAppType
 * supplies the news list's apptype value; both are read only when a URL is built. onResume reloads
 * a page that is already open and otherwise loads one built from the fields. Links tapped in the
 * page go to SchemeHandler first and otherwise to UrlRouter, and the loading view follows the web
 * view's progress callbacks.
 */
package com.selsavex.zixun.fragment.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selsavex.zixun.R;
import com.selsavex.zixun.scheme.SchemeHandler;
import com.selsavex.zixun.scheme.SchemeListenerAdapter;
import com.selsavex.zixun.ui.login.phone.LoginByPhoneActivity;
import com.selsavex.zixun.ui.router.UrlRouter;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.ZXWebView;

import java.util.List;

public class SearchResultFragment extends Fragment implements SearchHost {

    private ZXWebView webView;

    private JiaLoadingView loadingView;

    private String keyword;

    /**
     * Default apptype query value for the news list, unless setAppType changes it.
     */
    private String appType = "1";

    /**
     * False selects the news list page, true the topic search page.
     */
    private boolean topicSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container without attaching, since the fragment manager adds the
        // returned view.
        return inflater.inflate(R.layout.fragment_search_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        webView = (ZXWebView) view.findViewById(R.id.web_view);
        loadingView = (JiaLoadingView) view.findViewById(R.id.loading_view);
        // Runs after both lookups because the loading listener uses loadingView.
        initWebView();
    }

    private void initWebView(){
        webView.setOnLoadingStateListener(new ZXWebView.OnLoadingStateListener() {
            @Override
            public void showProgress() {
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void hideProgress() {
                loadingView.setVisibility(View.GONE);
            }
        });

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links that are not app schemes are opened through the router instead of this web view
                if(!SchemeHandler.handleAppScheme(url, loginCallback)){
                    UrlRouter.navigate(getActivity(), url);
                }
                // Returns true in every case, so the web view never follows a link itself.
                return true;
            }
        });
    }



    /**
     * Only onSign is overridden; it opens phone login when a page link asks the user to sign in.
     */
    private final SchemeListenerAdapter loginCallback = new SchemeListenerAdapter(){
        @Override
        public void onSign() {
            getActivity().startActivity(LoginByPhoneActivity.createIntent(getActivity()));
        }
    };


    /**
     * Read only when a URL is built, so set it before addHistory or onResume.
     */
    public void setAppType(String appType) {
        this.appType = appType;
    }

    @Override
    public void onPause() {
        super.onPause();
        if(webView!= null){
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(webView!= null){
            webView.onResume();
        }
        String url;
        if (topicSearch) {
            // The keyword is formatted into the URL as is; for the news list the keyword is
            // followed by "/?apptype=" and appType, e.g. "sofa" and "1" give a path ending
            // "sofa/?apptype=1".
            url = String.format("http://m.homedeco.example/page/searchtopics.html?search_topics=%s", keyword);
        } else {
            url = String.format("http://news.m.homedeco.example/news/search_list/%s", keyword+"/?apptype=" + appType);
        }
        String currentUrl = webView.getUrl();
        // A network URL means a page is already open, e.g. one loaded by addHistory, so it is
        // reloaded instead of being rebuilt from the fields.
        if(!TextUtils.isEmpty(currentUrl) && URLUtil.isNetworkUrl(currentUrl)){
            webView.reload();
        }else {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(webView!= null){
            webView.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(webView!= null){
            // Cleared after destroy so the null checks in onPause, onStop and addHistory skip the
            // destroyed view.
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void addHistory(String keyword) {
        if(webView != null && isAdded()){
            // This load follows topicSearch and appType; onResume later reloads whatever page is
            // current.
            if (topicSearch) {
                webView.loadUrl(String.format("http://m.homedeco.example/page/searchtopics.html?search_topics=%s", keyword));
            } else {
                webView.loadUrl(String.format("http://news.m.homedeco.example/news/search_list/%s", keyword+"/?apptype=" + appType));
            }
        }
        // Stored even when detached so the next onResume can build the URL; until then keyword is
        // null and the URL contains "null".
        this.keyword = keyword;
    }

    @Override
    public List<String> getHistory() {
        // No history is kept here.
        return null;
    }

    @Override
    public void setHistory(List<String> history) {

    }

    /**
     * Read only when a URL is built; a change takes effect on the next addHistory or onResume.
     */
    public void setTopicSearch(boolean topicSearch) {
        this.topicSearch = topicSearch;
    }
}
