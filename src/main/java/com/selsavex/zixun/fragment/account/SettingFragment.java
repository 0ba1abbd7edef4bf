/*
 * Shows the settings page as a RecyclerView list whose rows come from the setting_option_txt
 * string array, and maps each row position to an action. onCreateView inflates the layout, sets up
 * the header, finds the list and then fills it; loadOptions needs the list found first.
 * SettingAdapter styles rows by fixed position, giving icons to rows 0 to 2 and a version label to
 * row 5. Each holder records its bound position so its click listeners can hand it to onItemClick
 * and onItemLongClick. Those handlers open a share popup, start other activities, clear web and
 * file caches, open the app-store page, run a version check that may offer a download, or show
 * build details.
 */
package com.selsavex.zixun.fragment.account;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alvanex.Logger;
import com.common.android.base.util.NetworkUtil;
import com.selsavex.common.qopenengine.ApiResponse;
import com.selsavex.core.utils.ToastUtils;
import com.selsavex.dialog.CustomAlertDialog;
import com.selsavex.zixun.R;
import com.selsavex.zixun.activity.other.RecommendedActivity;
import com.selsavex.zixun.activity.other.WeiXinPublicActivity;
import com.selsavex.zixun.adapter.BaseViewHolder;
import com.selsavex.zixun.fragment.base.BaseFragment;
import com.selsavex.zixun.model.VersionUpEntity;
import com.selsavex.zixun.share.SharePop;
import com.selsavex.zixun.util.AppUpdateUtils;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.util.FileUtils;
import com.selsavex.zixun.util.NetManager;
import com.selsavex.zixun.widget.ZXWebView;

import java.io.File;

import org.json.JSONObject;

