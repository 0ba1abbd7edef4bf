/*
 * Hosts a flow that collects a decoration stage, a house type and styles one fragment at a time,
 * then leaves for an ad page or the home screen. Fragments report choices as SelectEvents on
 * RxBus, and the subscription here records each choice in a UserLabelEntity and swaps in the next
 * fragment. Every swap goes onto the back stack, so back returns to the previous screen. Once
 * styles arrive, the label is marked as chosen, the presenter's loadData runs and jumpToNextPage
 * finishes the activity; a later launch with that mark set skips the flow.
 */
package com.selsavex.zixun.ui.userlabel;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.selsavex.core.RxBus;
import com.selsavex.zixun.R;
import com.selsavex.zixun.api.user2.UserLabelApi;
import com.selsavex.zixun.event.SelectEvent;
import com.selsavex.zixun.model.AdEntity;
import com.selsavex.zixun.model.user.UserLabelEntity;
import com.selsavex.zixun.typeface.ZxttFont;
import com.selsavex.zixun.ui.AdPageActivity;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.util.DataManager;
import com.mikepenz.iconics.IconicsDrawable;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class UserLabelActivity extends BaseActivity<UserLabelPresenter> implements UserLabelContract.LabelView {

    public static Intent newIntent(Context context) {
        final Intent intent = new Intent(context, UserLabelActivity.class);
        return intent;
    }

    private UserLabelEntity userLabel;

    private StageFragment stageFragment;

    @Override
    protected void initViews() {
        // Labels chosen on an earlier start: the pick goes on at once, as after a choice.
        if (com.selsavex.zixun.util.SettingsStore.hasChosenUserLabel()) {
            jumpToNextPage();
            return;
        }
        // setStatusBarColor exists from API 21 and only takes effect with the translucent-status
        // flag cleared and the system-bar-backgrounds flag set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.color_white));
        }

        hideLogo();
        setTitleBarColor(R.color.color_white);
        setNavIcon(new IconicsDrawable(getContext()).icon(ZxttFont.Icon.ico_back).sizeDp(24).colorRes(R.color.color_333333));
        // The back arrow is hidden and disabled while the first screen is showing.
        setLeftButtonEnabled(false);
        setNavIconVisibility(View.INVISIBLE);
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initStageFragment();

        setRightText("跳过");
        getRightText().setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.dp6));
        getRightText().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right, 0);
        setRightTextColor(R.color.color_999999);
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping still runs loadData, but it never calls setChosenUserLabel, so the flow
                // appears again on the next launch.
                presenter.loadData();
                jumpToNextPage();
            }
        });
    }

    @Override
    protected void initListeners() {
        // userLabel must exist before any SelectEvent arrives, since the handlers call its setters
        // without a null check.
        this.userLabel = new UserLabelEntity();
        presenter = new UserLabelPresenter(UserLabelApi.getInstance(), this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_label;
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onBackPressed() {
        // Every screen, the first included, goes on the back stack. At a count of 3 or more, back
        // just pops. At 2, the pop returns to the stage screen, so the arrow is hidden and
        // disabled first. At 1, popping would leave an empty container, so the activity finishes
        // instead.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
                setNavIconVisibility(View.INVISIBLE);
                setLeftButtonEnabled(false);
                if (stageFragment != null) {

                }
            }
            super.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    protected Subscription createSubscription() {
        // The handler runs inside doOnNext and subscribe() is given no observer, so events are
        // consumed only by this side effect; any object that is not a SelectEvent is ignored.
        return RxBus.getInstance().toObservable().subscribeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o != null && o instanceof SelectEvent) {
                    final SelectEvent event = (SelectEvent) o;
                    // 0: stage picked, 1: styles picked, 2: house type picked
                    switch (event.getCode()) {
                        case 0:
                            if (!TextUtils.isEmpty(event.getTitle())) {
                                // Example: tapping the decorating image opens the detail grid
                                // without storing a stage. Any other title is stored as the stage
                                // and the house-type grid follows; a detail-grid pick, posted with
                                // code 0, ends up on that path too.
                                if (event.getTitle().equals(getString(R.string.decorating))) {
                                    showDecorationDetail();
                                } else {
                                    userLabel.setDecorationStage(event.getTitle());
                                    showStyleFragment();
                                }
                            }
                            break;
                        case 1:
                            // A null or empty style list is ignored, leaving the user on the
                            // current screen.
                            if (event.getItems() != null && !event.getItems().isEmpty()) {
                                userLabel.setDecorationStyleList(event.getItems());
                                com.selsavex.zixun.util.SettingsStore.setChosenUserLabel();

                                presenter.loadData();

                                jumpToNextPage();
                            }
                            break;
                        case 2:
                            // With a house type stored, StyleSelectFragment comes next; this case
                            // has no break and falls into default, which only breaks.
                            if (!TextUtils.isEmpty(event.getSubtitle())) {
                                userLabel.setHouseType(event.getSubtitle());
                                showHouseType();
                            }
                        default:
                            break;
                    }
                }
            }
        }).subscribe();
    }

    private void initStageFragment() {
        stageFragment = StageFragment.newInstance();
        replaceFragment(stageFragment);
    }

    private void showDecorationDetail() {
        replaceFragment(DecorationDetailFragment.newInstance3());
    }

    private void showHouseType() {
        // Shows StyleSelectFragment, the screen that follows a stored house type.
        replaceFragment(StyleSelectFragment.newInstance5());
    }

    private void showStyleFragment() {
        // Shows HouseTypeFragment, the screen that follows a stored stage.
        replaceFragment(HouseTypeFragment.newInstance4());
    }

    private void replaceFragment(Fragment fragment) {
        // The same slide animations serve enter, exit and their pop counterparts, and
        // addToBackStack(null) lets onBackPressed undo each replace.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_right_out)
                .replace(R.id.container, fragment).addToBackStack(null).commit();
    }

    @Override
    public UserLabelEntity getUserLabel() {
        return userLabel != null ? userLabel : null;
    }

    public void jumpToNextPage() {
        // Example: an ad item with an image URL, a round type of 2 and a stored flag that is true
        // for its id leads home. With round type 1, or with the flag false, the ad page opens with
        // the item's address and id. With no ad item or an empty image URL, the user also goes
        // home.
        final AdEntity.AdItem adItem = DataManager.getAdItem(getContext());
        if (adItem != null && !TextUtils.isEmpty(adItem.getImageUrl())) {
            if (adItem.getRoundType() != 1 && DataManager.getBoolean(adItem.getId())) {
                startActivity(HomeActivity.newIntent(getContext()));
            } else {
                startActivity(AdPageActivity.createIntent(getContext(), adItem.getAddress(), adItem.getId()));
            }
        } else {
            startActivity(HomeActivity.newIntent(getContext()));
        }
        // The activity finishes after starting the next one, so back from there does not return to
        // this flow.
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        finish();
    }

}
