/*
 * Shows a searchable, letter-indexed city list and returns the chosen city to the rest of the app.
 * Stored hot cities are shown first. The full list comes from the local database when
 * cityCacheValid allows it, and otherwise from the presenter, which this activity serves through
 * showCityList and showEmptyState. saveCities writes the list back to the database and has
 * CityPinyinCompositor add pinyin and group letters off the main thread. It then sorts the list,
 * fills the adapter and builds the side-bar letter index. Searching filters cityAdapter's entries
 * into a second adapter, and a city tap saves the city, posts a CityEvent and closes.
 */
package com.selsavex.zixun.ui.city;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.selsavex.core.RxBus;
import com.selsavex.zixun.R;
import com.selsavex.zixun.db.DbHelperHolder;
import com.selsavex.zixun.event.CityEvent;
import com.selsavex.zixun.network.city.CityModel;
import com.selsavex.zixun.ui.city.adapter.CityListAdapter;
import com.selsavex.zixun.util.CityUtils;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.util.KeyboardUtils;
import com.selsavex.zixun.model.city.CityInfo;
import com.selsavex.zixun.model.city.CityListEntity;
import com.selsavex.zixun.typeface.ZxttFont;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.widget.QuickSideBarView;
import com.selsavex.zixun.widget.recycler.DefaultItemDecoration;
import com.selsavex.zixun.widget.sortlistview.ClearEditText;
import com.mikepenz.iconics.IconicsDrawable;
import com.sticky.headers.StickyHeaderDecoration;

