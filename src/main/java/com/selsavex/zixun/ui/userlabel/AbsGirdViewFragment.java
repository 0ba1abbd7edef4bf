/*
 * Abstract base fragment that declares, through ButterKnife annotations, a grid view, two text
 * views and a bottom button for subclasses to use; its generated binding class fills these fields.
 */
package com.selsavex.zixun.ui.userlabel;

import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.selsavex.zixun.R;
import com.selsavex.zixun.ui.base.BaseFragment2;
import com.selsavex.zixun.widget.SevenStarGridView;

public abstract class AbsGirdViewFragment extends BaseFragment2 {

    @BindView(R.id.grid_view)
    protected SevenStarGridView mGridView;

    @BindView(R.id.text_view1)
    protected TextView mRemindText;

    @BindView(R.id.text_view2)
    protected TextView mStyleText;

    @BindView(R.id.bottom_btn)
    protected Button mButton;

}
