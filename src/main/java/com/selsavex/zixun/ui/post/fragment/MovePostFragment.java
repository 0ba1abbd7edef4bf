/*
 * Dialog that moves a post to another community chosen from a single-choice list. The list comes
 * from newInstance, which must pass it before the view is built because the adapter takes it
 * directly. Confirm stays disabled until a row is tapped. A tap records the row's position and
 * community id, then rebinds the old and new rows so that only one radio button shows checked.
 * Confirm sends id and community_id through revokeAudit, then closes with a success or failure
 * toast.
 */
package com.selsavex.zixun.ui.post.fragment;

import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selsavex.core.utils.ToastUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.post.PostItemBean;
import com.selsavex.zixun.model.quanzi.CommunityItemBean;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.post.fragment.base.BasePostManageFragment;
import com.selsavex.zixun.ui.post.presenter.AuditReasonPresenter;
import com.selsavex.zixun.widget.recycler.LinearItemDecoration;

import java.util.HashMap;
import java.util.List;

public class MovePostFragment extends BasePostManageFragment {

    private RecyclerView communityList;

    /**
     * Adapter position of the checked row; -1 means none, so no radio button starts checked.
     */
    private int selectedIndex = -1;

    /**
     * Id sent as community_id; onConfirm does nothing while it is null or empty.
     */
    private String selectedCommunityId;

    private List<CommunityItemBean> communities;

    public static MovePostFragment newInstance(PostItemBean postItemBean, List<CommunityItemBean> list) {

        MovePostFragment fragment = new MovePostFragment();
        fragment.setPostItem(postItemBean);
        fragment.setCommunities(list);
        return fragment;
    }

    public void setCommunities(List<CommunityItemBean> communities) {
        this.communities = communities;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_move_to_other_quanzi_view_spec;
    }

    @Override
    protected void initContentView(View root) {

        // This keeps an empty selection from being confirmed; the first tap that selects a row
        // enables it.
        confirmBtn.setEnabled(false);

        communityList = (RecyclerView) root.findViewById(R.id.recycler_view);

        communityList.setHasFixedSize(true);
        communityList.addItemDecoration(new LinearItemDecoration(getResources(),
                R.color.color_white, R.dimen.dp18, OrientationHelper.VERTICAL));

        communityList.setAdapter(new BaseQuickAdapter<CommunityItemBean, BaseViewHolder>
                (R.layout.list_row_quanzi_check_item_latout, communities) {

            @Override
            protected void convert(BaseViewHolder baseViewHolder, CommunityItemBean item) {

                RadioButton radioButton = baseViewHolder.getView(R.id.radio_btn);

                // The checked state comes from selectedIndex, not from the button's own state, so
                // recycled rows show the right value after rebinding.
                radioButton.setChecked(selectedIndex == baseViewHolder.getAdapterPosition());
                radioButton.setText(item.getTitle());
            }
        });

        communityList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Tapping the row that is already selected does nothing. Example: with row 2
                // selected, tapping row 5 stores 5, then rebinds rows 2 and 5 so that 2 unchecks
                // and 5 checks.
                if (position != selectedIndex) {

                    confirmBtn.setEnabled(true);

                    int changedIndex = selectedIndex;

                    selectedIndex = position;

                    if (adapter.getItem(position) != null && adapter.getItem(position) instanceof CommunityItemBean) {

                        selectedCommunityId = ((CommunityItemBean) adapter.getItem(position)).getId();
                    }

                    adapter.notifyItemChanged(changedIndex);
                    adapter.notifyItemChanged(selectedIndex);
                }
            }
        });
    }

    @Override
    protected void onConfirm() {

        // Without a post or a selected community the tap is ignored and the dialog stays open.
        if (postItem != null && !TextUtils.isEmpty(selectedCommunityId)) {

            HashMap<String, Object> params = new HashMap<>();
            params.put("id", postItem.getId());
            params.put("community_id", selectedCommunityId);

            showProgress();

            ((AuditReasonPresenter) presenter).revokeAudit(params, new CommonModel.Callback2<BaseEntity, Error>() {
                @Override
                public void onError(Error error) {

                    dismiss();
                    android.widget.Toast.makeText(getContext(), "转移失败", android.widget.Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(BaseEntity model) {

                    // Success only closes the dialog and shows a toast; postItem and
                    // manageCallback are not touched here.
                    dismiss();
                    ToastUtils.show("转移成功", android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.ic_send_sucess));
                }
            });
        }
    }
}
