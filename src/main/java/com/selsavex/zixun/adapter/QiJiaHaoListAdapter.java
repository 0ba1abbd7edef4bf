/*
 * Binds a mixed feed, choosing each row's layout by the entity's item type. Types 0-1 share one
 * article layout, types 2-4 share another, type 5 has a third, and type 6 is a nested list of
 * recommended-user cards. bindEntity sends type 6 to a nested RecyclerView driven by
 * UserCardListAdapter. Every other type binds a QiJiaHaoItemBean's author, text, view count and
 * follow button, then picks its image section from the bean's own item type. Tapping a row, or any
 * image in its nested image list, sends the bean's link to UrlRouter; tapping the avatar opens the
 * author's profile.
 */
package com.selsavex.zixun.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.home.qijiahao.QiJiaHaoItemBean;
import com.selsavex.zixun.model.home.qijiahao.QiJiaHaoMutiItemEntity;
import com.selsavex.zixun.ui.component.AttentionBtn;
import com.selsavex.zixun.ui.component.VoteBtn;
import com.selsavex.zixun.ui.home.DarenCategotyActivity;
import com.selsavex.zixun.ui.qjaccount.InfoUserActivity;
import com.selsavex.zixun.ui.router.UrlRouter;
import com.selsavex.zixun.util.FormatUtils;
import com.selsavex.zixun.widget.recycler.LinearItemDecoration;

import java.util.List;

public class QiJiaHaoListAdapter extends BaseMultiItemQuickAdapter<QiJiaHaoMutiItemEntity,BaseViewHolder> {

    /**
     * One decoration shared by every type-6 row. It is created on the first bind, where mContext
     * supplies the resources.
     */
    private LinearItemDecoration itemDecoration;

    public QiJiaHaoListAdapter(List<QiJiaHaoMutiItemEntity> data) {
        super(data);
        // These keys must match the values getItemType returns on the entities. A type not
        // registered here has no layout.
        addItemType(0, R.layout.layout_qijiahao_list_item1);
        addItemType(1, R.layout.layout_qijiahao_list_item1);
        addItemType(2, R.layout.layout_qijiahao_list_item);
        addItemType(3, R.layout.layout_qijiahao_list_item);
        addItemType(4, R.layout.layout_qijiahao_list_item);
        addItemType(5, R.layout.layout_qijiahao_list_item2);
        addItemType(6, R.layout.layout_usercard_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, QiJiaHaoMutiItemEntity item) {
        bindEntity(helper, item);
    }

    protected void bindEntity(BaseViewHolder holder, QiJiaHaoMutiItemEntity entity) {
        if(itemDecoration == null){
            itemDecoration = new LinearItemDecoration(mContext.getResources(),R.color.color_white,R.dimen.dp10,0);
        }
        if (entity.getItemType() == 6) {
            RecyclerView recycler = holder.getView(R.id.recycler_view);
            // Removing before adding means a rebound RecyclerView carries exactly one copy of the
            // shared decoration rather than gaining another on each bind.
            recycler.removeItemDecoration(itemDecoration);
            recycler.addItemDecoration(itemDecoration);
            // A new card adapter is built and bound on every bind, replacing any adapter the
            // recycled RecyclerView held before.
            UserCardListAdapter cardListAdapter = new UserCardListAdapter(R.layout.layout_userinfo_card, entity.getRecmdUserBeans());
            cardListAdapter.bindToRecyclerView(recycler);
            TextView moreText = holder.getView(R.id.tv_more);
            moreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = DarenCategotyActivity.newIntent(mContext);
                    mContext.startActivity(intent);
                }
            });
        }else{
            // Every type other than 6 is expected to carry an item bean.
            final QiJiaHaoItemBean bean = entity.getQiJiaHaoItemBean();
            JiaSimpleDraweeView avatar = holder.getView(R.id.avatar);
            avatar.setImageUrl(bean.getSourcePhotoUrl(), 300, 300);
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Appending "" turns the numeric source id into the String the profile intent
                    // takes.
                    Intent intent = InfoUserActivity.newIntent(mContext, bean.getSourceId() + "");
                    mContext.startActivity(intent);
                }
            });
            holder.setText(R.id.user_name, bean.getSource());
            holder.setText(R.id.content_tv, bean.getTitle());
            holder.setText(R.id.read_count, FormatUtils.formatCount(bean.getViews()));
            AttentionBtn attentionBtn = holder.getView(R.id.attention_btn);
            // The button gets 1 for subscribed and 0 otherwise. The listener writes each change
            // back into the bean, so a later rebind shows the new state.
            attentionBtn.setAttention(bean.getSourceId() + "", bean.isHasSubscribed() ? 1 : 0);
            attentionBtn.setAttentionChangeListener(new AttentionBtn.AttentionChangeListener() {
                @Override
                public void onAttentionChanged(int attentionState) {
                    if(attentionState == 0){
                        bean.setHasSubscribed(false);
                    }else{
                        bean.setHasSubscribed(true);
                    }
                }
            });
            // Branches on the bean's type, not the entity's. Type 5 sets only the cover; below 1
            // hides the image; 1 shows the first image; 2 and up fill a nested image list. Every
            // branch except type 5 also sets the vote button.
            if(bean.getItemType() == 5) {
                JiaSimpleDraweeView coverImg = holder.getView(R.id.drawee_view);
                coverImg.setImageUrl(bean.getCoverImg());
            }else if(bean.getItemType() < 1) {//没有图片
                ((JiaSimpleDraweeView)holder.getView(R.id.drawee_view)).setVisibility(View.GONE);
                ((VoteBtn)holder.getView(R.id.vote_btn)).setVote(bean.getId()+"",bean.getEntityType(),bean.getSupportCount(),bean.isHasSupported());
            }else if(bean.getItemType() < 2){
                // A type-1 bean needs at least one URL in its image list.
                String url = bean.getImgList().get(0);
                JiaSimpleDraweeView drawee = holder.getView(R.id.drawee_view);
                drawee.setImageUrl(url);
                // Set back to VISIBLE because the no-image branch hides this same view id.
                drawee.setVisibility(View.VISIBLE);
                ((VoteBtn)holder.getView(R.id.vote_btn)).setVote(bean.getId()+"",bean.getEntityType(),bean.getSupportCount(),bean.isHasSupported());
            }else {
                RecyclerView recycler = holder.getView(R.id.recycler_view);
                BaseQuickAdapter<String, BaseViewHolder> imageAdapter = createImageAdapter(bean, bean.getImgList());
                imageAdapter.bindToRecyclerView(recycler);
                ((VoteBtn)holder.getView(R.id.vote_btn)).setVote(bean.getId()+"",bean.getEntityType(),bean.getSupportCount(),bean.isHasSupported());
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping anywhere on the row opens the bean's link through UrlRouter.
                    UrlRouter.navigate(mContext, bean.getLink());
                }
            });
        }
    }

    /**
     * Builds a nested adapter over the bean's image URLs. Each image opens the same bean link as
     * its parent row.
     */
    private BaseQuickAdapter<String, BaseViewHolder> createImageAdapter(final QiJiaHaoItemBean bean,List<String> images){
        return new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_image_qijiahao,  images) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                bindImage(helper, item);
            }

            protected void bindImage(BaseViewHolder holder, String url){
                JiaSimpleDraweeView cover = holder.getView(R.id.cover);
                cover.setImageUrl(url);
                cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UrlRouter.navigate(mContext, bean.getLink());
                    }
                });
            }
        };
    }
}
