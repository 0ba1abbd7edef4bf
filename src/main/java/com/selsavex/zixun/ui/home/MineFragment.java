/*
 * Builds the user-center screen: a header with portrait and nickname, a list of rows filled from
 * two resource arrays, and six sections that all share one click listener. Each row or section
 * opens a web page through UrlRouter, starts an activity or posts a bus event. Actions that need a
 * login start LoginActivity with their own request code, and onActivityResult repeats the same
 * action when login comes back with RESULT_OK. The cached mUser is loaded in initPresenter,
 * refreshed from fetchUserInfo on each resume while logged in, saved back through LoginUtils and
 * drawn by refreshUserView. Bus events redraw the header or show and hide the message badge on the
 * first section.
 */
package com.selsavex.zixun.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.core.RxBus;
import com.selsavex.zixun.R;
import com.selsavex.zixun.activity.MyCollectsActivity;
import com.selsavex.zixun.activity.UserActivity;
import com.selsavex.zixun.event.BusEvent;
import com.selsavex.zixun.event.MessageEvent;
import com.selsavex.zixun.net.ResultCallback;
import com.selsavex.zixun.utils.LoginUtils;
import com.selsavex.zixun.model.LoginEntity;
import com.selsavex.zixun.model.user.UserEntity;
import com.selsavex.zixun.ui.AccountManagerActivity;
import com.selsavex.zixun.ui.router.UrlRouter;
import com.selsavex.zixun.ui.base.BaseFragment;
import com.selsavex.zixun.ui.home.presenter.UserInfoPresenter;
import com.selsavex.zixun.ui.home.presenter.contract.MineView;
import com.selsavex.zixun.ui.login.LoginActivity;
import com.selsavex.zixun.widget.listener.NoDoubleClickListener;

import rx.Subscription;

public class MineFragment extends BaseFragment<UserInfoPresenter> implements MineView {

    @BindView(R.id.portrait)
    JiaSimpleDraweeView mPortrait;
    @BindView(R.id.nick_name)
    TextView mNickName;
    @BindView(R.id.linear_layout)
    LinearLayout mContainer;

    /**
     * Bound to R.id.l4, the same id the click switch handles as the fourth row. refreshUserView
     * shows it only when the user's identity string is "1".
     */
    @BindView(R.id.l4)
    View mIncomeSection;

    @BindView(R.id.section1)
    View mSection1;
    @BindView(R.id.section2)
    View mSection2;
    @BindView(R.id.section3)
    View mSection3;
    @BindView(R.id.section4)
    View mSection4;
    @BindView(R.id.section5)
    View mSection5;
    @BindView(R.id.section6)
    View mSection6;

    /**
     * The second text view inside mSection1, looked up at the end of initViews. It is null until
     * then, so showMessageBadge and hideMessageBadge need initViews to have run.
     */
    private TextView mBadgeView;
    /**
     * Cached profile, null when nobody is stored. requestUserInfo changes it in place and saves it
     * back, and refreshUserView reads it.
     */
    private UserEntity mUser;


    public static MineFragment newInstance() {
        return new MineFragment();
    }

    /**
     * Header clicks arrive through the binding's DebouncingOnClickListener. The login request code
     * 3000 matches no case in onActivityResult, so after login it goes to the superclass and the
     * account screen is not opened automatically.
     */
    @OnClick(R.id.container)
    void toAccountManagement() {
        if (LoginUtils.isLoggedIn()) {
            AccountManagerActivity.start(getActivity());
        } else {
            startActivityForResult(LoginActivity.createIntent(getContext()), 3000);
        }
    }

    @Override
    protected void initViews() {
        // The loop bound is names.length and icon i is read at the same index, so both arrays must
        // list their rows in the same order. mContainer needs at least as many children, because
        // getChildAt returns null past the last child.
        TypedArray icons = getResources().obtainTypedArray(R.array.user_center_icons);
        String[] names = getResources().getStringArray(R.array.user_center_names);

        for (int i = 0; i < names.length; i++) {
            View child = mContainer.getChildAt(i);
            // The shared listener dispatches on view id, so a child only reacts if its id is one
            // of l1 to l4.
            child.setOnClickListener(mClickListener);
            ((TextView) child.findViewById(R.id.row_name)).setText(names[i]);
            ((ImageView) child.findViewById(R.id.row_icon)).setImageResource(icons.getResourceId(i, -1));
        }

        ((TextView) mSection1.findViewById(R.id.text_view1)).setText(R.string.msg_center);
        ((TextView) mSection2.findViewById(R.id.text_view1)).setText(R.string.my_reservation);
        ((TextView) mSection3.findViewById(R.id.text_view1)).setText(R.string.my_coupons);
        ((TextView) mSection4.findViewById(R.id.text_view1)).setText(R.string.my_wenda);
        ((TextView) mSection5.findViewById(R.id.text_view1)).setText(R.string.my_quanzi);
        ((TextView) mSection6.findViewById(R.id.text_view1)).setText(R.string.settings);

        // All six sections share mClickListener, which tells them apart by their ids section1 to
        // section6.
        mSection1.setOnClickListener(mClickListener);
        mSection2.setOnClickListener(mClickListener);
        mSection3.setOnClickListener(mClickListener);
        mSection4.setOnClickListener(mClickListener);
        mSection5.setOnClickListener(mClickListener);
        mSection6.setOnClickListener(mClickListener);

        // The badge keeps its layout visibility until a MessageEvent of type 2 or 3 arrives.
        mBadgeView = (TextView) mSection1.findViewById(R.id.text_view2);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new UserInfoPresenter(this);
        // The header is drawn from the stored user before any network reply, so it shows the last
        // saved profile or the login prompt.
        mUser = LoginUtils.getUser();
        refreshUserView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume while logged in, so the header picks up profile changes saved
        // while another screen was in front.
        if (LoginUtils.isLoggedIn()) {
            requestUserInfo();
        }
    }

