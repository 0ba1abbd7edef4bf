/*
 * Shows the user's profile screen and sends each tap to a presenter that opens the matching page.
 * The presenter is built in initData and drives the screen through view callbacks. These callbacks
 * switch between the logged-in and logged-out layouts, fill in balances and counts, and show or
 * hide the reservation card. RxBus events toggle the unread badges, and a FlagEvent makes the
 * presenter reload. Changing the portrait runs a chain of activity results: the camera or the
 * gallery, then a square crop into a cache file held in photoUri, then an upload of that file and
 * a second request that saves the returned image URL.
 */
package com.selsavex.zixun.ui.home.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.core.RxBus;
import com.selsavex.zixun.R;
import com.selsavex.zixun.event.FlagEvent;
import com.selsavex.zixun.event.TypeEvent;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.ImageModelEntity;
import com.selsavex.zixun.model.user.MeReservationEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.typeface.ZxttFont;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.base.BaseFragment2;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.core.utils.DensityUtils;
import com.selsavex.zixun.util.IconUtils;
import com.selsavex.zixun.util.SettingsStore;
import com.selsavex.zixun.widget.BottomPopupDialog;
import com.selsavex.zixun.widget.scrollview.MyScrollView;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Implements the MeView callbacks; every click handler dereferences presenter, so initData must
 * have created it before any tap arrives.
 */
public class MeFragment extends BaseFragment2<MePresenter> implements MeContract.MeView {
  @BindView(R.id.portrait)
  JiaSimpleDraweeView mPortraitView;
  @BindView(R.id.tv_user_name)
  TextView mTvUserName;
  @BindView(R.id.tv_tag_balance)
  TextView mTvTagBalance;
  @BindView(R.id.tv_tag_construction_loan)
  TextView mTvTagConstructionLaon;
  @BindView(R.id.tv_tag_fitment_loan)
  TextView mTvTagFitmentLoan;
  @BindView(R.id.tv_card_desc)
  TextView mTvCardDesc;
  @BindView(R.id.tv_order_desc)
  TextView mTvOrderDesc;
  @BindView(R.id.tv_reservation_desc)
  TextView mTvReservationDesc;
  @BindView(R.id.tv_forum_count)
  TextView mTvForumCount;
  @BindView(R.id.tv_me_unread_message_count)
  TextView mTvUnreadMsgCount;
  @BindView(R.id.my_reservation_item)
  MyReservationItemView mMyReservationItemView;

  @BindView(R.id.iv_setting)
  ImageView mIvToolbarSetting;

  @BindView(R.id.layout_toolbar)
  ViewGroup mToolbar;

  @BindView(R.id.layout_login_header)
  View mLayoutLoginHeader;

  @BindView(R.id.layout_not_login_header)
  View mLayoutNotLoginHeader;

  @BindView(R.id.layout_publish_demand)
  View mLayoutPublishDemand;

  @BindView(R.id.layout_reservation)
  View mLayoutReservation;

  @BindView(R.id.layout_site)
  View mLayoutSite;

  @BindView(R.id.scroll_view)
  MyScrollView mScrollView;

  @BindView(R.id.layout_item_parent_card)
  View mLayoutItemParentCard;

  @BindView(R.id.layout_item_parent_question)
  View mLayoutItemParentQuestion;

  @BindView(R.id.layout_item_parent_join_us)
  View mLayoutItemParentJoinUs;

  @BindView(R.id.layout_protection)
  View mLayoutProtection;

  @BindView(R.id.tv_favourites_desc)
  TextView mTvFavouritesDesc;

  @BindView(R.id.tv_follow_desc)
  TextView mTvFollowDesc;

  @BindView(R.id.tv_my_question_desc)
  TextView mTvQuestionDesc;

  @BindView(R.id.tv_comment_desc)
  TextView mTvCommentDesc;

  /**
   * Created in initData and null until then; FlagEvents call onAttach on this same instance again.
   */
  private MePresenter presenter;
  /**
   * Cache file that the camera or crop tool writes into; each capture, pick and crop replaces it,
   * and uploadPortrait reads whatever value was set last.
   */
  private Uri photoUri;
  /**
   * Built once in initViews; clickEditIcon skips showing it while it is still null.
   */
  private BottomPopupDialog bottomPopupDialog;

