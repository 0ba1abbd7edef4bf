/*
 * Builds a bottom popup of five share targets when show is called, one row view per label. On a
 * tap the popup dismisses itself and passes the tapped index, with the stored ShareData, to
 * ShareSender. Data comes either through setData, which maps title, description, link and image
 * into ShareData fields, or as a ready ShareData through the static show. The optional
 * ShareListener is wrapped in a ShareCallback so results reach the caller; without a listener, no
 * callback is passed.
 */
package com.selsavex.zixun.share;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selsavex.share.ShareData;
import com.selsavex.share.core.JiaShareResponse;
import com.selsavex.share.core.ShareCallback;
import com.selsavex.share.core.ShareSender;
import com.selsavex.zixun.R;

/**
 * 分享弹层: shows the share targets at the bottom of the screen and hands the chosen one to
 * ShareSender (0 WeChat, 1 Moments, 2 QQ, 3 QQ zone, 4 Weibo).
 */
public class SharePop implements View.OnClickListener {

    /**
     * Indexed in step with shareLabels; a target's index is also the code passed to ShareSender,
     * so both arrays must keep the same order and length.
     */
    private static final int[] shareIcons = {R.mipmap.share_icon_wechat, R.mipmap.share_icon_pyquan,
            R.mipmap.share_icon_qq, R.mipmap.share_icon_qqkj, R.mipmap.share_icon_weibo};

    private static final String[] shareLabels = {"微信", "朋友圈", "QQ", "QQ空间", "新浪微博"};

    /**
     * Result of the share the user picked.
     */
    public interface ShareListener {
        void OnShareSuccess();

        void OnShareCancel();

        void OnShareFailed();
    }

    private Activity activity;
    /**
     * Handed to ShareSender with each share; the static ShareData overload uses the launcher icon
     * here.
     */
    private int resId;
    private PopupWindow popupWindow;
    private ShareData shareData;
    private ShareListener listener;

    public SharePop(Activity activity, int resId) {
        this.activity = activity;
        this.resId = resId;
    }

    public static void show(Activity activity, String title, String description, String link, String imageUrl,
                            String source, int resId) {
        // Without a listener, share results are not reported back to the caller.
        show(activity, title, description, link, imageUrl, source, resId, null);
    }

    public static void show(Activity activity, String title, String description, String link, String imageUrl,
                            String source, int resId, ShareListener listener) {
        SharePop sharePop = new SharePop(activity, resId);
        // This entry point always shares as a plain link, never as a mini program.
        sharePop.setData(title, description, link, imageUrl, source, false, listener);
        sharePop.show(activity.getWindow().getDecorView());
    }

    /**
     * The data is laid out as ShareSender reads it: summary is the link, targetUrl the description,
     * imagePath the image url, imageUrl the source channel.
     */
    public static void show(Activity activity, ShareData data) {
        SharePop sharePop = new SharePop(activity, R.drawable.ic_launcher);
        sharePop.shareData = data;
        sharePop.show(activity.getWindow().getDecorView());
    }

    /**
     * A null title shares the app itself under its name; an empty description takes the title.
     * miniProgram also sends the link as the WeChat mini program path.
     */
    public void setData(String title, String description, String link, String imageUrl, String source,
                        boolean miniProgram, ShareListener listener) {
        ShareData data = new ShareData();
        // Example: setData(null, "", link, ...) sets both title and targetUrl to the app_name
        // string.
        data.title = title != null ? title : activity.getString(R.string.app_name);
        data.targetUrl = !TextUtils.isEmpty(description) ? description : data.title;
        data.summary = link;
        data.imagePath = imageUrl;
        data.imageUrl = source;
        if (miniProgram) {
            data.miniProgramPath = link;
        }
        this.shareData = data;
        this.listener = listener;
    }

    public void show(View parent) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_share, null);
        LinearLayout targets = (LinearLayout) contentView.findViewById(R.id.share_targets);
        for (int i = 0; i < shareLabels.length; i++) {
            // Inflated against the container but not attached to it; its layout params are then
            // replaced with equal-weight ones.
            View item = LayoutInflater.from(activity).inflate(R.layout.grid_row_post_share_item_layout, targets, false);
            ((ImageView) item.findViewById(R.id.row_icon)).setImageResource(shareIcons[i]);
            ((TextView) item.findViewById(R.id.row_name)).setText(shareLabels[i]);
            // Width 0 with weight 1 splits the row into five equal columns.
            item.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            // The tag holds the target index; onClick uses it to tell a target from the cancel
            // button, which has no Integer tag.
            item.setTag(i);
            item.setOnClickListener(this);
            targets.addView(item);
        }
        contentView.findViewById(R.id.share_cancel).setOnClickListener(this);

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is needed for outside touches to dismiss the window; colour 0
        // keeps that background transparent.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        // popupWindow is null until show runs, so dismiss does nothing before then.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Every tap dismisses the popup first, so the cancel button only closes it.
        dismiss();
        if (v.getTag() instanceof Integer) {
            share((Integer) v.getTag());
        }
    }

    private void share(int shareTo) {
        // A new ShareSender is made for each share; listener is checked once here, so the
        // callbacks can call it without a null check.
        new ShareSender(activity, resId).share(shareTo, shareData, listener == null ? null : new ShareCallback() {
            @Override
            public void onSuccess(JiaShareResponse response) {
                listener.OnShareSuccess();
            }

            @Override
            public void onFail(JiaShareResponse response) {
                listener.OnShareFailed();
            }

            @Override
            public void onCancel(JiaShareResponse response) {
                listener.OnShareCancel();
            }
        });
    }
}
