/*
 * Binds each WendaEntity row of a list to its layout. convert hands every item to bindItem, which
 * fills the question title, avatar, answer text, author, time and counters, and picks a level
 * badge. It also attaches click handlers that open the question, the answer or the author's page.
 * Each bind replaces the handlers with ones capturing the current entity, so a recycled row always
 * navigates for the item bound to it last.
 */
package com.selsavex.zixun.ui.home.wenda;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.wenda.WendaEntity;
import com.selsavex.zixun.ui.router.UrlRouter;
import com.selsavex.zixun.ui.wenda.QuestionDetailActivity;
import com.selsavex.zixun.ui.wenda.ReplyDetailActivity;

import java.util.List;

public class WendaAdapter extends BaseQuickAdapter<WendaEntity, BaseViewHolder> {

  public WendaAdapter(int layoutResId, List<WendaEntity> data) {
    super(layoutResId, data);
  }

  @Override
  protected void convert(BaseViewHolder holder, WendaEntity item) {
    bindItem(holder, item);
  }

  /**
   * A null entity binds nothing and registers no handlers.
   */
  protected void bindItem(BaseViewHolder holder, final WendaEntity entity) {
    if (entity != null) {
      holder.setText(R.id.ques_title, entity.getQuestionTitle());

      ((JiaSimpleDraweeView) holder.getView(R.id.avatar)).setImageUrl(entity.getPhotoUrl(), 150, 150);
      ((TextView) holder.getView(R.id.content)).setText(entity.getAnswerContent());

      holder.setText(R.id.nike_name, entity.getAccountName());
      holder.setText(R.id.publish_time, entity.getAnswerTime());
      // Each count is appended after a fixed label and a space, so a read count of 12 shows as the
      // label followed by 12.
      holder.setText(R.id.read_count, "阅读 " + entity.getAnswerReadCount());
      holder.setText(R.id.vote_count, "赞同 " + entity.getAnswerVoteCount());
      holder.setBackgroundRes(R.id.layout_wenda, R.color.color_f6f6f6);

      // Levels 1 to 5 map to the grass, wood, copper, silver and golden badges. Any other value,
      // say 0 or 6, keeps the transparent background, so no badge appears.
      int imageId = R.drawable.trans_bg;
      switch (entity.getLevel()) {
        case 1:
          imageId = R.drawable.ic_grass;
          break;
        case 2:
          imageId = R.drawable.ic_wood;
          break;
        case 3:
          imageId = R.drawable.ic_copper;
          break;
        case 4:
          imageId = R.drawable.ic_silver;
          break;
        case 5:
          imageId = R.drawable.ic_golden;
          break;
        default:
          break;
      }

      holder.setImageResource(R.id.image_view, imageId);

      // Both detail screens get source_key "hot_answer". The title opens the question by its id,
      // while a tap anywhere else on the row opens the answer by its id.
      holder.setOnClickListener(R.id.ques_title, new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Intent intent = QuestionDetailActivity.createIntent(mContext, entity.getQuestionId());
          intent.putExtra("source_key", "hot_answer");
          mContext.startActivity(intent);
        }
      });
      holder.setOnClickListener(R.id.layout_wenda, new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Intent intent = ReplyDetailActivity.createIntent(mContext, entity.getAnswerId());
          intent.putExtra("source_key", "hot_answer");
          mContext.startActivity(intent);
        }
      });
      // Avatar and nickname share one destination: the user link goes to UrlRouter rather than to
      // a fixed activity.
      holder.setOnClickListener(R.id.avatar, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          UrlRouter.navigate(mContext, entity.getUserLink());
        }
      });
      holder.setOnClickListener(R.id.nike_name, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          UrlRouter.navigate(mContext, entity.getUserLink());
        }
      });
    }
  }
}