public class SettingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Loaded in loadOptions; its length is the row count, and its entries are the row titles by
     * position.
     */
    private String[] optionTitles;

    /**
     * While true, row 2's content is hidden in onBindViewHolder; it starts as false.
     */
    private boolean moreHidden = false;
    private RecyclerView optionList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_setting, null);
        initViews(rootView);
        // findViews must run before loadOptions, which sets the adapter on optionList.
        findViews(rootView);
        loadOptions();
        return rootView;
    }

    @Override
    protected void initViews(View v) {
        // Base initViews runs before the inherited header views are configured.
        super.initViews(v);
        leftImage.setVisibility(View.VISIBLE);
        titleText.setText("更多");
        leftImage.setOnClickListener(this);
    }

    private void loadOptions() {
        // Row order and count follow this string array, and the position switches in the adapter
        // and in onItemClick depend on its entries staying in that fixed order.
        optionTitles = getActivity().getResources().getStringArray(R.array.setting_option_txt);

        optionList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        optionList.setAdapter(new SettingAdapter());
    }

    private void findViews(View rootView) {
        optionList = (RecyclerView) rootView.findViewById(R.id.rv_option);
    }

    static class SettingViewHolder extends BaseViewHolder {
        /**
         * Set on every bind and read by the click listeners, because the listeners are attached
         * once per holder while the holder is reused for other positions.
         */
        public int position;

        public SettingViewHolder(Context c, View view) {
            super(c, view);
        }
    }

    class SettingAdapter extends RecyclerView.Adapter<SettingViewHolder> {

        @Override
        public SettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.layout_item_setting, parent, false);
            final SettingViewHolder holder = new SettingViewHolder(getActivity(), view);
            View layout = holder.getView(R.id.ll_layout_conetent);
            // Listeners are created once per holder and read holder.position at click time, so a
            // recycled holder reports the row it currently shows.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(v, holder.position, holder);
                }
            });
            layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemLongClick(v, holder.position, holder);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(SettingViewHolder holder, int position) {
            holder.position = position;
            ImageView icoImageview = (ImageView) holder.getView(R.id.iv_ico);
            TextView titTextView = (TextView) holder.getView(R.id.tv_small_title);
            TextView titValueTextView = (TextView) holder.getView(R.id.tv_small_title_value);
            View line = holder.getView(R.id.layout_line);
            View layout = holder.getView(R.id.ll_layout_conetent);
            //set default
            icoImageview.setVisibility(View.GONE);
            // Every bound row is first reset to a hidden icon, an empty value, visible content and
            // no divider, because a recycled holder may still carry settings from another
            // position.
            titValueTextView.setText(null);
            layout.setVisibility(View.VISIBLE);
            line.setVisibility(View.GONE);
            //set data
            titTextView.setText(optionTitles[position]);
            // Rows 0 and 1 get fixed icons. Row 2 gets a divider and either an icon or hidden
            // content, depending on moreHidden. Row 5 shows the version text, and other rows keep
            // the defaults.
            switch (position) {
                case 0://推荐
                    icoImageview.setVisibility(View.VISIBLE);
                    icoImageview.setImageResource(R.drawable.more_tuijian);
                    break;
                case 1://公众号
                    icoImageview.setImageResource(R.drawable.more_dingyue);
                    icoImageview.setVisibility(View.VISIBLE);
                    break;
                case 2://更多
                    line.setVisibility(View.VISIBLE);
                    if (moreHidden) {
                        layout.setVisibility(View.GONE);
                    } else {
                        icoImageview.setVisibility(View.VISIBLE);
                        icoImageview.setImageResource(R.drawable.more_gengduo);
                    }
                    break;
                case 5:
                    titValueTextView.setText("1.9.4");
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // The row count equals the title count, so row 5's version label and actions appear
            // only if the array has at least six entries.
            return optionTitles.length;
        }
    }

    //设置选项点击
    public void onItemClick(View view, int position, SettingViewHolder holder) {
        // Position 0 opens a share popup anchored on the row, positions 1 and 2 start other
        // activities, 3 clears caches, 4 opens the store page and 5 checks for updates.
        switch (position) {
            case 0://推荐
                SharePop sharePop = new SharePop(getActivity(), R.drawable.ic_launcher);
                sharePop.setData(null, null, null, null, tag, false, null);
                sharePop.show(view);
                break;
            case 1://公众号
                getActivity().startActivity(new Intent(getActivity(), WeiXinPublicActivity.class));
                break;
            case 2://更多
                getActivity().startActivity(new Intent(getActivity(), RecommendedActivity.class));
                break;
            case 3://清除缓存
                // A short-lived ZXWebView is created only to clear WebView history, the cache
                // including disk files, and form data; it is then paused and destroyed.
                ZXWebView webView = new ZXWebView(getActivity());
                webView.onResume();
                webView.getSettings().setCacheMode(2);
                webView.clearHistory();
                webView.clearCache(true);
                webView.clearFormData();
                webView.onPause();
                webView.destroy();
                // Deleting the app cache directory runs on a new thread. The toast is posted
                // through headerLayout so that it shows on the main thread, one second after the
                // deletion returns.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        FileUtils.deleteRecursively(new File(DataManager.getAppCachePath()));
                        headerLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show("清理成功");
                            }
                        }, 1000);
                    }
                }.start();
                break;
            case 4://赏个好吧
                try {
                    // Opens the store listing for this package through a market: URI; if starting
                    // it throws, the exception is logged and nothing else happens.
                    Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(it);
                } catch (Exception e) {
                    Logger.errorWithCause(tag, e.getMessage(), e);
                }

                break;
            case 5:
                checkUpdate();
                break;
        }
    }

    //设置选项长按
    public void onItemLongClick(View view, int position, SettingViewHolder holder) {
        switch (position) {
            case 5:
                // A long press on row 5 shows a fixed environment label, the channel from
                // DataManager and two hard-coded version values in a dialog that cannot be
                // cancelled.
                String msg = String.format(" %s \n渠道： %s\n版本：%d ～ %s", "生产环境", DataManager.getChannel(true), 35, "1.9.4");
                new CustomAlertDialog(getActivity())
                        .build()
                        .setTitle("版本状态")
                        .setMessage(msg)
                        .setCancelable(false)
                        .show();
                break;
        }
    }

    //更新
    private void checkUpdate() {
        // Only a successful response whose parsed VersionUpEntity has status "100" opens the
        // update dialog. A successful response with any other status, or with no entity, shows the
        // up-to-date toast, and a failed response shows the check-failed toast.
        NetManager.WebApi.checkVersion(new NetManager.RequestCallback<JSONObject>() {
            @Override
            public void onResponse(ApiResponse value) {
                if (value.isSuccess()) {
                    final VersionUpEntity update = JSON.parseObject(value.json.toString(), VersionUpEntity.class);
                    if (update != null && "100".equals(update.status)) {
                        CustomAlertDialog dialog = new CustomAlertDialog(getActivity());
                        dialog.build().setTitle("发现新版本:" + update.version).setMessage(update.message)
                                .setCancelable(false);

                        // A "later" button is added only when the update is not automatic.
                        if (!update.is_auto_update) {
                            dialog.setNegativeButton("以后再说", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }

                        // The negative button is enabled unless the update is automatic and Wi-Fi
                        // is connected. An automatic update on Wi-Fi gives false, an automatic
                        // update off Wi-Fi gives true, and a non-automatic update always gives
                        // true. The positive button starts the download with the parsed entity.
                        dialog.setNegButtonEnabled(!update.is_auto_update || !NetworkUtil.isWifiConnected(getActivity()))
                                .setPositiveButton("马上更新", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AppUpdateUtils.downloadUpdate(getActivity(), update);
                                    }
                                })
                                .show();
                    } else {
                        ToastUtils.show("已是最新版本");
                    }
                } else {
                    ToastUtils.show("检查更新失败");
                }
            }
        });
    }

    @Override
    public void onGoBack() {
    }

    @Override
    public void onClick(View v) {
        // Only the header back image is handled, and it finishes the host activity rather than
        // popping the fragment.
        switch (v.getId()) {
            case R.id.heade_left_img:
                getActivity().finish();
                break;
        }
    }

}
