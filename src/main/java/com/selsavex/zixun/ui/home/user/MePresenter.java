/*
 * Drives MeView from the login state and two network calls made through the UserApi model that
 * RepositoryPresenter supplies. onAttach branches on login: logged out, it only asks the view for
 * its logged-out state; logged in, it shows loading and the cached user, then starts
 * loadReservation. loadReservation keeps the reservation id in currentApplyId, and openApplyDetail
 * appends it to the detail page address. showNoReservation is a separate request for balances and
 * counts, and onAttach does not call it. Both requests run on the io scheduler, deliver on the
 * main thread and are added to the inherited subscriptions; the remaining open methods only start
 * activities or pass fixed addresses to UrlRouter.
 */
package com.selsavex.zixun.ui.home.user;

import android.content.Intent;
import android.text.TextUtils;

import com.selsavex.core.network.subscriber.NetworkSubscriber;
import com.selsavex.zixun.activity.UserActivity;
import com.selsavex.zixun.api.user.UserApi;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.user.MeDataEntity;
import com.selsavex.zixun.model.user.MeReservationListEntity;
import com.selsavex.zixun.ui.AccountManagerActivity;
import com.selsavex.zixun.ui.base.RepositoryPresenter;
import com.selsavex.zixun.ui.login.phone.LoginByPhoneActivity;
import com.selsavex.zixun.ui.router.UrlRouter;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.network.CommonModel;

import rx.Subscription;

public class MePresenter extends RepositoryPresenter<UserApi, MeContract.MeView> {

    /**
     * Reservation id from the last list whose apply flag was set and whose list was non-empty; a
     * later empty result shows the empty state but leaves this value unchanged.
     */
    private String currentApplyId;

    public MePresenter(MeContract.MeView view) {
        super(view);
    }

    /**
     * Logged in: shows cached name and face, using empty strings with no cached user, then loads
     * reservations. Logged out: calls the view's showNotLoggedIn.
     */
    @Override
    public void onAttach() {
        if (DataManager.isLogin()) {
            view.showLoading();
            String headUrl = "";
            String nickName = "";
            if (DataManager.getUserEntity() != null) {
                headUrl =  DataManager.getUserEntity().getAbsolute_face_image_url();
                nickName =  DataManager.getUserEntity().getNike_name();
            }
            view.showUserInfo(headUrl,nickName);
            loadReservation();
        } else {
            view.showNotLoggedIn();
        }
    }

