/*
 * Runs a search screen that shows either a popular list or a result list in one container, and
 * keeps the last five search terms. Every search path (keyboard action, typed text, hint click,
 * search()) goes through setKeyword, which records the term and rewrites the field, and then
 * showFragment, which hands the keyword and history to the fragment through SearchHost. History is
 * stored with DataManager as one string of length-prefixed entries. onCreate must run handleIntent
 * before initViews, so the field shows the intent's keyword, and initViews before initContent,
 * which uses the views.
 */
package com.selsavex.zixun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selsavex.zixun.R;
import com.selsavex.zixun.activity.base.EasyBackActivity;
import com.selsavex.zixun.adapter.SearchHintAdapter;
import com.selsavex.zixun.fragment.search.SearchHost;
import com.selsavex.zixun.fragment.search.SearchResultFragment;
import com.selsavex.zixun.fragment.search.daren.MostPopularDarenFragment;
import com.selsavex.zixun.ui.home.daren.DarenListFragment2;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.util.KeyboardUtils;
import com.alvanex.Logger;

import java.util.ArrayList;
import java.util.List;

public class SearchDarenActivity extends EasyBackActivity implements View.OnClickListener, SearchHintAdapter.OnHintClickListener, SearchHost {
    private Activity activity;
    private EditText searchEdit;
    private RecyclerView hintList;
    private ProgressBar progressBar;

    private SearchHintAdapter hintAdapter;
    private Fragment currentFragment;
    /**
     * Last term searched for; the text watcher compares new input against it before starting a
     * search.
     */
    private String keyword;

    /**
     * Both fragments are created once per activity, and showFragment compares them by identity to
     * decide whether to replace the container.
     */
    private MostPopularDarenFragment popularFragment = new MostPopularDarenFragment();
    private DarenListFragment2 darenFragment = new DarenListFragment2();
    private FragmentManager fragmentManager = getSupportFragmentManager();

