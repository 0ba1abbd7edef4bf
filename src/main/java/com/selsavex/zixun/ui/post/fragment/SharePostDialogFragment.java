/*
 * Bottom sheet offering eight share targets, each shown as a label with a matching icon. The host
 * activity must implement ShareActionListener, which is taken from the context on attach. Tapping
 * a row calls the listener method for that position and closes the sheet; the cancel text just
 * closes it. The sheet holds no post data, so what gets shared is up to the host.
 */
package com.selsavex.zixun.ui.post.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selsavex.zixun.R;

import java.util.Arrays;
import java.util.List;

/**
 * 帖子分享弹层
 *
 */

public class SharePostDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Parallel to shareLabels: index i of both arrays describes row i, so the two must keep the
     * same length and order.
     */
    private static final int[] shareIcons = {R.mipmap.wx_common_picshare, R.mipmap.wx_friends_picshare,
            R.mipmap.share_icon_wechat, R.mipmap.share_icon_pyquan, R.mipmap.share_icon_qq,
            R.mipmap.share_icon_qqkj, R.mipmap.share_icon_weibo, R.mipmap.share_icon_copuy};

    private static final String[] shareLabels = {"微信快照", "朋友圈快照", "微信", "朋友圈", "QQ", "QQ空间", "新浪微博", "复制链接"};

    private RecyclerView shareList;

    private TextView cancelText;

    private ShareActionListener listener;
    /**
     * Implemented by the hosting activity. Each method is called once per tap on its row, and the
     * sheet closes right after.
     */
    public interface ShareActionListener {
        void shareWechatSnapshot();
        void shareMomentsSnapshot();
        void onResume2();//微信
        void onTopReached();//新浪微博
        void shareMoments();//朋友圈
        void shareQq();//qq
        void shareQzone();//qq空间
        void copyLink();
    }

    public SharePostDialogFragment() {
    }

    public static SharePostDialogFragment newInstance(boolean communityOwner) {

        SharePostDialogFragment fragment = new SharePostDialogFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface fails attach with a ClassCastException
            // that names the package.
            listener = (ShareActionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.getPackageName()
                    + "must implement OnSocialWidgetClickListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_post_share_new, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        List<String> list = Arrays.asList(shareLabels);

        shareList = (RecyclerView) view.findViewById(R.id.recycler_view);
        shareList.setHasFixedSize(true);
        shareList.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.grid_row_post_share_item_layout, list) {

            @Override
            protected void convert(BaseViewHolder baseViewHolder, String s) {

                baseViewHolder.setText(R.id.row_name, s);

                ImageView iconView = (ImageView)baseViewHolder.getView(R.id.row_icon);
                // The padding is in raw pixels, 25 on each side, whatever the screen density.
                iconView.setPadding(25,25,25,25);
                // The icon is chosen by layout position, so row 6, labelled 新浪微博, gets
                // share_icon_weibo. Rows come from shareLabels, so the count matches only while
                // the two arrays stay parallel.
                baseViewHolder.setImageResource(R.id.row_icon, shareIcons[baseViewHolder.getLayoutPosition()]);
            }
        });

        shareList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                // With no listener the tap is ignored and the sheet stays open; listener is set
                // only in onAttach.
                if (null != listener) {
                    switch (position) {
                        case 0:
                            listener.shareWechatSnapshot();
                            break;
                        case 1:
                            listener.shareMomentsSnapshot();
                            break;
                        case 2:
                            // Position 2 is the third row, 微信, which the host's onResume2 handles.
                            listener.onResume2();
                            break;
                        case 3:
                            listener.shareMoments();
                            break;
                        case 4:
                            listener.shareQq();
                            break;
                        case 5:
                            listener.shareQzone();
                            break;
                        case 6:
                            // Position 6, 新浪微博, goes to onTopReached.
                            listener.onTopReached();
                            break;
                        case 7:
                            listener.copyLink();
                            break;
                        default:
                            break;
                    }

                    // The sheet closes after any tap, including a position that matches no case.
                    dismiss();
                }
            }
        });

        cancelText = (TextView) view.findViewById(R.id.text_view);
        cancelText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Only the cancel text is registered with this listener, so any click here just closes the
        // sheet.
        dismiss();
    }
}