    private void loadReservation() {
        // observeOn with delayError true delivers values already queued before any error reaches
        // the subscriber.
        Subscription subscription = model.getMeReservationList()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread(), true)
                .subscribe(new NetworkSubscriber<MeReservationListEntity>(view.getContext()) {

                    @Override
                    public void onNext(MeReservationListEntity data) {
                        // A reservation shows only when the apply flag is set and the list has at
                        // least one entry, and only the first entry reaches the view; a null or
                        // empty list, or an unset flag, shows the empty state.
                        if (data.isApply() && data.getList() != null && data.getList().size() > 0) {
                            // openApplyDetail uses this id; before any load it is null.
                            currentApplyId = data.getReservationId();
                            view.showReservation(data.getList().get(0));
                        } else {
                            view.showNoReservation();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Falls back to NetworkSubscriber's own error handling; neither
                        // showReservation nor showNoReservation is called on error.
                        super.onError(throwable);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
        // Kept in the inherited subscriptions collection with this presenter's other requests.
        subscriptions.add(subscription);
    }

    /**
     * Fetches the me data and sends balances and counts to the view; it does not touch the
     * reservation section.
     */
    public void showNoReservation() {
        Subscription subscription = model.getMeData()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread(), true)
                .subscribe(new NetworkSubscriber<MeDataEntity>(view.getContext()) {

                    @Override
                    public void onNext(MeDataEntity data) {

                        // An empty or null balance becomes the string 0.00, so a balance of 12.50
                        // with a null materials balance gives showBalances("12.50", "0.00", ...).
                        String balance = !TextUtils.isEmpty(data.getBalance()) ? data.getBalance() : "0.00";
                        String mat = !TextUtils.isEmpty(data.getMaterialsBalance()) ? data.getMaterialsBalance() : "0.00";
                        String deco = !TextUtils.isEmpty(data.getDecorationBalance()) ? data.getDecorationBalance() : "0.00";
                        view.showBalances(balance, mat, deco);

                        // Descriptions and counts pass through unchanged, with no fallback for
                        // empty text.
                        view.showCounts(data.getCardDesc(), data.getOrderDesc(), data.getReservationDesc(),
                                data.getFavouritesCount(), data.getForumMessageCount(),
                                data.getFollowCount(), data.getCommentDesc(), data.getMyQuestionCount());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Opens UserActivity with the SETTING value under the SingType extra, the same key and value
     * the fragment's settings button uses.
     */
    public void openSettings() {
        Intent intent = new Intent(view.getContext(), UserActivity.class);
        intent.putExtra("SingType", UserActivity.SingType.SETTING);
        view.getContext().startActivity(intent);
    }

    public void openLogin() {
        view.getContext().startActivity(LoginByPhoneActivity.createIntent(view.getContext()));
    }

    public void openPublish() {
        UrlRouter.navigate(view.getContext(), "http://news.mobile.portal.example/page/zxtt/publish.html");
    }

    public void openInvestment() {
        UrlRouter.navigate(view.getContext(), "http://news.mobile.portal.example/zx/page/zhaoshang");
    }

    public void openComplaint() {
        UrlRouter.navigate(view.getContext(), "http://news.mobile.portal.example/page/tousu.html");
    }

    public void openMessages() {
        UrlRouter.navigate(view.getContext(), "http://news.mobile.portal.example/i/message/type/");
    }

    public void openAccountManager() {
        AccountManagerActivity.start(view.getContext());
    }

    /**
     * Passes the UserApi model's face-image update to the inherited execute, which reports the
     * result or an Error to callback.
     */
    public void updatePortraitUrl(String imgUrl, CommonModel.Callback2<BaseEntity, Error> callback) {
        execute(model.updateFaceImage(imgUrl), callback);
    }

    public void openCardCoupons() {
        UrlRouter.navigate(view.getContext(), "http://mobile.portal.example/member/my_cardcoupons/");
    }

    public void openOrders() {
        UrlRouter.navigate(view.getContext(), "http://mobile.portal.example/member/myorder/");
    }

    public void openReservations() {
        UrlRouter.navigate(view.getContext(), "http://mobile.portal.example/member/yuyue/");
    }

    public void openAsk() {
        UrlRouter.navigate(view.getContext(), "http://mobile.portal.example/wenda/my_ask/");
    }

    public void openForum() {
        UrlRouter.navigate(view.getContext(), "http://news.mobile.portal.example/zixunUser/my_forum/");
    }

    public void openFavourites() {
        UrlRouter.navigate(view.getContext(), "http://mobile.portal.example/member/collection/item/home/");
    }

    public void openAttention() {
        UrlRouter.navigate(view.getContext(), "http://mobile.portal.example/zixun/member/my_attention/");
    }

    public void openEvaluations() {
        UrlRouter.navigate(view.getContext(), "http://mobile.portal.example/member/evaluate/list");
    }

    public void openTaskCenter() {
        // Unlike the other targets, this is a zxtt scheme address with a JSON params query, and it
        // goes to UrlRouter the same way as the web pages.
        UrlRouter.navigate(view.getContext(), "zxtt://open/native?params={\"url\":\"task_center\"}");
    }

    public void openWeixinServicePage() {
        UrlRouter.navigate(view.getContext(), "http://news.mobile.portal.example/zx/weixin/service");
    }

    public void openQijiabao() {
        UrlRouter.navigate(view.getContext(), "http://news.mobile.portal.example/newzx/qijiabao");
    }

    public void openApplyDetail() {
        UrlRouter.navigate(view.getContext(), "http://news.mobile.portal.example/newzx/apply_detail?apply_id=" + currentApplyId);
    }
}
