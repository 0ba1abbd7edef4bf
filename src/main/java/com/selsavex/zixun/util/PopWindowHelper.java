/*
 * Builds popups in code, without layout files: a community picker list, red or blue message bars
 * that close themselves, and a delete-or-cancel sheet for a recorded video. The picker reports
 * through a CommunityItemMapper callback and the delete sheet through an RxBus event; the bars
 * report nothing. All rows share one padded, centred TextView style from buildRow.
 */
package com.selsavex.zixun.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selsavex.core.RxBus;
import com.selsavex.core.utils.DensityUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.event.PopWindowEvent;
import com.selsavex.zixun.model.quanzi.CommunityItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The small popups of the post and video screens.
 */
public class PopWindowHelper {

    /**
     * Gets the community the user picked in showCommunityPicker.
     */
    public interface CommunityItemMapper {
        CommunityItemBean select(CommunityItemBean item);
    }

    /**
     * Time, in milliseconds, that a message bar stays visible before showBar dismisses it.
     */
    private static final int AUTO_DISMISS_MS = 2000;

    /**
     * A list of the community titles below the anchor; a tap hands that community to the mapper
     * and closes the list.
     */
    public static void showCommunityPicker(View anchor, Activity activity, final List<CommunityItemBean> items,
                                           final CommunityItemMapper mapper) {
        List<String> titles = new ArrayList<>();
        // Titles are added in item order, so a list position indexes items directly.
        for (CommunityItemBean item : items) {
            titles.add(item.getTitle());
        }
        ListView listView = new ListView(activity);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, titles));
        // The true makes the window focusable, so it takes the back key and touches. A background
        // is set because on older platform versions outside touches only dismiss a PopupWindow
        // that has one.
        final PopupWindow popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closed before the mapper runs, so the list is gone whatever the mapper does.
                popupWindow.dismiss();
                mapper.select(items.get(position));
            }
        });
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * A red bar with the message below the anchor, closed again after two seconds.
     */
    public static void showErrorPopup(View anchor, Activity activity, String message) {
        showBar(anchor, activity, message, Color.parseColor("#FF4A4A"));
    }

    /**
     * A bar telling that the post was sent, below the anchor, closed again after two seconds.
     */
    public static void showSuccessPopup(View anchor, Activity activity) {
        showBar(anchor, activity, activity.getString(R.string.send_success), Color.parseColor("#0065A8"));
    }

    /**
     * Asks whether to drop the recorded video. Confirming posts a PopWindowEvent of the default
     * type, which the video screens answer by deleting the recording and closing.
     */
    public static void showDeleteVideoPopup(View anchor, Activity activity) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);

        TextView delete = buildRow(activity, activity.getString(R.string.delete), Color.parseColor("#FF4A4A"));
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The sheet is dismissed before the event is posted, and this helper does nothing
                // else with the video.
                RxBus.getInstance().post(new PopWindowEvent(PopWindowEvent.defaultType));
            }
        });
        TextView cancel = buildRow(activity, activity.getString(R.string.cancel), Color.parseColor("#333333"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        layout.addView(delete);
        layout.addView(cancel);
        // Shown at the bottom of the anchor's window rather than under the anchor, which here only
        // serves to find that window.
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private static void showBar(View anchor, Activity activity, String message, int color) {
        TextView textView = buildRow(activity, message, Color.WHITE);
        textView.setBackgroundColor(color);
        // Not focusable, unlike the other two popups, so the screen below keeps taking touches and
        // keys while the bar shows.
        final PopupWindow popupWindow = new PopupWindow(textView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(anchor);
        // The delay is posted on the bar's own view, so the dismiss runs on the UI thread
        // AUTO_DISMISS_MS after showing.
        textView.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, AUTO_DISMISS_MS);
    }

    /**
     * Only the text colour differs between rows; callers set any background.
     */
    private static TextView buildRow(Activity activity, String text, int textColor) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(textColor);
        textView.setGravity(Gravity.CENTER);
        // 12 dp converted to pixels and applied on all four sides.
        int padding = DensityUtils.dpToPx(12);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }
}
