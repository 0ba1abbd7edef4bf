/*
 * Connects UserFragment's annotated fields and click methods to views of the inflated layout, and
 * releases them again. The constructor first lets the base binding attach its own views, then
 * finds each required id, casts it to the field's type and stores it; ids with a click method also
 * get a DebouncingOnClickListener that calls that fragment method. The four clickable views are
 * kept in their own fields so unbind can remove their listeners after clearing the fragment's
 * fields. unbind calls the base unbind first, then nulls the seven fragment fields and clears and
 * drops each listener.
 */
package com.selsavex.zixun.ui.home.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;
import com.selsavex.zixun.ui.base.BaseWebFragment_ViewBinding;

public class UserFragment_ViewBinding<T extends UserFragment> extends BaseWebFragment_ViewBinding<T> {
  private View viewMsgIcon;

  private View viewSetting;

  private View viewPortrait;

  private View viewSignBtn;

  public UserFragment_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // findRequiredView fails with the quoted description if the id is absent; the same view serves
    // as both the field and the click source.
    view = Utils.findRequiredView(source, R.id.msg_icon, "field 'mMsgIcon' and method 'toMsgCenter'");
    target.mMsgIcon = Utils.castView(view, R.id.msg_icon, "field 'mMsgIcon'", ImageView.class);
    viewMsgIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toMsgCenter();
      }
    });
    // The red dot has no click method, so it gets no listener and no extra field.
    target.mRedPoint = Utils.findRequiredView(source, R.id.red_point, "field 'mRedPoint'");
    view = Utils.findRequiredView(source, R.id.image_view, "field 'mSettingView' and method 'jumpToSettingsPage'");
    target.mSettingView = Utils.castView(view, R.id.image_view, "field 'mSettingView'", ImageView.class);
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.jumpToSettingsPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.portrait, "field 'mPortraitView' and method 'selectPortrait'");
    target.mPortraitView = Utils.castView(view, R.id.portrait, "field 'mPortraitView'", JiaSimpleDraweeView.class);
    viewPortrait = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectPortrait();
      }
    });
    // Text fields need no listener, so findRequiredViewAsType finds and casts them in one step.
    target.mNickNameTv = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'mNickNameTv'", TextView.class);
    target.mBalanceTv = Utils.findRequiredViewAsType(source, R.id.text_view1, "field 'mBalanceTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button, "field 'mSignBtn' and method 'signIn'");
    target.mSignBtn = Utils.castView(view, R.id.button, "field 'mSignBtn'", TextView.class);
    viewSignBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.signIn();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;


    super.unbind();

    target.mMsgIcon = null;
    target.mRedPoint = null;
    target.mSettingView = null;
    target.mPortraitView = null;
    target.mNickNameTv = null;
    target.mBalanceTv = null;
    target.mSignBtn = null;

    viewMsgIcon.setOnClickListener(null);
    viewMsgIcon = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewPortrait.setOnClickListener(null);
    viewPortrait = null;
    viewSignBtn.setOnClickListener(null);
    viewSignBtn = null;
  }
}
