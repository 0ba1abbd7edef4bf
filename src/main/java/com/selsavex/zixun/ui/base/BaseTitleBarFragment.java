/*
 * Base fragment that holds the views of a shared title bar and offers small setters for its logo,
 * title, title colour, nav icon, right icon and left and right buttons. Each setter checks that
 * its view is bound and otherwise does nothing, so calls made before binding or after unbind are
 * ignored.
 */
package com.selsavex.zixun.ui.base;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.selsavex.zixun.R;

public abstract class BaseTitleBarFragment extends BaseFragment2 {
  @BindView(R.id.title_bar)
  RelativeLayout mTitleBar;

  @BindView(android.R.id.title)
  TextView mTitle;

  @BindView(R.id.right_text)
  TextView mRightText;

  @BindView(R.id.left_head_btn)
  FrameLayout mLeftBtn;

  @BindView(R.id.right_head_btn)
  FrameLayout mRightBtn;

  @BindView(R.id.nav_icon)
  ImageView mNavIcon;

  @BindView(R.id.logo)
  ImageView mLogo;

  @BindView(R.id.right_icon)
  ImageView mRightIcon;

  protected void setLogoVisible(boolean show) {
    if (mLogo != null) {
      mLogo.setVisibility(show ? View.VISIBLE : View.GONE);
    }
  }

  protected void setRightIcon(Drawable drawable) {
    if (mRightIcon != null) {
      mRightIcon.setImageDrawable(drawable);
    }
  }

  protected void setLeftClickListener(View.OnClickListener listener) {
    if (mLeftBtn != null) {
      mLeftBtn.setOnClickListener(listener);
    }
  }

  protected void setRightClickListener(View.OnClickListener listener) {
    if (mRightBtn != null) {
      mRightBtn.setOnClickListener(listener);
    }
  }

  protected void setTitle(CharSequence title) {
    if (mTitle != null) {
      mTitle.setText(title);
    }
  }

  protected void setTitleColor(int rid) {
    if (mTitle != null) {
      // rid is a colour resource id, resolved through ContextCompat with the fragment's context,
      // so the fragment must be attached.
      mTitle.setTextColor(ContextCompat.getColor(getContext(), rid));
    }
  }

  protected void setNavIcon(Drawable drawable) {
    if (mNavIcon != null) {
      mNavIcon.setImageDrawable(drawable);
      // FIT_START scales the icon to fit while keeping its aspect ratio, pinned to the top-left of
      // the view.
      mNavIcon.setScaleType(ImageView.ScaleType.FIT_START);
    }
  }


}