    /**
     * Oldest term first, newest last; saveHistory trims it to five entries.
     */
    private List<String> historyList = new ArrayList<>(5);
    /**
     * Set to 1 when the intent carried a keyword; initContent reads it once and resets it to 0.
     */
    private int pendingSearchFlag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate because EasyBackActivity.onCreate reads this flag to decide
        // whether to build its gesture detector.
        setSwipeBackEnabled(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_daren);
        activity = this;
        handleIntent(getIntent());
        initViews();
        initContent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(final Intent intent) {
        // The extra is a JSON object whose "keyword" field becomes the starting search term.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("open_params_key"))) {
            String open_params_key = intent.getStringExtra("open_params_key");
            if (!TextUtils.isEmpty(open_params_key)) {
                JSONObject jsonObject = JSON.parseObject(open_params_key);
                keyword = jsonObject.getString("keyword");
                pendingSearchFlag = 1;
            }
        }
    }

    private void initContent() {
        // An intent keyword opens straight on the results and hides the keyboard after 1000 ms;
        // otherwise the popular list is shown.
        if (pendingSearchFlag == 1) {
            pendingSearchFlag = 0;
            showFragment(darenFragment);
            searchEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.hideKeyboardForView(getCurrentFocus());
                    if (searchEdit != null) {
                        searchEdit.removeCallbacks(this);
                    }
                }
            }, 1000);
        } else {
            showFragment(popularFragment);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        hintList.setLayoutManager(layoutManager);
        hintAdapter = new SearchHintAdapter(activity);
        hintAdapter.setOnHintClickListener(this);
        hintList.setAdapter(hintAdapter);

        // load saved search history
        loadHistory();
    }

    /**
     * Hides the hint list, replaces the container only when the fragment changes, but always
     * rebinds keyword and history so the same fragment gets each new search. The fragment must
     * implement SearchHost or the cast throws.
     */
    private void showFragment(final Fragment fragment) {
        hintList.setVisibility(View.GONE);
        if (currentFragment != fragment) {
            bindFragment((SearchHost) fragment);
            fragmentManager.beginTransaction().replace(R.id.fl_layout, fragment).commit();
            currentFragment = fragment;
        } else {
            bindFragment((SearchHost) fragment);
        }
    }

    private void submitSearch() {
        final String content = searchEdit.getText().toString().trim();
        setKeyword(content);
        showFragment(darenFragment);
    }

    /**
     * hintList is looked up last, so it is only valid once initViews returns; the listeners that
     * use it run on later events.
     */
    private void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        TextView textView = (TextView) findViewById(R.id.tv_back);
        findViewById(R.id.tv_back).setOnClickListener(this);
        textView.setTextColor(getResources().getColor(R.color.color_333333));
        searchEdit = (EditText) findViewById(R.id.et_search);
        searchEdit.setHint(R.string.input_key_words);
        // Set before the text watcher is added, so the starting keyword does not trigger a search
        // here.
        searchEdit.setText(keyword);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true marks the action as handled after a search has been submitted.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    submitSearch();
                    return true;
                }
                return false;
            }
        });

        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Any Enter key event on the field only hides the keyboard and is consumed here.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    KeyboardUtils.hideKeyboard(activity);
                    return true;
                }
                return false;
            }
        });
        searchEdit.setFocusable(true);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit that leaves non-empty text different from keyword starts a search.
                // setKeyword then calls setText with the same text, and this watcher runs again
                // but finds it equal to keyword, which stops the loop. Typing "abc" one letter at
                // a time records "a", "ab" and "abc" in history.
                String content = s.toString().trim();
                if (!TextUtils.isEmpty(content) && !TextUtils.equals(keyword, content)) {
                    Logger.debug("SearchActivity", "afterTextChanged" + s.toString());
                    setKeyword(content);
                    showFragment(darenFragment);
                }
                // Clearing the field hides the hints and goes back to the popular list only if
                // results were showing.
                if (TextUtils.isEmpty(content)) {
                    hintList.setVisibility(View.GONE);
                    if (currentFragment == darenFragment) {
                        showFragment(popularFragment);
                    }
                }
            }
        });
        hintList = (RecyclerView) findViewById(R.id.rl_hint);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the hint list. Otherwise it shows the popular list only when the
        // current fragment's exact class is SearchResultFragment; subclasses do not match.
        if (hintList.isShown()) {
            hintList.setVisibility(View.GONE);
        } else {
            if (currentFragment.getClass() == SearchResultFragment.class) {
                showFragment(popularFragment);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                KeyboardUtils.hideKeyboard(this);
                activity.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHintClick(String item, int position) {
        KeyboardUtils.hideKeyboard(this);
        setKeyword(item);
        showFragment(darenFragment);
    }

    /**
     * Decodes the string written by saveHistory and appends the entries to historyList. Example: a
     * char of value 2, then "ab", then a char of value 1, then "c" gives ["ab", "c"]. If a length
     * points past the end, substring throws, and the stored history and the parsed list are both
     * cleared.
     */
    private void loadHistory() {
        List<String> list = null;
        final String s = DataManager.getSearchHistory();
        if (!TextUtils.isEmpty(s)) {
            list = new ArrayList<>(5);
            try {
                // each entry is stored as one length char followed by the text
                int i = 0, top = s.length();
                while (i < top) {
                    final int len = s.charAt(i);
                    list.add(s.substring(i + 1, i + 1 + len));
                    i = i + len + 1;
                }
            } catch (Exception e) {
                DataManager.setSearchHistory("");
                list.clear();
            }
        }
        if (list != null && !list.isEmpty()) {
            historyList.addAll(list);
        }
    }

    /**
     * A repeated term is moved to the end instead of being added twice: ["a","b"] plus "a" becomes
     * ["b","a"]. Empty or null terms are ignored.
     */
    public void addHistory(String item) {
        if (TextUtils.isEmpty(item)) {
            return;
        }
        if (historyList.contains(item)) {
            historyList.remove(item);
        }
        historyList.add(item);
        saveHistory();
    }

    public void saveHistory() {
        // Only the last five entries are kept, so the newest ones survive and older items past
        // five are dropped.
        while (historyList.size() > 5) {
            historyList.remove(0);
        }
        final StringBuilder stringBuilder = new StringBuilder();
        for (final String value : historyList) {
            // The length is written as a single char so loadHistory can read it back with charAt.
            stringBuilder.append((char) value.length());
            stringBuilder.append(value);
        }
        DataManager.setSearchHistory(stringBuilder.toString());
    }

    /**
     * Hands the fragment the current keyword and the activity's own history list object.
     */
    private void bindFragment(SearchHost host) {
        host.addHistory(keyword);
        host.setHistory(historyList);
    }

    /**
     * keyword is assigned before setText so the text watcher sees matching text and does not
     * search again; the cursor is then moved to the end.
     */
    private void setKeyword(String content) {
        keyword = content;
        addHistory(content);
        searchEdit.setText(content);
        searchEdit.setSelection(content.length());
    }

    /**
     * Public entry that hides the keyboard and then follows the same path as a hint click.
     */
    public void search(String keyword) {
        KeyboardUtils.hideKeyboard(this);
        setKeyword(keyword);
        showFragment(darenFragment);
    }

    @Override
    public List<String> getHistory() {
        // Returns the live list, so callers see and change the activity's state.
        return historyList;
    }

    @Override
    public void setHistory(List<String> data) {
        // Replaces the contents in place, then saves, which also trims the list to five.
        historyList.clear();
        if (data != null && !data.isEmpty()) {
            historyList.addAll(data);
        }
        saveHistory();
    }
}