  public MeFragment() {}

  @OnClick(R.id.iv_setting)
  public void clickToolbarSetting() {
    presenter.openSettings();
  }

  @OnClick(R.id.tv_user_name)
  public void clickUserName() {
    presenter.openAccountManager();
  }

  @OnClick(R.id.iv_edit_icon)
  public void clickEditIcon() {
    if (bottomPopupDialog != null) {
      bottomPopupDialog.show();
    }
  }

  @OnClick(R.id.layout_not_login_header)
  public void clickNotLoginHeader() {
    presenter.openLogin();
  }

  @OnClick(R.id.layout_publish_demand)
  public void clickPublishDemand() {
    presenter.openPublish();
  }

  @OnClick(R.id.layout_item_join_us)
  public void clickJoinUs() {
    presenter.openInvestment();
  }

  @OnClick(R.id.layout_item_feedback)
  public void clickFeedback() {
    presenter.openComplaint();
  }

  @OnClick(R.id.layout_item_message)
  public void clickMessage() {
    presenter.openMessages();
  }

  @OnClick(R.id.layout_item_card_coupon)
  public void clickItemCard() {
    presenter.openCardCoupons();
  }

  @OnClick(R.id.layout_item_order)
  public void clickItemOrder() {
    presenter.openOrders();
  }

  @OnClick(R.id.layout_item_reservation)
  public void clickItemReservation() {
    presenter.openReservations();
  }

  @OnClick(R.id.layout_item_question)
  public void clickItemQuestion() {
    presenter.openAsk();
  }

  @OnClick(R.id.layout_item_forum)
  public void clickItemForum() {
    presenter.openForum();
  }

  @OnClick(R.id.layout_item_favourites)
  public void clickItemFavourites() {
    presenter.openFavourites();
  }

  @OnClick(R.id.layout_item_follow)
  public void clickItemFollow() {
    presenter.openAttention();
  }

  @OnClick(R.id.layout_item_comment)
  public void clickItemComment() {
    presenter.openEvaluations();
  }

  @OnClick(R.id.layout_item_task_center)
  public void clickItemTaskCenter() {
    presenter.openTaskCenter();
  }

  @OnClick(R.id.layout_protection)
  public void clickProtection() {
    presenter.openQijiabao();
  }

  @OnClick(R.id.tv_more_reservation)
  public void clickMoreReservation() {
    presenter.openApplyDetail();
  }

  /**
   * Plain factory: no arguments bundle is attached.
   */
  public static MeFragment newInstance() {
    return new MeFragment();
  }

  @Override protected void initViews() {
    // The dialog is built first so the edit-icon tap has something to show.
    initBottomDialog();
    findView(R.id.layout_task_center).setVisibility(View.GONE);
    mIvToolbarSetting.setImageDrawable(IconUtils.buildIcon(getContext(), ZxttFont.Icon.ico_settings, 20, R.color.color_333333));
    mScrollView.setScrollViewListener(new MyScrollView.OnMyScrollViewListener() {
      @Override
      public void onMyScrollChanged(MyScrollView scrollView, int l, int t, int oldl, int oldt) {
        // The new vertical offset t is compared with 44dp converted to pixels: at the top t is 0
        // and the toolbar stays white, past that distance it turns transparent, and scrolling back
        // under it restores white.
        if (t > DensityUtils.dpToPx(44.0F)) {
          mToolbar.setBackgroundResource(R.color.transparent);
        } else {
          mToolbar.setBackgroundResource(R.color.color_white);
        }
      }
    });
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_me;
  }

  @Override protected void initData() {
    // The presenter receives this view so its results come back through the MeView callbacks
    // below.
    presenter = new MePresenter(this);
    presenter.onAttach();
  }

