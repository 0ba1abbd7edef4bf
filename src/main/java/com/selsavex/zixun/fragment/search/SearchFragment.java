/*
 * Shows search suggestions in one RecyclerView: a header of hot keywords, a list of history
 * keywords and a footer that clears the history. Hot keywords are requested in onCreate, and the
 * response, or the DataManager cache when the server sends none, is turned into chips by
 * createHotWordHeader. That method reuses a single inflated header view, so chips can arrive
 * before or after initRecyclerView puts the header into the adapter. The RecyclerView itself is
 * inflated once and returned again on each view recreation, which is why setup is guarded by
 * initialized. historyWords is this fragment's working copy of the history: it is filled from the
 * hosting activity when that activity implements SearchHost, and is pushed back to the activity
 * after recordSearch or the footer changes it.
 */
package com.selsavex.zixun.fragment.search;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alvanex.Logger;
import com.selsavex.common.qopenengine.ApiResponse;
import com.selsavex.common.qopenengine.ResponseCallback;
import com.selsavex.zixun.R;
import com.selsavex.zixun.activity.SearchActivity;
import com.selsavex.zixun.adapter.HeaderFooterAdapter;
import com.selsavex.zixun.adapter.KeywordAdapter;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.util.KeyboardUtils;
import com.selsavex.zixun.util.NetManager;
import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchFragment extends Fragment implements SearchHost {

    private final String logTag = "SearchFragment";

    private RecyclerView recyclerView;

    private ViewGroup footerView;

    private ViewGroup hotWordHeader;

    private HeaderFooterAdapter<Object> headerFooterAdapter;

    private KeywordAdapter keywordAdapter;

    /**
     * Capacity hints only; the lists grow past them. hotWords is filled by loadHotSearch and
     * rendered by createHotWordHeader.
     */
    private List<String> hotWords = new ArrayList<>(10);

    /**
     * Changed in place and handed to the adapter and the host, so clear/addAll is used instead of
     * reassigning.
     */
    private List<String> historyWords = new ArrayList<>(5);

    /**
     * Set after the first initRecyclerView, so adapters, listeners, header and footer are created
     * only once for the reused RecyclerView.
     */
    private boolean initialized = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists; if the reply comes first, createHotWordHeader inflates the
        // header then, and initRecyclerView later reuses it.
        loadHotSearch();
    }

    public void loadHotSearch(){

        NetManager.WebApi.getHotSearch(new ResponseCallback<JSONObject>() {
            @Override
            public void onResponse(ApiResponse<JSONObject> response) {
                // Logs response.body, or null when there is no response, so a null response
                // falls through to the cache.
                Logger.debug(logTag, response != null ? response.body : null);
                // Cleared first so a repeated call does not append to the previous words.
                hotWords.clear();
                if(response != null && response.isSuccess() && response.data != null){
                    JSONArray array = response.data.optJSONArray("hotsearch");
                    if(array != null){
                        JSONObject item;
                        String name;
                        // Entries that are not objects or have an empty name are skipped, e.g.
                        // [{"name":"sofa"},{},"x"] gives ["sofa"].
                        for (int i = 0; i < array.length(); i ++){
                            item = array.optJSONObject(i);
                            if(item != null){
                                name = item.optString("name");
                                if(!TextUtils.isEmpty(name)){
                                    hotWords.add(name);
                                }
                            }
                        }
                    }
                    Logger.debug(logTag, JSON.toJSONString(hotWords));
                }

                // Fall back to the cached keywords when the server sent none, otherwise refresh the cache
                if(hotWords.isEmpty()){
                    String string = DataManager.getHotSearchKeys();
                    if(!TextUtils.isEmpty(string)){
                        // The cache holds the words joined by commas, so splitting restores them,
                        // e.g. "sofa,lamp" becomes [sofa, lamp].
                        String[] array = string.split(",");
                        List<String> list = Arrays.asList(array);
                        hotWords.addAll(list);
                    }
                }else {
                    DataManager.setHotSearchKeys(TextUtils.join(",", hotWords));
                }
                // Refills the chips inside the header the adapter already holds, so the return
                // value is not needed.
                createHotWordHeader(hotWords);

            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent and kept in the field; a later call detaches it from its old
        // parent first, because adding a view that still has a parent throws
        // IllegalStateException.
        if(recyclerView == null){
            recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_search, null, false);
        }else if(recyclerView.getParent() != null){
            ((ViewGroup)recyclerView.getParent()).removeView(recyclerView);
        }
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(!initialized){
            initRecyclerView();
            initialized = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws the history on every resume, so changes made by the host while paused show up.
        showHistory(historyWords);
    }

    private void initRecyclerView(){
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the start of a drag hides the keyboard; settling or idle states leave it
                // alone.
                if(newState == RecyclerView.SCROLL_STATE_DRAGGING){
                    KeyboardUtils.hideKeyboard(getActivity());
                }
            }
        });

        // Starts with no data; showHistory supplies the list.
        keywordAdapter = new KeywordAdapter(getActivity(), null);
        headerFooterAdapter = new HeaderFooterAdapter<Object>(keywordAdapter);

        // Header and footer are added once here; later updates change their contents and
        // visibility, not the adapter's structure.
        hotWordHeader = createHotWordHeader(hotWords);
        headerFooterAdapter.addHeaderView(hotWordHeader);

        footerView = createFooter();
        headerFooterAdapter.addFooterView(footerView);

        recyclerView.setAdapter(headerFooterAdapter);

        keywordAdapter.setOnItemClickListener(new KeywordAdapter.ItemClickListener() {
            @Override
            public void onItemClick(String keyword, int position) {
                recordSearch(historyWords, keyword);
            }
        });

        // Copies the host's history into historyWords in place.
        if(getActivity() instanceof SearchActivity){
            List<String> baseList = ((SearchActivity)getActivity()).getHistory();
            historyWords.clear();
            historyWords.addAll(baseList);
        }

        //历史纪录
        getHistory();
        // historyWords was refilled by getHistory just above, since getHistory writes the field as
        // well as returning it.
        showHistory(historyWords);

    }

    public void showHistory(List<String> history){
        keywordAdapter.setData(history, true);
        // The footer (clear history) is hidden when there is nothing to clear, i.e. a null or
        // empty list.
        footerView.setVisibility(history == null || history.isEmpty() ? View.GONE : View.VISIBLE);
        // Notifies the wrapping adapter so header and footer positions are recomputed with the
        // list.
        headerFooterAdapter.notifyDataSetChanged();
    }


    private ViewGroup createHotWordHeader(List<String> hotWords){
        // The header is inflated once; every call removes the old chips before adding new ones, so
        // repeated calls do not duplicate them.
        if(hotWordHeader == null){
            hotWordHeader = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.item_heate_search, null, false);
        }
        FlowLayout layoutContainer = (FlowLayout) hotWordHeader.findViewById(R.id.fl_layout);
        if(layoutContainer.getChildCount() >0 ){
            layoutContainer.removeAllViews();
        }
        // When detached, the header comes back emptied and without chips, since getResources and
        // new views need an attached fragment.
        if(!isAdded()){
            return hotWordHeader;
        }

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // dp converted to pixels and truncated, e.g. 10dp at density 2.0 gives 20px.
        int itemPaddingT = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, dm);
        int itemPaddingB = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, dm);
        int itemPaddingLR = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);
        int childMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, dm);
        int separatorMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, dm);
        //text layout
        if(hotWords != null){
            hotWordHeader.findViewById(R.id.tv_string).setVisibility(View.VISIBLE);
            layoutContainer.setVisibility(View.VISIBLE);
            TextView itemView;
            FlowLayout.LayoutParams params;
            View separator;
            FlowLayout.LayoutParams separatorParams;
            // Each word adds a chip and then a 1px-high spacer of separatorMargin width, which
            // gives the horizontal gap between chips in the flow.
            for (String string : hotWords) {
                itemView = new TextView(getActivity());
                itemView.setText(string);
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                itemView.setSingleLine();
                itemView.setPadding(itemPaddingLR, itemPaddingT, itemPaddingLR, itemPaddingB);
                itemView.setMaxLines(1);
                itemView.setGravity(Gravity.CENTER);
                itemView.setBackgroundResource(R.drawable.shape_seache_string);
                itemView.setTextColor(Color.parseColor("#666666"));
                params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only the bottom margin is set; horizontal spacing comes from the spacer views.
                params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, childMargin);
                itemView.setLayoutParams(params);
                // The shared listener reads the tapped chip's text and records it as a search.
                itemView.setOnClickListener(itemClickListener);
                layoutContainer.addView(itemView);

                separator = new View(getActivity());
                separatorParams = new FlowLayout.LayoutParams(separatorMargin, 1);
                separator.setLayoutParams(separatorParams);
                layoutContainer.addView(separator);
            }
            layoutContainer.requestLayout();
        }else {
            // A null list hides the title and the container, while an empty list keeps them
            // visible with no chips.
            hotWordHeader.findViewById(R.id.tv_string).setVisibility(View.GONE);
            layoutContainer.setVisibility(View.GONE);
        }
        return hotWordHeader;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    private ViewGroup createFooter(){
        if(footerView == null){
            footerView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.item_foot_search, null, false);
            // Layout params are set by hand because inflating with a null root gives the footer
            // none.
            footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cleared in place, redrawn, then the same emptied list is given to the host
                    // so its history is cleared too.
                    historyWords.clear();
                    showHistory(historyWords);

                    if(getActivity() instanceof SearchHost){
                        ((SearchHost)getActivity()).setHistory(historyWords);
                    }
                }
            });

        }
        return footerView;
    }


    /**
     * Initialized when the fragment is constructed, before createHotWordHeader can assign it to
     * chips.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String string = ((TextView)v).getText().toString();
            recordSearch(historyWords, string);
        }
    };

    /**
     * Left empty; this fragment records searches through recordSearch.
     */
    @Override
    public void addHistory(String keyword) {
    }

    @Override
    public List<String> getHistory() {
        // Replaces historyWords with the host's list and returns this fragment's own list, not the
        // host's.
        if(getActivity() instanceof SearchHost){
            List<String> baseList = ((SearchHost)getActivity()).getHistory();
            historyWords.clear();
            historyWords.addAll(baseList);
        }
        return historyWords;
    }

    @Override
    public void setHistory(List<String> history) {
        // Null or empty input is ignored, so this method cannot clear the history; clearing goes
        // through the footer.
        if(history != null && !history.isEmpty()){
            historyWords.clear();
            historyWords.addAll(history);
        }
    }

    /**
     * Moves the item to the front without duplicates, e.g. [a,b] with b gives [b,a], and a new c
     * gives [c,b,a]; no length limit is applied. The visible list is not redrawn here; onResume
     * calls showHistory.
     */
    public void recordSearch(List<String> history, String item){
        if(history.contains(item)){
            history.remove(item);
        }
        history.add(0, item);
        if(getActivity() instanceof SearchHost){
            ((SearchHost)getActivity()).addHistory(item);
            ((SearchHost)getActivity()).setHistory(history);
        }
    }
}
