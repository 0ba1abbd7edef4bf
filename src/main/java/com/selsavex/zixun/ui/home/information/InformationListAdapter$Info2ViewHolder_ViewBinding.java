/*
 * Adds the three image views of the three-picture card to the base binding; construction binds the
 * shared fields first, and unbind clears the base fields before these three.
 */
package com.selsavex.zixun.ui.home.information;

import android.view.View;

import butterknife.internal.Utils;

import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;

public class InformationListAdapter$Info2ViewHolder_ViewBinding<T extends InformationListAdapter.Info2ViewHolder> extends InformationListAdapter$BaseInformationViewHolder_ViewBinding<T> {
  public InformationListAdapter$Info2ViewHolder_ViewBinding(T target, View source) {
    super(target, source);

    target.image1 = Utils.findRequiredViewAsType(source, R.id.row_image1, "field 'image1'", JiaSimpleDraweeView.class);
    target.image2 = Utils.findRequiredViewAsType(source, R.id.row_image2, "field 'image2'", JiaSimpleDraweeView.class);
    target.image3 = Utils.findRequiredViewAsType(source, R.id.row_image3, "field 'image3'", JiaSimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    // Saved before super.unbind sets this.target to null; without it the three image fields could
    // not be reached.
    T target = this.target;
    super.unbind();

    target.image1 = null;
    target.image2 = null;
    target.image3 = null;
  }
}