  // Updates unread badges on message events and reloads user data on login events
  @Override protected Subscription createSubscription() {
    // Events are observed on the main thread because the handler changes views; the work sits in
    // doOnNext, so the bare subscribe() needs no observer, and the returned Subscription lets the
    // caller unsubscribe.
    return RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Object>() {
      @Override public void call(Object event) {
        if (event instanceof TypeEvent) {
          TypeEvent typeEvent = (TypeEvent)event;
          switch (typeEvent.getType()) {
            // Type 2 shows both the message and the forum badge with the event's text, so text "3"
            // puts 3 on both.
            case 2:
              mTvUnreadMsgCount.setVisibility(View.VISIBLE);
              mTvUnreadMsgCount.setText(typeEvent.getText());
              mTvForumCount.setVisibility(View.VISIBLE);
              mTvForumCount.setText(typeEvent.getText());
              break;
            // Type 3 hides both badges; any other type leaves them unchanged.
            case 3:
              mTvUnreadMsgCount.setVisibility(View.GONE);
              mTvForumCount.setVisibility(View.GONE);
              break;
          }
        } else if (event instanceof FlagEvent) {
          // Any FlagEvent asks the presenter to load the screen again from the start.
          presenter.onAttach();
        }
      }
    }).subscribe();
  }

  /**
   * Sets the logged-in layout: the header, card, question and join-us sections are shown, while
   * the demand prompt and the reservation, site and protection sections stay hidden until
   * showReservation or showNoReservation decides.
   */
  @Override public void showLoading() {
    mLayoutLoginHeader.setVisibility(View.VISIBLE);
    mLayoutNotLoginHeader.setVisibility(View.GONE);
    mLayoutPublishDemand.setVisibility(View.GONE);
    mLayoutItemParentCard.setVisibility(View.VISIBLE);
    mLayoutItemParentQuestion.setVisibility(View.VISIBLE);
    mLayoutItemParentJoinUs.setVisibility(View.VISIBLE);
    mLayoutReservation.setVisibility(View.GONE);
    mLayoutSite.setVisibility(View.GONE);
    mLayoutProtection.setVisibility(View.GONE);
  }

  /**
   * Logged-out layout: only the login prompt, the publish-demand entry and join-us remain; join-us
   * is visible in both states and the site section in neither.
   */
  @Override public void showNotLoggedIn() {
    mLayoutLoginHeader.setVisibility(View.GONE);
    mLayoutNotLoginHeader.setVisibility(View.VISIBLE);
    mLayoutPublishDemand.setVisibility(View.VISIBLE);
    mLayoutItemParentCard.setVisibility(View.GONE);
    mLayoutItemParentQuestion.setVisibility(View.GONE);
    mLayoutItemParentJoinUs.setVisibility(View.VISIBLE);
    mLayoutReservation.setVisibility(View.GONE);
    mLayoutSite.setVisibility(View.GONE);
    mLayoutProtection.setVisibility(View.GONE);
  }

  @Override public void showUserInfo(String portraitUrl, String nickname) {
    mPortraitView.setImageUrl(portraitUrl);
    mTvUserName.setText(nickname);
  }

  @Override public void showBalances(String balance, String constructionLoan, String fitmentLoan) {
    mTvTagBalance.setText(balance);
    mTvTagConstructionLaon.setText(constructionLoan);
    mTvTagFitmentLoan.setText(fitmentLoan);
  }

  /**
   * The three description strings are shown as given, while the int counts decide whether their
   * rows appear.
   */
  @Override public void showCounts(String cardDesc, String orderDesc, String visitDesc,
      int shortcutsCount, int forumCount,int attentionCount,String evaluationCount,int askCount) {
    mTvCardDesc.setText(cardDesc);
    mTvOrderDesc.setText(orderDesc);
    mTvReservationDesc.setText(visitDesc);

    // The forum badge shows the number only when it is positive: 5 gives "5", and 0 hides it;
    // RxBus type 2 and 3 events also write to this same view.
    if (forumCount > 0) {
      mTvForumCount.setText(String.valueOf(forumCount));
      mTvForumCount.setVisibility(View.VISIBLE);
    } else {
      mTvForumCount.setVisibility(View.GONE);
    }
    // Favourites, follow and question rows reuse one format string with their count; a count of 0
    // hides the row instead of showing zero.
    if (shortcutsCount > 0) {
      mTvFavouritesDesc.setText(getContext().getResources().getString(R.string.user_my_reservation_desc, shortcutsCount));
      mTvFavouritesDesc.setVisibility(View.VISIBLE);
    } else {
      mTvFavouritesDesc.setVisibility(View.GONE);
    }

    if (attentionCount > 0) {
      mTvFollowDesc.setText(getContext().getResources().getString(R.string.user_my_reservation_desc, attentionCount));
      mTvFollowDesc.setVisibility(View.VISIBLE);
    } else {
      mTvFollowDesc.setVisibility(View.GONE);
    }

    if (askCount > 0) {
      mTvQuestionDesc.setText(getContext().getResources().getString(R.string.user_my_reservation_desc, askCount));
      mTvQuestionDesc.setVisibility(View.VISIBLE);
    } else {
      mTvQuestionDesc.setVisibility(View.GONE);
    }
    // The comment count arrives as text and is set every time, with no visibility check.
    mTvCommentDesc.setText(evaluationCount);
  }

  /**
   * Undoes showReservation: the demand prompt comes back, and the reservation and protection
   * sections are hidden.
   */
  @Override public void showNoReservation() {
    mLayoutPublishDemand.setVisibility(View.VISIBLE);
    mLayoutReservation.setVisibility(View.GONE);
    mLayoutProtection.setVisibility(View.GONE);
  }

  @Override public void showReservation(MeReservationEntity entity) {
    mLayoutPublishDemand.setVisibility(View.GONE);
    mLayoutReservation.setVisibility(View.VISIBLE);
    mLayoutProtection.setVisibility(View.VISIBLE);
    // The entity goes straight to the item view, which renders it.
    mMyReservationItemView.setData(entity);
  }

  private void initBottomDialog() {
    bottomPopupDialog = new BottomPopupDialog(getActivity());
    TextView bottom = bottomPopupDialog.getBottom();
    TextView top = bottomPopupDialog.getTop();
    TextView center = bottomPopupDialog.getCenter();
    // The top and center rows start the camera and the gallery; all three rows share the same
    // fixed text color.
    top.setEnabled(true);
    top.setText(R.string.take_photo);
    top.setTextColor(-16746753);
    center.setText(R.string.pick_photo_from_album);
    center.setTextColor(-16746753);
    bottom.setText(R.string.cancel);
    bottom.setTextColor(-16746753);
    // Each choice dismisses the dialog after starting its action, and taps on the root view are
    // ignored.
    bottomPopupDialog.setOnClickListener(new BottomPopupDialog.OnClickListener() {
      @Override public void rootViewOnClick(View v, Object data) {
      }

      @Override public void topOnClick(View v, Object data) {
        takePhoto();
        bottomPopupDialog.dismiss();
      }

      @Override public void centerOnClick(View v, Object data) {
        pickPhoto();
        bottomPopupDialog.dismiss();
      }

      @Override public void bottomOnClick(View v, Object data) {
        bottomPopupDialog.dismiss();
      }
    });
  }

  private void takePhoto() {
    // The name is a millisecond timestamp plus ".jpg", so each capture gets a new file in the app
    // cache.
    String fileName = System.currentTimeMillis() + ".jpg";
    // The name is saved under "tempName" so the 1002 result can rebuild the capture path from
    // settings instead of relying on photoUri.
    SettingsStore.putString("tempName", fileName);
    photoUri = Uri.fromFile(new File(DataManager.getAppCachePath(), fileName));
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
    // With EXTRA_OUTPUT the camera writes the full image to this file, so the 1002 handler reads
    // the file and not the result intent.
    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
    // Request codes route the results in onActivityResult: 1002 camera, 1003 gallery, 1004 crop.
    startActivityForResult(intent, 1002);
  }

  private void pickPhoto() {
    // The gallery returns the chosen image's content Uri as the result data, handled under 1003.
    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    startActivityForResult(intent, 1003);
  }

  @Override public void onResume() {
    super.onResume();
    // The presenter is asked again on each resume, but only while logged in.
    if (DataManager.isLogin()) {
      presenter.showNoReservation();
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled results go to super and leave photoUri unchanged, so the chain simply stops.
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case 1002:
          String fileName = SettingsStore.getString("tempName");
          try {
            Uri resultUri = Uri.fromFile(new File(DataManager.getAppCachePath(), fileName));
            // The crop output goes to a new timestamped file and photoUri is replaced, so step
            // 1004 uploads the cropped copy and not the raw capture.
            photoUri = Uri.fromFile(new File(DataManager.getAppCachePath(), System.currentTimeMillis() + ".jpg"));
            cropImage(resultUri, photoUri, 500, 500);
          } catch (Exception e) {
            e.printStackTrace();
          }
          break;
        case 1003:
          // A pick result without a data Uri is ignored, and no crop starts.
          if (data != null && data.getData() != null) {
            Uri uri = data.getData();

            try {
              photoUri = Uri.fromFile(new File(DataManager.getAppCachePath(), System.currentTimeMillis() + ".jpg"));
              cropImage(uri, photoUri, 500, 500);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
          break;
        case 1004:
          // The crop has finished; its output is the file that photoUri points at.
          uploadPortrait();
          break;
        default:
          super.onActivityResult(requestCode, resultCode, data);
          break;
      }
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  private void cropImage(Uri inUri, Uri outUri, int outputX, int outputY) {
    // An external activity that handles this action does the crop; aspect 1:1 with outputX and
    // outputY of 500 asks for a 500x500 square.
    Intent intent = new Intent("com.android.camera.action.CROP");
    intent.setDataAndType(inUri, "image/*");
    intent.putExtra("crop", "true");
    intent.putExtra("aspectX", 1);
    intent.putExtra("aspectY", 1);
    intent.putExtra("outputX", outputX);
    intent.putExtra("outputY", outputY);
    intent.putExtra("scale", true);
    intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
    // With return-data set to false no bitmap comes back in the intent, and the cropped JPEG is
    // written to outUri instead.
    intent.putExtra("return-data", false);
    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
    intent.putExtra("noFaceDetection", true);
    startActivityForResult(intent, 1004);
  }

  private void uploadPortrait() {
    // Nothing is uploaded until a capture or pick has set photoUri.
    if (photoUri == null) {
      return;
    }
    try {
      // photoUri is a file Uri, so its string parses as a java.net.URI that File accepts; a
      // malformed string throws URISyntaxException, which is only logged.
      File file = new File(new URI(photoUri.toString()));
      // The upload is skipped silently when the crop wrote nothing (the file is missing or has
      // zero length) or the presenter is not yet built.
      if (file.exists() && file.length() > 0 && presenter != null) {
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<File> files = new ArrayList<>();
        paths.add(file.getPath());
        ((BaseActivity)getActivity()).showLoading();
        // The portrait travels in paths, while files is passed as an empty list.
        presenter.uploadImages(paths, new CommonModel.Callback2<ImageModelEntity, Error>() {
          @Override public void onSuccess(ImageModelEntity entity) {
            // Success needs response code "000" and at least one result; only the first image is
            // used, shown at 100x100 before its URL is saved to the profile.
            if ("000".equals(entity.response_code) && entity.result != null && entity.result.size() > 0) {
              ImageModelEntity.ImageModel imageModel = entity.result.get(0);
              if (imageModel != null && !TextUtils.isEmpty(imageModel.fileUrl)) {
                mPortraitView.setImageUrl(imageModel.fileUrl, 100, 100);
                // On this path, progress is closed by the callbacks in uploadAvatarUrl.
                uploadAvatarUrl(imageModel.fileUrl);
              }
            }
          }

          @Override public void onError(Error error) {
            ((BaseActivity)getActivity()).hideProgress();
          }
        }, files);
      }
    } catch (URISyntaxException e) {
      e.printStackTrace();
    }
  }

  /**
   * A second request stores the uploaded image URL as the portrait; progress is hidden whether it
   * succeeds or fails.
   */
  private void uploadAvatarUrl(String avatarUrl) {
    presenter.updatePortraitUrl(avatarUrl, new CommonModel.Callback2<BaseEntity, Error>() {
      @Override public void onSuccess(BaseEntity entity) {
        ((BaseActivity)getActivity()).hideProgress();
      }

      @Override public void onError(Error error) {
        ((BaseActivity)getActivity()).hideProgress();
      }
    });
  }
}
