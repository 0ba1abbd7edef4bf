/*
 * Binds answer entities into a multi-type list. Item types 0 and 2 share one answer body layout,
 * and types 5 and 8 each have their own; every body is inflated into a shared row layout through a
 * ViewStub. convert hands each item to bindAnswerItem. That method fills the avatar and name, the
 * badges, and a description cut to five lines that ends in a blue "全文". It also adds up to three
 * thumbnails, the attention and vote buttons, and detail lines that depend on the type.
 */
package com.selsavex.zixun.ui.qa.adapter;

import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.core.utils.DensityUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.ImageEntity;
import com.selsavex.zixun.model.wenda.AnswerEntity;
import com.selsavex.zixun.model.wenda.AnswerUser;
import com.selsavex.zixun.ui.component.AttentionBtn;
import com.selsavex.zixun.ui.component.VoteBtn;

import java.util.List;

/**
 * 问答列表页 - 回复adapter
 */
public class QAListAdapter extends BaseMultiItemQuickAdapter {

    /**
     * Width of one thumbnail: the screen width, less 38dp of horizontal space, split three ways.
     * For example, on a 1080px screen at density 3, 38dp is 114px, so (1080 - 114) / 3 = 322px.
     */
    private final int itemWidth = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(38f)) / 3;

    public QAListAdapter(List data) {
        super(data);
        addItemType(0, R.layout.layout_answer_type1);
        addItemType(2, R.layout.layout_answer_type1);
        addItemType(5, R.layout.layout_answer_type2);
        addItemType(8, R.layout.layout_answer_type3);
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        View view;
        // 回复布局套在公共行布局中，通过ViewStub加载
        if (layoutResId == R.layout.layout_answer_type1
                || layoutResId == R.layout.layout_answer_type2
                || layoutResId == R.layout.layout_answer_type3) {
            // The common row is inflated first. The stub's layout must be set before inflate(),
            // which replaces the stub with the answer body.
            view = mLayoutInflater.inflate(R.layout.list_row_answer_item_layout,parent, false);
            ViewStub viewStub = view.findViewById(R.id.view_stub);
            viewStub.setLayoutResource(layoutResId);
            viewStub.inflate();
        } else {
            // Any layout id other than the three answer layouts uses the base class's inflation.
            view = super.getItemView(layoutResId, parent);
        }
        return view;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        // Every item must be an AnswerEntity; any other object throws ClassCastException.
        bindAnswerItem(baseViewHolder, (AnswerEntity) o);
    }

    protected void bindAnswerItem(BaseViewHolder holder, AnswerEntity item) {

        holder.addOnClickListener(R.id.row_portrait);
        ((JiaSimpleDraweeView) holder.getView(R.id.row_portrait)).setImageUrl(item.getUser().getPhotoUrl());
        holder.setText(R.id.row_name, item.getUser().getAccountName());

        // setGone shows the view when the flag is true and hides it (GONE) otherwise. So icon1
        // appears for every type except 2, and icon2 appears only for quality answers.
        holder.setGone(R.id.row_icon1, item.getItemType() != 2);
        holder.setGone(R.id.row_icon2, item.isQuality());

        final TextView desView = holder.getView(R.id.row_des);
        desView.setText(item.getContent());
        // 超过5行时截断，末尾追加可点击的“全文”
        desView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener runs once the text is measured but before it is drawn, so
                // getLineCount and getLayout are valid here. It is removed only on API 16 and up;
                // below that it stays attached and runs on later draws too.
                ViewTreeObserver vto = desView.getViewTreeObserver();
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    vto.removeOnPreDrawListener(this);

                if(desView.getLineCount() > 5){
                    // getLineEnd(4) is the character offset just past the fifth line. Past offset
                    // 10, the cut backs off 4 characters to make room for the suffix. For example,
                    // if the fifth line ends at 120, the text becomes its first 116 characters
                    // plus "...全文".
                    final int start = desView.getLayout().getLineEnd(4);
                    final int end = start > 10 ? start - 4 : start;
                    String sufix = desView.getText().toString().substring(0, end) + "..." + "全文";
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append(sufix);
                    // The span covers only the last two characters, "全文". Its onClick does
                    // nothing, so the span only sets the colour and removes the underline.
                    builder.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(ContextCompat.getColor(desView.getContext(), R.color.color_007fd7));
                            ds.setUnderlineText(false);
                        }
                    }, builder.length() - 2, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    desView.setText(builder);
                    // ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
                    desView.setMovementMethod(LinkMovementMethod.getInstance());
                    // Returning false cancels this draw so that the shortened text is laid out and
                    // drawn in its place. Text of five lines or fewer returns true and draws
                    // unchanged.
                    return false;
                }
                return true;
            }
        });


        if (item.getImageList() != null && !item.getImageList().isEmpty()) {
            holder.setGone(R.id.row_container, true);
            LinearLayout mContainerView = holder.getView(R.id.row_container);
            // Rows are recycled, so thumbnails left from an earlier item are cleared before new
            // ones are added.
            mContainerView.removeAllViews();
            // At most three images are shown (i = 0..2), however long the list is. The second and
            // third each get a 5dp left margin.
            for (int i = 0; i < item.getImageList().size() && i <= 2; i++) {
                JiaSimpleDraweeView view = new JiaSimpleDraweeView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (i > 0) {
                    params.leftMargin = DensityUtils.dpToPx(5f);
                }
                view.setLayoutParams(params);
                view.getHierarchy().setPlaceholderImage(R.drawable.bg_default_small);
                // The height follows from the width and this ratio. For example, a 322px width
                // gives a height of about 322 / 1.67 ≈ 193px.
                view.setAspectRatio(1.67f);
                view.setImageUrl(((ImageEntity) item.getImageList().get(i)).getUrl());
                mContainerView.addView(view);
            }
        } else {
            holder.setGone(R.id.row_container, false);
        }

        // 关注
        holder.addOnClickListener(R.id.row_btn1);
        AttentionBtn attentionBtn = holder.getView(R.id.row_btn1);
        // The attention state is passed as 1 when the user is already followed, otherwise 0.
        attentionBtn.setAttention(item.getUser().getUserId(), item.getUser().isHasAttention() ? 1 : 0);

        // 点赞
        holder.addOnClickListener(R.id.row_btn2);
        VoteBtn voteBtn = holder.getView(R.id.row_btn2);
        voteBtn.setVote(item.getId(), 11, item.getSupportCount(), item.isHasSupport());

        // The subtitle is shown or hidden only for types 0 and 2. For types 5 and 8, row_subName
        // keeps whatever visibility it already had.
        if (item.getItemType() == 2
                || item.getItemType() == 0) {
            if (!TextUtils.isEmpty(item.getUser().getDescription())) {
                holder.setGone(R.id.row_subName, true);
                holder.setText(R.id.row_subName, item.getUser().getDescription());
            } else {
                holder.setGone(R.id.row_subName, false);
            }
        }

        if (item.getItemType() == 8) {
            AnswerUser answerUser = item.getUser();
            // For type 8, a format string is filled with the user's working times and case count,
            // then parsed as HTML.
            holder.setText(R.id.row_count2, Html.fromHtml(
                    mContext.getString(R.string.designer_answer_format, answerUser.getWorkingTimes(), answerUser.getCaseCount())));
        }

        if (item.getItemType() == 5) {
            AnswerUser answerUser = item.getUser();
            // For type 5, both count lines are HTML-parsed format strings: one for the praise
            // figure, and one for the case, designer and worker counts.
            holder.setText(R.id.row_count1,
                    Html.fromHtml(mContext.getString(R.string.praise_format, answerUser.getPublicPraise())));

            holder.setText(R.id.row_count2,
                    Html.fromHtml(mContext.getString(R.string.company_answer_format,
                            answerUser.getCaseCount(), answerUser.getDesignerCount(), answerUser.getWorkerCount())));
        }

    }

}
