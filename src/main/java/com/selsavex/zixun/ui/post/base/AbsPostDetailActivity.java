/*
 * Base for post detail screens that share the current post. It builds a share sender when
 * listeners are set up, shows a bottom share sheet on request, and turns the sheet's callbacks
 * into sender calls. Subclasses supply the content through getShareContent and implement the
 * remaining ShareActionListener methods. They must set postItem before showShareDialog, or the
 * sheet will not appear. A successful share runs initLeftButton again for logged-in users.
 */
package com.selsavex.zixun.ui.post.base;

import com.selsavex.core.mvp.BasePresenter;
import com.selsavex.share.ShareData;
import com.selsavex.share.core.JiaShareResponse;
import com.selsavex.share.core.ShareCallback;
import com.selsavex.share.core.ShareSender;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.post.PostItemBean;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.post.fragment.SharePostDialogFragment;
import com.selsavex.zixun.util.DataManager;

/**
 * 帖子列表-详情界面基类
 *
 */

public abstract class AbsPostDetailActivity<P extends BasePresenter> extends BaseActivity<P> implements ShareCallback, SharePostDialogFragment.ShareActionListener {

    protected int currentIndex = -1;
    protected PostItemBean postItem;
    private SharePostDialogFragment shareDialog;
    private ShareSender shareHelper;

    @Override
    protected void initListeners() {
        // The sender is created here, so doShare must not run before initListeners or shareHelper
        // is still null.
        initShareSdk();
    }

    /**
     * The sheet is built once and reused. If postItem is still null on the first call, shareDialog
     * stays null and the sheet is not shown.
     */
    protected void showShareDialog() {
        if (shareDialog == null) {
            if (postItem != null)
                shareDialog = SharePostDialogFragment.newInstance(DataManager.getId().equals(postItem.getUserId()));
        }
        if (shareDialog == null)
            return;
        shareDialog.show(getSupportFragmentManager(), "share");
    }

    protected abstract void initLeftButton();

    private void initShareSdk() {
        shareHelper = new ShareSender(this, R.drawable.ic_launcher);
        shareHelper.configWechat("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        shareHelper.configWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "https://api.weibo.com/oauth2/default.html");
        shareHelper.configQq("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    /**
     * Maps the sheet's share ids to sender codes as 1→0, 2→4, 3→2, 4→1 and 5→3. Any other id, or a
     * null shareData, does nothing. This object receives the result as ShareCallback.
     */
    protected void doShare(ShareData shareData, int shareId) {

        if (shareData == null)
            return;

        switch (shareId) {
            case 1:
                shareHelper.share(0, shareData, this);
                break;
            case 2:
                shareHelper.share(4, shareData, this);
                break;
            case 3:
                shareHelper.share(2, shareData, this);
                break;
            case 4:
                shareHelper.share(1, shareData, this);
                break;
            case 5:
                shareHelper.share(3, shareData, this);
                break;
        }
    }


    @Override
    public void onSuccess(JiaShareResponse response) {

        // Only logged-in users get the left button rebuilt after a share; cancel and failure do
        // nothing.
        if (DataManager.isLogin())
            initLeftButton();
    }

    @Override
    public void onCancel(JiaShareResponse response) {

    }

    @Override
    public void onFail(JiaShareResponse response) {

    }

    /**
     * Called for the sheet's third row, 微信; it shares with id 1, so with sender code 0.
     */
    @Override
    public void onResume2() {
        doShare(getShareContent(), 1);
    }

    @Override
    public void onTopReached() {
        // Reached from the sheet's seventh row, 新浪微博; id 2 becomes sender code 4.
        doShare(getShareContent(), 2);
    }

    @Override
    public void shareMoments() {
        // Reached from the sheet's fourth row; id 4 becomes sender code 1.
        doShare(getShareContent(), 4);
    }

    protected abstract ShareData getShareContent();
}
