/*
 * Binds MultiPicDetailActivity's title, counter, share and collect views by id after the base
 * binding runs, and sets them to null again on unbind.
 */
package com.selsavex.zixun.ui.meitu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.selsavex.zixun.R;
import com.selsavex.zixun.ui.meitu.base.BaseMTDetailActivity_ViewBinding;

public class MultiPicDetailActivity_ViewBinding<T extends MultiPicDetailActivity> extends BaseMTDetailActivity_ViewBinding<T> {

    public MultiPicDetailActivity_ViewBinding(T target, View source) {
        super(target, source);
        // findRequiredViewAsType fails if a view is missing or has the wrong type, so the layout
        // must provide all four ids.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.text_view1, "field 'mTitle'", TextView.class);
        target.mPageIndexTv = Utils.findRequiredViewAsType(source, R.id.text_view2, "field 'mPageIndexTv'", TextView.class);
        target.mShareIcon = Utils.findRequiredViewAsType(source, R.id.icon_share, "field 'mShareIcon'", ImageView.class);
        target.mCollectIcon = Utils.findRequiredViewAsType(source, R.id.icon_collect, "field 'mCollectIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        // target is read into a local before super.unbind, so these fields are cleared on the same
        // activity the base class unbinds.
        T target = this.target;
        super.unbind();
        target.mTitle = null;
        target.mPageIndexTv = null;
        target.mShareIcon = null;
        target.mCollectIcon = null;
    }
}
