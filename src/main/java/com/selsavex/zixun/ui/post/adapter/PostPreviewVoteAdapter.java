/*
 * Binds each vote option to a preview row and shows one of two layouts depending on the entry's
 * id.
 */
package com.selsavex.zixun.ui.post.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.post.VoteContentEntity;

import java.util.List;

public class PostPreviewVoteAdapter extends BaseQuickAdapter<VoteContentEntity,BaseViewHolder> {
    public PostPreviewVoteAdapter(List<VoteContentEntity> data) {
        super(R.layout.item_vote_preview, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VoteContentEntity item) {
        bindVote(helper, item);
    }

    /**
     * An id of -1 shows relative_layout1 and hides relative_layout; any other id does the reverse.
     * The text is set either way, and the click listener is always registered on relative_layout1,
     * though it is visible only for -1 entries.
     */
    protected void bindVote(BaseViewHolder helper, VoteContentEntity item) {
        if (item.getId() != -1) {
            helper.setVisible(R.id.relative_layout, true);
            helper.setVisible(R.id.relative_layout1, false);
        } else {
            helper.setVisible(R.id.relative_layout, false);
            helper.setVisible(R.id.relative_layout1, true);
        }
        helper.setText(R.id.text_view, item.getText());
        helper.addOnClickListener(R.id.relative_layout1);
    }
}