import info.breezes.orm.OrmSQLiteHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class CityListActivity extends BaseActivity<CityListPresenter>
        implements CityListAdapter.OnCityClickListener,
        CityListContract.CityListView, QuickSideBarView.OnSideBarListener {


    @BindView(R.id.recycle_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.side_bar)
    QuickSideBarView mQuickSideBarView;
    @BindView(R.id.side_tips)
    TextView mTipsView;
    @BindView(R.id.city_list_layout)
    View mCityListLayout;
    @BindView(R.id.search_layout)
    View mSearchLayout;
    @BindView(R.id.empty_layout)
    View mEmptyLayout;
    @BindView(R.id.search_empty)
    View mSearchEmpty;
    @BindView(R.id.search_result)
    RecyclerView mSearchResultView;
    @BindView(R.id.search_keyword)
    ClearEditText mSearchKeyword;
    @BindView(R.id.search_view)
    TextView mSearch;
    private OrmSQLiteHelper dbHelper;
    /**
     * True while the search layout replaces the list; onBackPressed reads it to leave search
     * instead of closing the activity.
     */
    private boolean isSearching = false;
    private CityListAdapter cityAdapter;
    private CityListAdapter searchAdapter;
    /**
     * Maps a group name to the adapter position of the first city in that group. saveCities fills
     * it and onLetterChanged reads it; positions are shifted by one because the hot header sits at
     * 0.
     */
    private HashMap<String, Integer> letterPositions = new HashMap<>();
    private Handler handler = new Handler();
    /**
     * Posted with a 1000 ms delay when the finger leaves the side bar, and removed when a new
     * touch starts, so a pending hide cannot fire during a later touch.
     */
    private Runnable hideTipsTask = new Runnable() {
        @Override
        public void run() {
            mTipsView.setVisibility(View.INVISIBLE);
        }
    };
    private CityGroupComparator cityComparator;
    /**
     * Static, so it lasts as long as the process: it becomes true once a composed list reaches the
     * adapter, and only then may loadCityData reuse the database copy.
     */
    private static boolean cityCacheValid = false;
    private List<CityInfo> searchResults = new ArrayList<>();
    public CityPinyinCompositor cityCompositor;
    /**
     * Static flag that each initViews call sets to true; nothing here sets it back.
     */
    public static boolean initialized = false;

    public static Intent newIntent(Context context) {
        return new Intent(context, CityListActivity.class);
    }

    /**
     * Tapping the empty layout reruns initListeners, which builds a new presenter and loads the
     * data again.
     */
    @OnClick(R.id.empty_layout)
    void reset() {
        initListeners();
    }

    /**
     * Swaps the list for the search layout and starts from an empty keyword and empty results, so
     * nothing from an earlier search is shown.
     */
    @OnClick(R.id.search_view)
    void searchClick() {
        mCityListLayout.setVisibility(View.GONE);
        mSearchLayout.setVisibility(View.VISIBLE);
        mSearchKeyword.requestFocus();
        mSearchKeyword.setText("");
        KeyboardUtils.showKeyboardDelayed(this, mSearchKeyword);
        isSearching = true;
        searchResults.clear();
        searchAdapter.clearCities();
    }

    /**
     * The compositor, comparator and database helper are created before the list and search views
     * are set up, because loadCityData and saveCities use all three.
     */
    @Override
    protected void initViews() {
        initialized = true;
        hideLogo();
        setTitle2(getString(R.string.city_select));
        mSearch.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_city_click, 0, 0, 0);
        mSearchKeyword.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_search_city, 0, 0, 0);
        setTitleBarColor(R.color.color_white);
        setNavIcon(new IconicsDrawable(getContext())
                .icon(ZxttFont.Icon.ico_back)
                .sizeDp(24)
                .colorRes(R.color.color_333333));
        setTitleColor(R.color.color_333333);
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        cityCompositor = new CityPinyinCompositor(this);
        cityComparator = new CityGroupComparator();
        dbHelper = DbHelperHolder.getHelper();
        initCityList();
        initSearch();
    }


    private void initCityList() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DefaultItemDecoration(
                ContextCompat.getColor(getContext(), R.color.color_white),
                ContextCompat.getColor(getContext(), R.color.color_divider),
                getResources().getDimensionPixelSize(R.dimen.divider)));
        // On each scroll, the side bar highlights the group of the first fully visible row, so the
        // index follows the list position.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int itemCount = 0;
            int firstVisible = 0;
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    itemCount = layoutManager.getItemCount();
                    firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
                    CityListAdapter adapter = (CityListAdapter) recyclerView.getAdapter();
                    mQuickSideBarView.setCurrPost(adapter.getGroupName(firstVisible));
                }
            }
        });
        cityAdapter = new CityListAdapter(this);
        cityAdapter.setOnCityClickListener(this);
        mRecyclerView.setAdapter(cityAdapter);


        StickyHeaderDecoration stickHeaderDecoration = new StickyHeaderDecoration(cityAdapter);
        mRecyclerView.addItemDecoration(stickHeaderDecoration);

        // Registers this activity for the side bar's letter and touch callbacks, onLetterChanged
        // and onLetterTouching.
        mQuickSideBarView = (QuickSideBarView) findViewById(R.id.side_bar);
        mQuickSideBarView.setOnQuickSideBarListener(this);
        mTipsView = (TextView) findViewById(R.id.side_tips);
    }

    /**
     * Search results use their own CityListAdapter with the same click listener, so a tapped
     * result goes through onCityClick just like a list row.
     */
    private void initSearch() {
        mSearchResultView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DefaultItemDecoration(
                ContextCompat.getColor(getContext(), R.color.color_white),
                ContextCompat.getColor(getContext(), R.color.color_divider),
                getResources().getDimensionPixelSize(R.dimen.divider)));
        searchAdapter = new CityListAdapter(this);
        searchAdapter.setOnCityClickListener(this);
        mSearchResultView.setAdapter(searchAdapter);
        // Each text change reruns filterCities over the full list.
        mSearchKeyword.setOnTextChangedListener(new ClearEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged(String text) {
                filterCities(text);
            }
        });

        // Enter only drops focus and closes the keyboard, because filtering already happened on
        // text change. The key action is not checked, so both key down and key up are consumed.
        mSearchKeyword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean consumed = false;
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    mSearchKeyword.clearFocus();
                    KeyboardUtils.hideKeyboard(CityListActivity.this);
                    consumed = true;
                }
                return consumed;
            }
        });
    }


    /**
     * loadCityData uses cityAdapter and dbHelper, so initViews must have run before this.
     */
    @Override
    protected void initListeners() {
        presenter = new CityListPresenter(CityModel.getInstance(), this);
        loadCityData();
    }

    /**
     * Shows the stored hot cities first, then chooses where the full list comes from: the database
     * copy or a presenter refresh.
     */
    private void loadCityData() {
        mEmptyLayout.setVisibility(View.GONE);
        cityAdapter.setHotCities(getHotCities());
        Calendar instance = Calendar.getInstance();
        String date = DataManager.getDecryptedValue("cityImesTamp");
        // A missing stamp is replaced with a digit string so that Long.parseLong below receives a
        // number.
        if (date.equals("")) {
            date = "00000000000";
        }
        // The stored list is reused only after it was composed once in this process
        if (instance.getTimeInMillis() != Long.parseLong(date) && cityCacheValid) {
            List<CityInfo> cities = dbHelper.query(CityInfo.class).toList();
            // A null or empty table falls back to presenter.refresh(). A non-empty table goes
            // through saveCities again, which rewrites the same rows and composes them again.
            if (cities != null && !cities.isEmpty()) {
                saveCities(cities);
            } else {
                presenter.refresh();
            }
        } else {
            presenter.refresh();
        }
    }

    /**
     * The CityInfo table is replaced with the given list before composing starts, so the database
     * is written even while composing is still running.
     */
    private void saveCities(List<CityInfo> cities) {
        dbHelper.clear(CityInfo.class);
        dbHelper.insertAll(cities.toArray(new CityInfo[cities.size()]));
        cityCompositor.composeAsync(cities, new CityPinyinCompositor.CityComposeCallback() {
            @Override
            public void onComposed(List<CityInfo> cities) {
                // This runs on the main thread. Sorting with cityComparator puts cities of one
                // group next to each other, and the position scan below relies on that.
                Collections.sort(cities, cityComparator);
                List<CityInfo> allCities = new LinkedList<>();
                // Position 0 is a header entry for the hot cities, so city positions in the
                // adapter start at 1.
                CityInfo hotCity = new CityInfo(true, "热门");
                allCities.add(hotCity);
                allCities.addAll(cities);
                cityAdapter.addCities(allCities);
                List<String> letters = new ArrayList<>();
                letters.add("热门");
                int position = 1;
                // Records the first position of each new group. For example, sorted groups A, A, B
                // give A→1 and B→3, and letters become [热门, A, B]. Keys already in
                // letterPositions, including ones from an earlier call, are neither updated nor
                // added to letters.
                for (CityInfo entity : cities) {
                    if (!letterPositions.containsKey(entity.getGroupName())) {
                        letterPositions.put(entity.getGroupName(), position);
                        letters.add(entity.getGroupName());
                    }
                    position++;
                }
                if (mQuickSideBarView != null) {
                    mQuickSideBarView.setLetters(letters);
                }

                // Stores now plus one day, in milliseconds, under cityImesTamp; loadCityData
                // compares this value with the current time.
                HashMap<String, String> map = new HashMap<>();
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                String currentTimeMillis = calendar.getTimeInMillis() + "";
                map.put("cityImesTamp", currentTimeMillis);
                DataManager.saveEncrypted(map);
                cityCacheValid = true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // In search mode Back only restores the list layout; the keyword and results stay until
        // the next searchClick clears them.
        if (isSearching) {
            KeyboardUtils.hideKeyboard(this);
            isSearching = false;
            mCityListLayout.setVisibility(View.VISIBLE);
            mSearchLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_list;
    }

    /**
     * Returns the hot cities saved as JSON under SAVED_HOT_CITY, or null when nothing is stored.
     */
    public List<CityInfo> getHotCities() {
        String hotString = DataManager.getDecryptedValue("SAVED_HOT_CITY");
        List<CityInfo> hotCities = null;
        if (!TextUtils.isEmpty(hotString)) {
            hotCities = JSON.parseArray(hotString, CityInfo.class);
        }
        return hotCities;
    }

    @Override
    public void onCityClick(CityInfo city) {
        KeyboardUtils.hideKeyboard(this);
        if (city != null) {
            CityUtils.saveLastUsedCity(city);
            RxBus.getInstance().post(new CityEvent(city));
            finish();
        }
    }

    @Override
    public void onLetterChanged(String letter, int position) {
        mTipsView.setText(letter);
        if ("热门".equals(letter)) {
            mRecyclerView.scrollToPosition(0);
        } else if (letterPositions.containsKey(letter)) {
            mRecyclerView.scrollToPosition(letterPositions.get(letter));
        }
    }

    @Override
    public void onLetterTouching(boolean touching) {
        if (touching) {
            handler.removeCallbacks(hideTipsTask);
            mTipsView.setVisibility(View.VISIBLE);
        } else {
            handler.postDelayed(hideTipsTask, 1000);
        }
    }

    @Override
    public void showCityList(CityListEntity cityListEntity) {
        if ("success".equals(cityListEntity.getStatus())) {
            mEmptyLayout.setVisibility(View.GONE);
            if (cityListEntity.getCities() != null && !cityListEntity.getCities().isEmpty()) {
                saveCities(cityListEntity.getCities());
            }
            List<CityInfo> hotCities = cityListEntity.getHotCities();
            if (hotCities == null || hotCities.isEmpty()) {
                return;
            }
            // Fewer than six hot cities are replaced by the stored list; for example, 4 returned
            // means getHotCities() is shown. Six or more are shown and also saved as JSON for
            // later loads.
            if (hotCities.size() < 6) {
                hotCities = getHotCities();
            } else {
                String jsonTxt = JSON.toJSONString(hotCities);
                HashMap<String, String> saveData = new HashMap<>();
                saveData.put("SAVED_HOT_CITY", jsonTxt);
                DataManager.saveEncrypted(saveData);
            }
            cityAdapter.setHotCities(hotCities);
        } else {
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showEmptyState() {
        mEmptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Checks every entry in cityAdapter and skips entries with an empty name or pinyin. A city
     * matches when its name contains the keyword as typed, or when its pinyin contains the keyword
     * ignoring case: "BEI" matches pinyin "beijing".
     */
    private void filterCities(String keyword) {
        // An empty keyword only shows the results view; the search adapter keeps whatever it last
        // held.
        if (TextUtils.isEmpty(keyword)) {
            mSearchEmpty.setVisibility(View.GONE);
            mSearchResultView.setVisibility(View.VISIBLE);
        } else {
            List<CityInfo> cityList = cityAdapter.getCities();
            if (cityList != null && !cityList.isEmpty()) {
                searchResults.clear();
                for (CityInfo city : cityList) {
                    if (city != null && !TextUtils.isEmpty(city.getCityName())
                            && !TextUtils.isEmpty(city.getCityPy())
                            && (city.getCityName().contains(keyword)
                            || city.getCityPy().toUpperCase().contains(keyword.toUpperCase()))) {
                        searchResults.add(city);
                    }
                }
                if (searchResults.isEmpty()) {
                    mSearchEmpty.setVisibility(View.VISIBLE);
                    mSearchResultView.setVisibility(View.GONE);
                } else {
                    mSearchEmpty.setVisibility(View.GONE);
                    mSearchResultView.setVisibility(View.VISIBLE);
                    searchAdapter.setCities(searchResults);
                }
            } else {
                // With no loaded cities nothing can match, so the empty-search view is shown.
                mSearchEmpty.setVisibility(View.VISIBLE);
                mSearchResultView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Sorts CityInfo objects by group name, with "@" first and "#" last; any other type passed to
     * compare fails the cast.
     */
    public class CityGroupComparator implements Comparator {
        @Override
        public int compare(Object arg0, Object arg1) {
            return compareGroupName((CityInfo) arg0, (CityInfo) arg1);
        }

        // "@" groups sort first, "#" groups last
        public int compareGroupName(CityInfo g1, CityInfo g2) {
            String a1 = g1.getGroupName();
            String a2 = g2.getGroupName();
            // If either side is a special group, the result is decided before compareTo runs. Two
            // equal groups compare as 0.
            if (a1.equals(a2)) {
                return 0;
            }
            // Trace: ("B","#") returns -1 and ("#","B") returns 1, so "#" sorts after letters;
            // ("A","B") falls through to compareTo and is negative.
            if (!a1.equals("@") && !a2.equals("#")) {
                if (a1.equals("#") || a2.equals("@")) {
                    return 1;
                }
                return a1.compareTo(a2);
            } else {
                return -1;
            }
        }
    }


}