    private void requestUserInfo() {
        // The listener receives untyped Objects and casts them to Error or LoginEntity, so any
        // other result type throws ClassCastException.
        mPresenter.fetchUserInfo(new ResultCallback.ResultListener() {
            @Override
            public void onError(Object result) {
                onErrorResult((Error) result);
            }

            @Override
            public void onSuccess(Object result) {
                onLoginSuccess((LoginEntity) result);
            }

            public void onLoginSuccess(LoginEntity loginEntity) {
                if (mUser == null) {
                    mUser = LoginUtils.getUser();
                }
                if (loginEntity.getUserInfo() != null && mUser != null) {
                    // Writes into mUser in place; when no user was cached in initPresenter, the
                    // one saved at login is loaded first.
                    mUser.setId(loginEntity.getUserInfo().getUserId());
                    mUser.setAbsolute_face_image_url(loginEntity.getUserInfo().getPhotoUrl());
                    mUser.setMobile(loginEntity.getUserInfo().getPhone());
                    mUser.setLogin_name(loginEntity.getUserInfo().getUserName());
                    mUser.setNike_name(loginEntity.getUserInfo().getNickName());
                    // The mobile status is set to "1" on every successful reply, whatever the
                    // reply contains.
                    mUser.setMobile_status("1");
                    // Identity is stored as a string, which refreshUserView compares with "1". For
                    // example, identity 1 becomes "1" and shows the income row, while 0 becomes
                    // "0" and hides it.
                    mUser.setIdentity(String.valueOf(loginEntity.getUserInfo().getIdentity()));
                    LoginUtils.saveUser(mUser);
                    refreshUserView();
                }
            }

            // Errors are ignored, so the header keeps whatever it showed before.
            public void onErrorResult(Error error) {

            }
        });
    }

