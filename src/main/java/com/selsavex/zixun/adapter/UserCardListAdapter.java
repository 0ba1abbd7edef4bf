/*
 * Binds recommended-user cards with avatar, name, fan, article and video counts, a VIP badge, a
 * description or label icon, and a follow button. Tapping the card opens the user's profile. The
 * follow listener keeps the bean's follow flag and fan count in step with the button and rewrites
 * the shown fan count in place.
 */
package com.selsavex.zixun.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.home.qijiahao.RecmdUserBean;
import com.selsavex.zixun.ui.component.AttentionBtn;
import com.selsavex.zixun.ui.qjaccount.InfoUserActivity;
import com.selsavex.zixun.util.FormatUtils;

import java.util.List;

public class UserCardListAdapter extends BaseQuickAdapter<RecmdUserBean,BaseViewHolder> {

    public UserCardListAdapter(int layoutResId, List<RecmdUserBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecmdUserBean item) {
        bindCard(helper, item);
    }

    protected void bindCard(final BaseViewHolder holder, final RecmdUserBean card) {
        JiaSimpleDraweeView avatar = holder.getView(R.id.avatar);
        avatar.setImageUrl(card.getPhotoUrl(), 300, 300);
        holder.setText(R.id.user_name, card.getAccountName());

        int fanCount = card.getFansCount();
        holder.setText(R.id.fan_count, FormatUtils.formatCount(fanCount));
        // The second argument to setGone means visible, so each count's layout shows only when the
        // count is above zero. For example, a fan count of 0 hides fan_lay.
        holder.setGone(R.id.fan_lay, fanCount > 0);

        int articleCount = card.getArticleCount();
        holder.setText(R.id.article_count, FormatUtils.formatCount(articleCount));
        holder.setGone(R.id.article_lay, articleCount > 0);

        int videoCount = card.getVideoCount();
        holder.setText(R.id.video_count, FormatUtils.formatCount(videoCount));
        holder.setGone(R.id.video_lay, videoCount > 0);

        // The VIP badge shows for every type except 2.
        holder.setGone(R.id.iv_vip_icon, !(card.getType() == 2));

        TextView descView = holder.getView(R.id.tv_desc);
        // Types 5 and 8 show a label icon instead of text. Every other type shows the description
        // and clears the icon, so a recycled card drops a label left by an earlier one.
        if (card.getType() == 5) {
            descView.setText("");
            descView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_company_label, 0, 0, 0);
        } else if (card.getType() == 8) {
            descView.setText("");
            descView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_designer_label, 0, 0, 0);
        } else {
            descView.setText(card.getDescription());
            descView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        AttentionBtn attentionBtn = holder.getView(R.id.attention_btn);
        attentionBtn.setAttentionChangeListener(new AttentionBtn.AttentionChangeListener() {
            @Override
            public void onAttentionChanged(int attentionState) {
                // Takes the count from the bean rather than the view. For example, 12 becomes 13
                // on follow and 11 on unfollow. The new text is written as a plain number, not
                // through FormatUtils.
                int fansCount = card.getFansCount();
                if(attentionState == 0){
                    card.setHasAttention(false);
                    card.setFansCount(fansCount-1);
                    holder.setText(R.id.fan_count,(fansCount-1) + "");
                }else{
                    card.setHasAttention(true);
                    card.setFansCount(fansCount+1);
                    holder.setText(R.id.fan_count,(fansCount+1) + "");
                }
            }
        });
        // Gives the button 1 when the user is already followed and 0 otherwise.
        attentionBtn.setAttention(card.getUserId(), card.isHasAttention() ? 1 : 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = InfoUserActivity.newIntent(mContext, card.getUserId());
                mContext.startActivity(intent);
            }
        });

    }
}
