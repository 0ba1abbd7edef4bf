/*
 * Search screen: the keyword box runs search, which hides the keyboard, moves the keyword to the
 * end of the stored history, hands it to SearchResultFragment and, the first time, swaps that
 * fragment in for SearchFragment. SearchFragment reads and sets the history and sends tapped words
 * back through the SearchHost methods. The history is kept as at most five entries in one
 * DataManager string, each prefixed by a length char.
 */
package com.selsavex.zixun.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selsavex.zixun.R;
import com.selsavex.zixun.fragment.search.SearchHost;
import com.selsavex.zixun.fragment.search.SearchFragment;
import com.selsavex.zixun.fragment.search.SearchResultFragment;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索: a keyword box over SearchResultFragment. Extras: "extra_index" (String or int) picks the result
 * type (1 home/pictures, 2 Q&A, 3 self-media), "extra_is_from_forum" searches topics, and the router's
 * "open_params_key" JSON may carry a starting "keyword". The history is kept like SearchDarenActivity's.
 */
public class SearchActivity extends BaseActivity implements SearchHost {

    private EditText searchEdit;
    private SearchResultFragment resultFragment;
    /**
     * Oldest first, newest last; saveHistory trims it to five.
     */
    private List<String> historyList = new ArrayList<>(5);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initViews() {
        searchEdit = (EditText) findViewById(R.id.et_search);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        loadHistory();

        resultFragment = new SearchResultFragment();
        // String.valueOf lets the extra be a String or an int: 2 and "2" both give "2".
        Object index = getIntent().getExtras() == null ? null : getIntent().getExtras().get("extra_index");
        if (index != null) {
            resultFragment.setAppType(String.valueOf(index));
        }
        resultFragment.setTopicSearch(getIntent().getBooleanExtra("extra_is_from_forum", false));
        // SearchFragment shows first; resultFragment replaces it on the first search.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_layout, new SearchFragment()).commit();

        if (!TextUtils.isEmpty(openParams)) {
            // openParams is parsed as a JSON object; a keyword found there is searched at once.
            String keyword = JSON.parseObject(openParams).getString("keyword");
            if (!TextUtils.isEmpty(keyword)) {
                searchEdit.setText(keyword);
                search(keyword);
            }
        }
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(SearchActivity.this);
                finish();
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Catches both the keyboard's search action and a hardware Enter key, whose event
                // may be null for IME actions.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    search(searchEdit.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
    }

    private void search(String keyword) {
        // A blank or all-space entry (trimmed by the caller) is ignored, so nothing is stored.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        KeyboardUtils.hideKeyboard(this);
        remember(keyword);
        resultFragment.addHistory(keyword);
        // The result fragment is swapped in only once; later searches reuse it.
        if (!resultFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_layout, resultFragment).commit();
        }
    }

    /**
     * Each entry is stored as one length char followed by the text.
     */
    private void loadHistory() {
        String s = DataManager.getSearchHistory();
        if (TextUtils.isEmpty(s)) {
            return;
        }
        try {
            int i = 0;
            while (i < s.length()) {
                // The char value is the entry's length: for "ab" and "c" the string holds char 2,
                // "ab", char 1, "c"; i goes 0, 3, 5 and stops at 5.
                int len = s.charAt(i);
                historyList.add(s.substring(i + 1, i + 1 + len));
                i = i + len + 1;
            }
        } catch (Exception e) {
            // Data that does not parse, such as a length past the end, clears both the stored
            // string and any entries already read.
            DataManager.setSearchHistory("");
            historyList.clear();
        }
    }

    private void saveHistory() {
        if (historyList.size() > 5) {
            // Keeps the last five: with six entries subList(1, 6) drops the oldest.
            historyList = new ArrayList<>(historyList.subList(historyList.size() - 5, historyList.size()));
        }
        StringBuilder builder = new StringBuilder();
        for (String value : historyList) {
            // Writes each entry as one length char, then its text, matching loadHistory.
            builder.append((char) value.length());
            builder.append(value);
        }
        DataManager.setSearchHistory(builder.toString());
    }

    /**
     * SearchFragment hands over a tapped hot word or history entry here: it is searched.
     */
    @Override
    public void addHistory(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // The tapped word fills the box and then runs through search, so it also moves to the end
        // of the history.
        searchEdit.setText(keyword);
        search(keyword);
    }

    private void remember(String keyword) {
        // Removing first keeps one copy and moves a repeated keyword to the end as the newest.
        historyList.remove(keyword);
        historyList.add(keyword);
        saveHistory();
    }

    @Override
    public List<String> getHistory() {
        // Hands out the live list, not a copy.
        return historyList;
    }

    @Override
    public void setHistory(List<String> history) {
        historyList.clear();
        if (history != null) {
            historyList.addAll(history);
        }
        // The new list replaces the old one and is stored at once, trimmed to five.
        saveHistory();
    }
}
