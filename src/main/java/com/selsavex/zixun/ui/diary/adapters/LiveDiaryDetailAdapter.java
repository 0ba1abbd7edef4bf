/*
 * Binds each diary section row of a list: an image sized to its aspect ratio, hashtag labels, body
 * text, and a review panel with a refuse reason and an edit button. convert casts every item to
 * DiarySectionBean and passes it to bindSection, which also reads the shared template field to
 * pick the row background and label colour. setTemplate stores a new template and rebinds all
 * rows. When a section carries no image size, a weakly held AspectRatioListener corrects the ratio
 * once the image pipeline reports the decoded size.
 */
package com.selsavex.zixun.ui.diary.adapters;

import android.graphics.drawable.Animatable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.diary.DiaryDetailBean;
import com.selsavex.zixun.model.diary.DiarySectionBean;
import com.selsavex.zixun.model.meitu.TemplateBean;

import java.lang.ref.WeakReference;
import java.util.List;

public class LiveDiaryDetailAdapter extends BaseQuickAdapter {

    private DiaryDetailBean diaryDetail;
    private TemplateBean template;
    private View.OnClickListener editClickListener;

    public LiveDiaryDetailAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    /**
     * Each visibility and listener below is set on both branches because rows are recycled;
     * leaving a branch out would let the previous section's state show through.
     */
    protected void bindSection(BaseViewHolder helper, DiarySectionBean item) {
        int margins = (int) mContext.getResources().getDimension(R.dimen.dp14);
        JiaSimpleDraweeView draweeView = (JiaSimpleDraweeView) helper.getView(R.id.drawee_view);
        // With known sizes the ratio is computed up front, e.g. 1200 by 600 gives 2.0, so the row
        // does not change height when the image arrives.
        if(item.getImgWidth() > 0 && item.getImgHeight() > 0){
            draweeView.setAspectRatio((float)item.getImgWidth()/item.getImgHeight());
            draweeView.setImageUrl(item.getPicUrl(),item.getImgWidth(),item.getImgHeight());
        }else{
            // size unknown: use a default ratio until the image reports its own size
            draweeView.setAspectRatio(2f);
            draweeView.setImageUrl(item.getPicUrl(),null,new AspectRatioListener(draweeView),0,0);
        }
        draweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        TextView tvLabels = (TextView)helper.getView(R.id.tv_labels);
        String labelNames = item.getLabelNames();
        if(TextUtils.isEmpty(labelNames)){
            tvLabels.setVisibility(View.GONE);
        }else{
            tvLabels.setVisibility(View.VISIBLE);
            // Each comma becomes a closing and an opening hash, so "a,b" is shown as "#a#  #b#";
            // an empty or null string hides the view instead.
            tvLabels.setText("#" + labelNames.replace(",","#  #") + "#");
        }

        String diaryText = item.getContent();
        helper.setText(R.id.diary_text,diaryText);
        if(TextUtils.isEmpty(diaryText)){
            // setGone takes a visible flag, so false hides the text and true shows it.
            helper.setGone(R.id.diary_text,false);
        }else{
            helper.setGone(R.id.diary_text,true);
        }

        View convertView = helper.getConvertView();
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) convertView.getLayoutParams();

        // A missing template, or one with an id of zero or below, counts as no template: margins
        // are cleared, the row is white and labels use a fixed green.
        if (template == null || template.getId() <=0){
            params.setMargins(0, 0, 0, 0);
            convertView.setBackgroundResource(R.color.color_white);
            tvLabels.setTextColor(mContext.getResources().getColor(R.color.color_42bd56));
        }else{
            convertView.setBackgroundResource(R.color.transparent);
            tvLabels.setTextColor(template.getTextColor());
        }
        View view = helper.getView(R.id.linear_layout);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
        TextView textView = (TextView) view.findViewById(R.id.refuse_reason);
        String refuseReason = item.getRefuseReason();
        if (TextUtils.isEmpty(refuseReason)){
            textView.setVisibility(View.GONE);
        }else {
            textView.setText(refuseReason);
            textView.setVisibility(View.VISIBLE);
        }

        int status = item.getStatus();

        // Only status 2 shows the panel and wires the edit button. Every other status hides the
        // panel and clears the listener, so a recycled row cannot fire an edit for the wrong
        // section. The refuse reason sits inside this panel, so it is only seen for status 2.
        switch (status){
            case 2:    // this status shows the edit button
                view.setVisibility(View.VISIBLE);
                View butView = view.findViewById(R.id.edit_btn);
                butView.setOnClickListener(editClickListener);
                break;
            default:
                view.setVisibility(View.GONE);
                View view1 = view.findViewById(R.id.edit_btn);
                view1.setOnClickListener(null);
                break;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item in the data list must be a DiarySectionBean, or this cast throws.
        DiarySectionBean diarySectionBean = (DiarySectionBean) item;
        bindSection(helper,diarySectionBean);
    }

    public void setTemplate(TemplateBean template) {
        this.template = template;
        // Row colours depend on the template, so all bound rows are redrawn.
        notifyDataSetChanged();
    }

    public void setDiaryDetail(DiaryDetailBean diaryDetail) {
        this.diaryDetail = diaryDetail;
    }

    /**
     * Holds the view weakly so that a pending image request does not keep a recycled or destroyed
     * row alive.
     */
    static class AspectRatioListener extends BaseControllerListener<ImageInfo>{
        private WeakReference<JiaSimpleDraweeView> imageRef;

        public AspectRatioListener(JiaSimpleDraweeView view) {
            this.imageRef = new WeakReference<JiaSimpleDraweeView>(view);
        }

        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
            if(imageInfo == null){  return; }
            int width = imageInfo.getWidth();
            int height = imageInfo.getHeight();
            // A null info or a zero size keeps the default ratio. Otherwise, e.g., 600 by 900 sets
            // about 0.667. Nothing happens if the view has already been collected.
            if( width > 0 && height > 0){
                float ratio = (float)width/height;
                if(imageRef == null)    return;
                JiaSimpleDraweeView draweeView = imageRef.get();
                if(draweeView != null){
                    draweeView.setAspectRatio(ratio);
                }
            }

        }
    }
}
