/*
 * Binds the bonus image view onto a post detail page fragment after the parent binding's views,
 * and clears it again after the parent unbinds.
 */
package com.selsavex.zixun.ui.post.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.selsavex.zixun.R;
import com.selsavex.zixun.ui.post.fragment.base.BasePostPageFragment_ViewBinding;

public class PostDetailPageFragment_ViewBinding<T extends PostDetailPageFragment> extends BasePostPageFragment_ViewBinding<T> {
  public PostDetailPageFragment_ViewBinding(T target, View source) {
    super(target, source);

    // Binding fails if bonus_image is missing or is not an ImageView.
    target.mBonusIv = Utils.findRequiredViewAsType(source, R.id.bonus_image, "field 'mBonusIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.mBonusIv = null;
  }
}
