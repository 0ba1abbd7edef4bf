/*
 * Runs a question search screen with three lists: popular questions loaded once at start, paged
 * suggestions reloaded 500 ms after the query is edited, and paged results fetched when the
 * keyboard's search action is pressed. Editing clears searchMode and schedules searchRunnable,
 * which resets mainPage and calls loadMainPage; the search action sets searchMode, resets
 * resultPage and calls getPostType. Both loaders send page_index, page_size, label and mode to
 * presenter2.searchQuestions, then replace their list when the page counter is zero or append to
 * it otherwise. initViews must run before initListeners, because the adapters and the popular-list
 * request use the views and presenter2 that initViews sets up.
 */
package com.selsavex.zixun.ui.wenda;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.wenda.QuestionSearchMainEntity;
import com.selsavex.zixun.model.wenda.QuestionSearchMainListEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.qa.QADetailActivity;
import com.selsavex.zixun.ui.wenda.adapter.QuestionAnswerSearchAdapter;
import com.selsavex.zixun.ui.wenda.adapter.QuestionSearchAdapter;
import com.selsavex.zixun.ui.wenda.adapter.QuestionSearchMainAdapter;
import com.selsavex.zixun.util.KeyboardUtils;
import com.selsavex.zixun.widget.JiaLoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuestionSearchActivity extends BaseActivity<QuestionSearchPresenter> implements View.OnClickListener, WendaSearchContract.QuestionSearchView {

    /**
     * All eight views are found in initLeftButton and stay null until it runs.
     */
    private EditText searchInput;
    private ImageView cleanButton;
    private TextView cancelView;
    private RecyclerView mainRecycler;
    private RecyclerView keyRecycler;
    private RecyclerView resultRecycler;
    private LinearLayout keyLayout;
    private TextView takeQuestionView;

    private QuestionSearchMainAdapter mainAdapter;
    /**
     * This list is the same instance given to mainAdapter, and ResultItemClickListener(0) reads
     * tapped rows from it, so it must stay the adapter's backing list.
     */
    List<QuestionSearchMainEntity> mainList = new ArrayList<>();

    private QuestionSearchAdapter keyAdapter;
    /**
     * Backs keyAdapter; it is cleared and refilled on the first suggestion page and appended to on
     * later pages.
     */
    List<QuestionSearchMainEntity> keyList = new ArrayList<>();

    private QuestionAnswerSearchAdapter resultAdapter;
    /**
     * Backs resultAdapter; it is cleared on the first result page and appended to on later pages.
     */
    List<QuestionSearchMainEntity> resultList = new ArrayList<>();

    /**
     * Both maps are reused across requests; their getters overwrite all four keys on every call.
     */
    private HashMap<String, Object> mainParams;
    private HashMap<String, Object> resultParams;
    /**
     * Each counter holds the index of the next page to request. Zero means the next response
     * replaces its list, and each "success" response increments it.
     */
    private int mainPage = 0;
    private int resultPage = 0;
    /**
     * keyword follows every edit and is the label for suggestions; submittedKeyword holds the text
     * at the moment search was pressed and is the label for result pages, so load-more keeps using
     * the submitted query.
     */
    private String keyword = "";
    private String submittedKeyword = "";
    /**
     * While searchMode is true, loadMainPage does not bring the suggestion list to the front. It
     * is set by the search action and cleared by any edit or by the clean button.
     */
    boolean searchMode;
    /**
     * Sent as "mode" by both loaders. It starts at 0, and getResultParams sets it to 1.
     */
    int mode;

    /**
     * A non-empty "extra_key" fills the input at launch and shows suggestions in place of the
     * popular list.
     */
    public static Intent createSearchIntent(Context context, String extra_key) {
        Intent intent = new Intent(context, QuestionSearchActivity.class);
        intent.putExtra("extra_key", extra_key);
        return intent;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, QuestionSearchActivity.class);
    }

    /**
     * Needs initLeftButton to have run first, since every listener is attached to a view that it
     * finds.
     */
    private void initListeners3() {
        cleanButton.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        takeQuestionView.setOnClickListener(this);

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search action is consumed even when the input is blank: "  " trims to length
                // 0, so no request is made, but true is still returned.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchInput.getText().toString().trim().length() > 0) {
                        showLoading();
                        // The untrimmed text is kept, so leading and trailing spaces reach the
                        // label parameter.
                        submittedKeyword = searchInput.getText().toString();
                        KeyboardUtils.hideKeyboard(searchInput);
                        mainRecycler.setVisibility(View.GONE);
                        keyLayout.setVisibility(View.GONE);
                        resultRecycler.setVisibility(View.VISIBLE);
                        searchMode = true;
                        // Page 0 makes the response replace any earlier results.
                        resultPage = 0;
                        getPostType();

                    }
                    return true;
                }
                return false;
            }
        });

        searchInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the EditText still handle the touch for focus and cursor
                // placement.
                searchInput.setCursorVisible(true);
                return false;
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit leaves search mode, so the next suggestion response can bring the
                // suggestion list back to the front.
                searchMode = false;
                cleanButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                onQueryChanged(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // setText below fires the text watcher, so onQueryChanged schedules a suggestion request
        // 500 ms later with this keyword.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("extra_key"))) {
            keyword = getIntent().getStringExtra("extra_key");
            searchInput.setText(keyword);
            searchInput.setSelection(keyword.length());
            mainRecycler.setVisibility(View.GONE);
            keyRecycler.setVisibility(View.VISIBLE);
        } else {
            keyLayout.setVerticalGravity(View.GONE);
        }
    }

    /**
     * Called when an existing instance receives a new intent. Both counters are reset so the next
     * responses replace the lists; an empty extra calls setText(""), and through the watcher that
     * shows the popular list.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mainPage = 0;
        resultPage = 0;
        keyword = intent.getStringExtra("extra_key");
        if (!TextUtils.isEmpty(keyword)) {
            searchInput.setText(keyword);
            searchInput.setSelection(keyword.length());
            mainRecycler.setVisibility(View.GONE);
            keyRecycler.setVisibility(View.VISIBLE);
        } else {
            searchInput.setText("");
            keyLayout.setVerticalGravity(View.GONE);
        }
        KeyboardUtils.showKeyboardDelayed(this, searchInput);
    }

    /**
     * Fetches popular questions once. The visibility switch is skipped when launched with a
     * keyword, so the suggestions set up at launch stay visible; errors are ignored.
     */
    private void loadSearchHotList() {
        presenter2.loadSearchHotList(new CommonModel.Callback2<QuestionSearchMainListEntity, Error>() {
            @Override
            public void onSuccess(QuestionSearchMainListEntity result) {
                if (TextUtils.isEmpty(getIntent().getStringExtra("extra_key"))){
                    mainRecycler.setVisibility(View.VISIBLE);
                    keyLayout.setVisibility(View.GONE);
                }
                List<QuestionSearchMainEntity> records = result.getRecords();
                if (records != null && !records.isEmpty()) {
                    // The header is added only when records exist, so an empty response leaves the
                    // grid with neither a header nor rows.
                    mainAdapter.addHeaderView(createHeaderView());
                    mainList.addAll(records);
                    mainAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Error e) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_question_search;
    }

    private View createHeaderView() {
        return getLayoutInflater().inflate(R.layout.item_question_search_main_heard, null);
    }

    /**
     * The numbers 0, 1 and 2 passed to ResultItemClickListener select the popular, suggestion and
     * result lists. Each load-more listener reissues its request with the page counter it
     * currently holds.
     */
    private void initRecyclerViews() {
        mainAdapter = new QuestionSearchMainAdapter(mainList);
        // Popular questions are laid out in two columns.
        GridLayoutManager mainLayoutManager = new GridLayoutManager(this, 2);
        mainRecycler.setLayoutManager(mainLayoutManager);
        mainRecycler.setAdapter(mainAdapter);
        mainRecycler.addOnItemTouchListener(new ResultItemClickListener(0));

        keyAdapter = new QuestionSearchAdapter(keyList);
        keyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMainPage();
            }
        }, keyRecycler);
        // The loading view is shown while the suggestion list is empty, until data arrives or
        // showKeyEmptyView replaces it.
        keyAdapter.setEmptyView(new JiaLoadingView(this));
        LinearLayoutManager keyLayoutManager = new LinearLayoutManager(this);
        keyLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        keyRecycler.setLayoutManager(keyLayoutManager);
        keyRecycler.setAdapter(keyAdapter);
        keyRecycler.addOnItemTouchListener(new ResultItemClickListener(1));


        resultAdapter = new QuestionAnswerSearchAdapter(resultList);
        resultRecycler.addOnItemTouchListener(new ResultItemClickListener(2));
        LinearLayoutManager resultLayoutManager = new LinearLayoutManager(this);
        resultLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        resultRecycler.setLayoutManager(resultLayoutManager);
        resultRecycler.setAdapter(resultAdapter);
        resultAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getPostType();
            }
        }, resultRecycler);
    }

    /**
     * Runs once at start, when mode is still 0, and resets mainPage; searchRunnable refuses to run
     * until this map exists.
     */
    private void initMainParams() {
        mainPage = 0;
        mainParams = new HashMap<>();
        mainParams.put("page_index", mainPage);
        mainParams.put("page_size", 10);
        mainParams.put("label", keyword);
        mainParams.put("mode", mode);
    }

    /**
     * Rebuilding every key from the current fields makes each request reflect the latest keyword,
     * page and mode; the page size is fixed at 10.
     */
    private HashMap getMainParams() {
        if (mainParams == null) mainParams = new HashMap<>();
        mainParams.put("page_index", mainPage);
        mainParams.put("page_size", 10);
        mainParams.put("label", keyword);
        mainParams.put("mode", mode);
        return mainParams;
    }

    /**
     * Sets mode to 1 first. Because the field is shared, suggestion requests made after any search
     * also send mode 1.
     */
    private HashMap getResultParams() {
        mode = 1;
        if (resultParams == null) resultParams = new HashMap<>();
        resultParams.put("page_index", resultPage);
        resultParams.put("page_size", 10);
        resultParams.put("label", submittedKeyword);
        resultParams.put("mode", mode);
        return resultParams;
    }


    private void initLeftButton() {
        searchInput = findViewById(R.id.edit_input);
        cleanButton = findViewById(R.id.img_clean);
        cancelView = findViewById(R.id.tv_cancel);
        mainRecycler = findViewById(R.id.recycler_view_main);
        keyLayout = findViewById(R.id.ly_key);
        keyRecycler = findViewById(R.id.recycler_view_key);
        resultRecycler = findViewById(R.id.recycler_view_result);
        takeQuestionView = findViewById(R.id.tv_take_a_question);
    }

    /**
     * The clean button starts hidden; the text watcher shows it once the input is non-empty.
     */
    private void initSearchBox() {
        cleanButton.setVisibility(View.INVISIBLE);
        cancelView.setVisibility(View.VISIBLE);
        searchInput.setCursorVisible(true);
        KeyboardUtils.showKeyboardDelayed(this, searchInput);
    }

    /**
     * The order matters: presenter2 and the views must exist before the listeners are wired, and
     * the text watcher needs mainParams for its delayed request.
     */
    @Override
    protected void initViews() {
        presenter2 = new QuestionSearchPresenter(this);
        showLoading();
        initLeftButton();
        initListeners3();
        initMainParams();
        initSearchBox();
    }

    @Override
    protected void initListeners() {
        initRecyclerViews();
        loadSearchHotList();
    }

    @Override
    public Context getContext() {
        return this;
    }


    /**
     * Replaces the suggestion list's loading view with a "no identical question" view. Its
     * go_create button is handled by the go_create case of onClick, and tapping anywhere else on
     * it hides the keyboard.
     */
    private void showKeyEmptyView() {
        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_question_search_empty, null);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(searchInput);
            }
        });

        TextView goCreateView = emptyView.findViewById(R.id.go_create);
        TextView tvEmpty = emptyView.findViewById(R.id.tv_title_empty);
        tvEmpty.setText("好可惜，没有一模一样的问题~");
        goCreateView.setText("去提问");
        goCreateView.setOnClickListener(this);
        keyAdapter.setEmptyView(emptyView);
        keyAdapter.notifyDataSetChanged();
    }

    /**
     * Does the same as showKeyEmptyView with different text, but for the result list.
     */
    private void getArticleParams() {
        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_question_search_empty, null);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(searchInput);
            }
        });
        TextView goCreateView = emptyView.findViewById(R.id.go_create);
        TextView tvEmpty = emptyView.findViewById(R.id.tv_title_empty);
        tvEmpty.setText("阿欧~没有一模一样的问题哦");
        goCreateView.setText("去提问");
        goCreateView.setOnClickListener(this);
        resultAdapter.setEmptyView(emptyView);
        resultAdapter.notifyDataSetChanged();
    }

    /**
     * Loads the result page at resultPage for submittedKeyword. Example: the first search sends
     * page_index 0, and 10 records replace the list, set resultPage to 1 and enable load-more;
     * scrolling to the end sends page_index 1 and appends; an empty page disables load-more.
     */
    private void getPostType() {
        presenter2.searchQuestions(getResultParams(), new CommonModel.Callback2<QuestionSearchMainListEntity, Error>() {
            @Override
            public void onSuccess(QuestionSearchMainListEntity result) {
                // Done before any branch so the load-more footer always leaves its loading state.
                resultAdapter.loadMoreComplete();
                if (result == null) {
                    getArticleParams();
                } else {
                    if (result.getStatus().equals("success")) {
                        List<QuestionSearchMainEntity> records = result.getRecords();

                        // The counter advances before records are checked, so even an empty first
                        // page moves it to 1.
                        if (resultPage == 0) {
                            resultPage++;
                            if (records == null || records.isEmpty()) {
                                resultList.clear();
                                getArticleParams();
                                return;
                            } else {
                                resultList.clear();
                                resultList.addAll(records);
                                resultAdapter.notifyDataSetChanged();
                                resultAdapter.setEnableLoadMore(true);
                            }
                        } else {
                            resultPage++;
                            if (records == null || records.isEmpty()) {
                                resultAdapter.setEnableLoadMore(false);
                                return;
                            } else {
                                resultList.addAll(records);
                                resultAdapter.notifyDataSetChanged();
                                resultAdapter.setEnableLoadMore(true);
                            }
                        }
                    }

                    // Reached after records were shown or after a status other than "success",
                    // which leaves the list untouched; the empty view appears if the adapter holds
                    // no rows.
                    if (resultAdapter.getData().size() == 0) {
                        getArticleParams();
                    }
                }
            }

            @Override
            public void onError(Error e) {
                // resultPage is unchanged, so a retry from the footer asks for the same page
                // again.
                resultAdapter.loadMoreFail();
            }
        });
    }

    /**
     * Loads suggestions for keyword at mainPage using the same paging scheme as getPostType. It
     * first picks the visible list: the popular list for an empty keyword, otherwise the
     * suggestions unless a search is showing.
     */
    private void loadMainPage() {
        presenter2.searchQuestions(getMainParams(), new CommonModel.Callback2<QuestionSearchMainListEntity, Error>() {
            @Override
            public void onSuccess(QuestionSearchMainListEntity result) {
                keyAdapter.loadMoreComplete();
                if (TextUtils.isEmpty(QuestionSearchActivity.this.keyword)) {
                    keyLayout.setVisibility(View.GONE);
                    mainRecycler.setVisibility(View.VISIBLE);
                    resultRecycler.setVisibility(View.GONE);
                } else {
                    keyLayout.getVisibility();
                    // In search mode the result list stays in front, but keyList is still updated
                    // below.
                    if (!searchMode) {
                        keyLayout.setVisibility(View.VISIBLE);
                        keyRecycler.setVisibility(View.VISIBLE);
                        resultRecycler.setVisibility(View.GONE);
                        mainRecycler.setVisibility(View.GONE);
                    }
                }

                if (result == null) {
                    showKeyEmptyView();
                } else {
                    if (result.getStatus().equals("success")) {
                        List<QuestionSearchMainEntity> records = result.getRecords();

                        // As in getPostType, the first page replaces keyList and later pages
                        // append; an empty later page ends load-more.
                        if (mainPage == 0) {
                            mainPage++;
                            if (records == null || records.isEmpty()) {
                                keyList.clear();
                                showKeyEmptyView();
                                return;
                            } else {
                                keyList.clear();
                                keyList.addAll(records);
                                keyAdapter.notifyDataSetChanged();
                                keyAdapter.setEnableLoadMore(true);
                            }
                        } else {
                            mainPage++;
                            if (records == null || records.isEmpty()) {
                                keyAdapter.setEnableLoadMore(false);
                                return;
                            } else {
                                keyList.addAll(records);
                                keyAdapter.notifyDataSetChanged();
                                keyAdapter.setEnableLoadMore(true);
                            }
                        }
                    }

                    if (keyAdapter.getData().size() == 0) {
                        showKeyEmptyView();
                    }
                }
            }

            @Override
            public void onError(Error e) {
                // mainPage is unchanged, so the next load-more request repeats the same page.
                keyAdapter.loadMoreComplete();
            }
        });

    }


    /**
     * Debounced suggestion request. It does nothing until presenter2 and mainParams exist, and it
     * resets mainPage so the response replaces the current suggestions.
     */
    Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            if (presenter2 != null && mainParams != null) {
                // 页相关


                mainPage = 0;
                loadMainPage();
            }
        }
    };

    /**
     * Cancelling and reposting debounces typing: entering "abc" quickly sends one request, 500 ms
     * after the last key. An empty query shows the popular list without scheduling a request.
     */
    private void onQueryChanged(String query) {
        keyword = query;
        if (query != null && query.length() > 0) {
            searchInput.removeCallbacks(searchRunnable);
            searchInput.postDelayed(searchRunnable, 500L);
        } else {
            mainRecycler.setVisibility(View.VISIBLE);
            keyLayout.setVisibility(View.GONE);
        }

        // Results are hidden on every edit because they belong to the previously submitted query.
        resultRecycler.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            // setText("") fires the text watcher, which clears searchMode again and calls
            // onQueryChanged with an empty string, hiding the suggestion layout.
            case R.id.img_clean:
                searchMode = false;
                searchInput.setText("");
                mainRecycler.setVisibility(View.VISIBLE);
                resultRecycler.setVisibility(View.GONE);
                break;

            case R.id.tv_cancel:
                KeyboardUtils.hideKeyboard(searchInput);
                finish();
                break;
            // go_create is the button inside both empty views, whose click listener is this
            // activity.
            case R.id.go_create:
                startActivity(WriteQuestionActivity.newIntent((Context) this));
                break;
            case R.id.tv_take_a_question:
                KeyboardUtils.hideKeyboard(searchInput);
                startActivity(WriteQuestionActivity.newIntent((Context) this));
                break;
        }

    }

    /**
     * Maps a tapped position to an entity in the list chosen by listType and opens its detail
     * screen; any other listType leaves the entity null, so nothing opens.
     */
    class ResultItemClickListener extends OnItemClickListener {

        private int listType;

        ResultItemClickListener(int listType) {
            this.listType = listType;
        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            QuestionSearchMainEntity entity = null;
            switch (listType) {
                case 0:
                    entity = mainList.get(position);
                    break;
                case 1:
                    entity = keyList.get(position);
                    break;
                case 2:
                    entity = resultList.get(position);
                    break;
            }

            if (entity != null) {
                // The detail screen takes the id as a string, so it is converted with
                // String.valueOf.
                startActivity(QADetailActivity.newIntent(getContext(), String.valueOf(entity.getId())));
            }
        }
    }
}