    @Override
    protected Subscription subscribeEvents() {
        // Events are delivered on the thread given by AndroidSchedulers.mainThread() before touching views. The
        // returned subscription is handed to the base class.
        return RxBus.getInstance().toObservable().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(new rx.functions.Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        if (event instanceof BusEvent) {
                            // Any BusEvent redraws from the current mUser, while refreshUserView
                            // checks login state itself, so after a logout the default header is
                            // shown.
                            refreshUserView();
                        } else if (event instanceof MessageEvent) {
                            MessageEvent e = (MessageEvent) event;
                            // Type 2 shows the badge with the event's message and type 3 hides it.
                            // Other types are ignored, including type 1, which this fragment posts
                            // itself from openMessageCenter.
                            switch (e.getType()) {
                                case 2:
                                    showMessageBadge(e.getMessage());
                                    break;
                                case 3:
                                    hideMessageBadge();
                                    break;
                            }
                        }
                    }
                }).subscribe();
    }

    private void refreshUserView() {
        // The logged-out branch does not change mIncomeSection, so it keeps whatever visibility
        // was last set.
        if (LoginUtils.isLoggedIn() && mUser != null) {
            mPortrait.setImageUrl(mUser.getAbsolute_face_image_url());
            mNickName.setText(mUser.getNike_name());
            mIncomeSection.setVisibility("1".equals(mUser.getIdentity())
                    ? View.VISIBLE : View.GONE);
        } else {
            mPortrait.setImageUrl("res:///2130837756");
            mNickName.setText(R.string.login_and_register);
        }
    }

    /**
     * The background is chosen by text length. "5" has one character and gets bg_red_badge, "12"
     * gets bg_red_corner, and a null or empty message keeps the previous background. The badge
     * becomes visible in every case, even with empty text.
     */
    public void showMessageBadge(String message) {
        mBadgeView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(message)) {
            if (message.length() == 1) {
                mBadgeView.setBackgroundResource(R.drawable.bg_red_badge);
            } else if (message.length() > 1) {
                mBadgeView.setBackgroundResource(R.drawable.bg_red_corner);
            }
        }
        mBadgeView.setText(message);
    }

    public void hideMessageBadge() {
        mBadgeView.setVisibility(View.GONE);
    }

    /**
     * 首页
     */
    private void openHomePage() {
        // Each login-gated action has its own request code from 3001 to 3008, and onActivityResult
        // maps each code back to the same method. Note that 3005 is openAsk and 3006 is
        // openAppointment.
        if (LoginUtils.isLoggedIn()) {
            // The stored user id is put into the path through %s. A null id would be formatted as
            // the text "null".
            UrlRouter.open(getContext(), String.format("http://m.news.example/zixun/u/%s", LoginUtils.getUserId()));
        } else {
            startActivityForResult(LoginActivity.createIntent(getContext()), 3001);
        }
    }

    /**
     * 我的关注
     */
    private void openAttention() {
        if (LoginUtils.isLoggedIn()) {
            UrlRouter.open(getContext(), "http://m.news.example/zixun/member/my_attention");
        } else {
            startActivityForResult(LoginActivity.createIntent(getContext()), 3002);
        }
    }

    /**
     * 我的收藏
     */
    private void openCollects() {
        if (LoginUtils.isLoggedIn()) {
            startActivity(new Intent(getActivity(), MyCollectsActivity.class));
        } else {
            startActivityForResult(LoginActivity.createIntent(getContext()), 3003);
        }
    }

    /**
     * 服务收益
     */
    private void openIncome() {
        if (LoginUtils.isLoggedIn()) {
            UrlRouter.open(getContext(), "http://m.news.example/zixun/member/my_income");
        } else {
            startActivityForResult(LoginActivity.createIntent(getContext()), 3004);
        }
    }

    /**
     * 消息中心
     */
    private void openMessageCenter() {
        // No login check is made here; the method only posts a type 1 MessageEvent for another
        // subscriber to handle.
        RxBus.getInstance().post(new MessageEvent(1));
    }

    /**
     * 我的预约
     */
    private void openAppointment() {
        if (LoginUtils.isLoggedIn()) {
            UrlRouter.open(getContext(), "http://m.news.example/zixun/member/appointment");
        } else {
            startActivityForResult(LoginActivity.createIntent(getContext()), 3006);
        }
    }

    /**
     * 我的优惠券
     */
    private void openCoupons() {
        if (LoginUtils.isLoggedIn()) {
            UrlRouter.open(getContext(), "http://m.news.example/zixun/member/my_coupon");
        } else {
            startActivityForResult(LoginActivity.createIntent(getContext()), 3007);
        }
    }

    /**
     * 我的问答
     */
    private void openAsk() {
        if (LoginUtils.isLoggedIn()) {
            UrlRouter.open(getContext(), "http://m.news.example/ask/my_ask");
        } else {
            startActivityForResult(LoginActivity.createIntent(getContext()), 3005);
        }
    }

    /**
     * 我的圈子
     */
    private void openZone() {
        if (LoginUtils.isLoggedIn()) {
            UrlRouter.open(getContext(), "http://m.news.example/zixun/member/my_zone");
        } else {
            startActivityForResult(LoginActivity.createIntent(getContext()), 3008);
        }
    }

    /**
     * 设置
     */
    private void openSettings() {
        // Settings open without a login check. The extra key "SingType" must match the key
        // UserActivity reads.
        Intent intent = new Intent(getActivity(), UserActivity.class);
        intent.putExtra("SingType", UserActivity.SingType.SETTING);
        startActivity(intent);
    }

    private final NoDoubleClickListener mClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // Ids not listed here are ignored. R.id.l4 is reached both as the fourth list row and
            // as mIncomeSection, which is the same view.
            switch (v.getId()) {
                case R.id.l1:
                    openHomePage();
                    break;
                case R.id.l2:
                    openAttention();
                    break;
                case R.id.l3:
                    openCollects();
                    break;
                case R.id.l4:
                    openIncome();
                    break;
                case R.id.section1:
                    openMessageCenter();
                    break;
                case R.id.section2:
                    openAppointment();
                    break;
                case R.id.section3:
                    openCoupons();
                    break;
                case R.id.section4:
                    openAsk();
                    break;
                case R.id.section5:
                    openZone();
                    break;
                case R.id.section6:
                    openSettings();
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK repeats an action. Cancelled logins and unlisted codes such as 3000 go to
        // the superclass handler.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3001:
                    openHomePage();
                    break;
                case 3002:
                    openAttention();
                    break;
                case 3003:
                    openCollects();
                    break;
                case 3005:
                    openAsk();
                    break;
                case 3006:
                    openAppointment();
                    break;
                case 3007:
                    openCoupons();
                    break;
                case 3004:
                    openIncome();
                    break;
                case 3008:
                    openZone();
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
