/*
 * Extends the base binding with the cover image and play icon of the style 1 card, binding them
 * after the shared fields and clearing them on unbind.
 */
package com.selsavex.zixun.ui.home.information;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;

public class InformationListAdapter$Info1ViewHolder_ViewBinding<T extends InformationListAdapter.Info1ViewHolder> extends InformationListAdapter$BaseInformationViewHolder_ViewBinding<T> {
  public InformationListAdapter$Info1ViewHolder_ViewBinding(T target, View source) {
    super(target, source);

    target.coverImage = Utils.findRequiredViewAsType(source, R.id.row_image, "field 'coverImage'", JiaSimpleDraweeView.class);
    target.playIcon = Utils.findRequiredViewAsType(source, R.id.row_icon, "field 'playIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Read before super.unbind, which nulls this.target, so the two extra fields can still be
    // cleared.
    T target = this.target;
    super.unbind();

    target.coverImage = null;
    target.playIcon = null;
  }
}
