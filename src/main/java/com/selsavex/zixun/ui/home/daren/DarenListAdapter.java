/*
 * Binds each recommended user into a list row: avatar, name, four activity counters, a type label
 * or description, a follow button, and a row click that opens the user's profile. When a keyword
 * is set, its first case-sensitive occurrence in the name and in the description is coloured red.
 * The follow callback updates the bean's fan count and follow flag as well as the visible counter,
 * so the change survives when the row is rebound. setKeyword affects only rows bound after it is
 * called.
 */
package com.selsavex.zixun.ui.home.daren;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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

public class DarenListAdapter extends BaseQuickAdapter<RecmdUserBean,BaseViewHolder> {

    /**
     * Search term to highlight; null or empty turns highlighting off.
     */
    private String keyword;

    @Override
    protected void convert(BaseViewHolder helper, RecmdUserBean item) {
        bindUser(helper, item);
    }

    public DarenListAdapter(int layoutResId, List<RecmdUserBean> data) {
        super(layoutResId, data);
    }

    protected void bindUser(final BaseViewHolder viewHolder, final RecmdUserBean user) {
        JiaSimpleDraweeView avatarView = viewHolder.getView(R.id.avatar);
        avatarView.setImageUrl(user.getPhotoUrl(), 300, 300);

        if (!TextUtils.isEmpty(this.keyword)) {
            TextView userName = viewHolder.getView(R.id.user_name);
            // With a keyword set, the account name must be non-null, because it is wrapped in a
            // SpannableString and searched.
            String accountName = user.getAccountName();
            SpannableString spannableString = new SpannableString(accountName);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ee2d1b"));
            int index = accountName.indexOf(keyword);
            if(index >= 0) {
                // Example: name "abcde" with keyword "cd" gives index 2 and a span over 2 to 4,
                // end exclusive, which colours "cd". A name without the keyword is shown plain.
                spannableString.setSpan(foregroundColorSpan, index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            userName.setText(spannableString);
        } else {
            viewHolder.setText(R.id.user_name, user.getAccountName());
        }

        int fansCount = user.getFansCount();
        // BaseViewHolder.setGone treats its flag as visible, so each counter block shows only when
        // its count is above zero.
        viewHolder .setText(R.id.fan_count, FormatUtils.formatCount(fansCount))
                .setGone(R.id.fan_lay, fansCount > 0);

        int articleCountResult = user.getArticleCount();
        viewHolder .setText(R.id.article_count, FormatUtils.formatCount(articleCountResult))
                .setGone(R.id.article_lay, articleCountResult > 0);

        int videoCount = user.getVideoCount();
        viewHolder .setText(R.id.video_count, FormatUtils.formatCount(videoCount))
                .setGone(R.id.video_lay, videoCount > 0);

        int  wendaCount = user.getAnswerCount();
        viewHolder .setText(R.id.wenda_count, FormatUtils.formatCount(wendaCount))
                .setGone(R.id.wenda_lay, wendaCount > 0);

        // The whole counter row is hidden when none of the four counts is positive.
        viewHolder.setGone(R.id.linear_layout, user.getFansCount() > 0 ||
                        user.getArticleCount() > 0 || user.getVideoCount() > 0 || user.getAnswerCount() > 0);

        viewHolder.setGone(R.id.iv_vip_icon, user.getType() != 2);

        TextView descView = viewHolder.getView(R.id.tv_desc);
        // Reset to visible first because a recycled holder may still be GONE from an earlier row
        // that had an empty description.
        descView.setVisibility(View.VISIBLE);
        // Types 5 and 8 show only a label drawable on the left. Every other type clears the
        // drawable further down, so a recycled row does not keep a label.
        if(user.getType() == 5) {
            descView.setText("");
            descView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_company_label, 0, 0, 0);
        } else if (user.getType() == 8){
            descView.setText("");
            descView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_designer_label, 0, 0, 0);
        } else {
            String description = user.getDescription();
            // When highlighting, empty descriptions are already excluded, so the view stays
            // visible with text in this branch.
            if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(description)) {
                SpannableString spannableString = new SpannableString(description);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ee2d1b"));
                int index = description.indexOf(keyword);
                if(index >= 0) {
                    spannableString.setSpan(foregroundColorSpan, index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                descView.setText(spannableString);
            } else {
                descView.setText(description);
                if(TextUtils.isEmpty(description)) {
                    descView.setVisibility(View.GONE);
                }
            }

            descView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        AttentionBtn attentionBtn = viewHolder.getView(R.id.attention_btn);
        // The bean's follow flag is passed to the button as 1 for followed and 0 for not followed.
        attentionBtn.setAttention(user.getUserId(), user.isHasAttention() ? 1 : 0);
        attentionBtn.setNeedCheck(true);
        attentionBtn.setAttentionChangeListener(new AttentionBtn.AttentionChangeListener() {
            @Override
            public void onAttentionChanged(int dataChanged) {
                int fanCount = user.getFansCount();
                // A value of 0 means unfollowed: a fan count of 10 becomes 9 in the bean and "9"
                // on screen, and any other value gives 11. The raw number is written here, and
                // fan_lay visibility is recomputed only on the next bind.
                if (dataChanged == 0) {
                    user.setFansCount(fanCount - 1);
                    user.setHasAttention(false);
                    viewHolder.setText(R.id.fan_count, "" + (fanCount - 1));
                } else {
                    user.setFansCount(fanCount + 1);
                    user.setHasAttention(true);
                    viewHolder.setText(R.id.fan_count, "" + (fanCount + 1));
                }
            }
        });

        // Set again on every bind, so a recycled row always opens the profile of the user
        // currently bound to it.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = InfoUserActivity.newIntent(mContext, user.getUserId());
                mContext.startActivity(intent);

            }
        });
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
