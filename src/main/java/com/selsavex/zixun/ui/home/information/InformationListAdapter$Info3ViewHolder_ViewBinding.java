/*
 * Adds the single image and the time label of the style 3 card to the base binding, and clears
 * them after the base fields on unbind.
 */
package com.selsavex.zixun.ui.home.information;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;

public class InformationListAdapter$Info3ViewHolder_ViewBinding<T extends InformationListAdapter.Info3ViewHolder> extends InformationListAdapter$BaseInformationViewHolder_ViewBinding<T> {
  public InformationListAdapter$Info3ViewHolder_ViewBinding(T target, View source) {
    super(target, source);

    target.image = Utils.findRequiredViewAsType(source, R.id.row_image, "field 'image'", JiaSimpleDraweeView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'timeText'", TextView.class);
  }

  @Override
  public void unbind() {
    // Has to be read before super.unbind, which nulls the stored target.
    T target = this.target;
    super.unbind();

    target.image = null;
    target.timeText = null;
  }
}
