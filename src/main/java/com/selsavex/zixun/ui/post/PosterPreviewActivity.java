/*
 * Shows a read-only preview of a post being written and lets the user submit it. The preview
 * includes the title, the author's name and avatar, the current time, link text, content blocks
 * and an optional vote. The post, the vote and a type number arrive as intent extras. initViews
 * fills in the header and vote texts. initListeners marks the first content block for a vote and
 * attaches adapters for the content and the vote options. Submitting checks login, title, content
 * and community. It then strips empty text blocks and posts a PosterSendEvent on the RxBus before
 * closing; a failed check shows a popup and closes the screen 1500 ms later.
 */
package com.selsavex.zixun.ui.post;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.core.RxBus;
import com.selsavex.core.network.event.LoginRequiredEvent;
import com.selsavex.zixun.R;
import com.selsavex.zixun.event.PosterSendEvent;
import com.selsavex.zixun.model.post.PostContentEntity;
import com.selsavex.zixun.model.post.PostEntity;
import com.selsavex.zixun.model.post.VoteContentEntity;
import com.selsavex.zixun.model.post.VoteEntity;
import com.selsavex.zixun.model.user.UserEntity;
import com.selsavex.zixun.typeface.ZxttFont;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.community.SimpleContract;
import com.selsavex.zixun.ui.post.adapter.PostAdapter;
import com.selsavex.zixun.ui.post.adapter.PostPreviewVoteAdapter;
import com.selsavex.zixun.ui.post.presenter.PostUploadPresenter;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.util.IconUtils;
import com.selsavex.zixun.util.PopWindowHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 添加帖子预览页
 */

public class PosterPreviewActivity extends BaseActivity<PostUploadPresenter> implements SimpleContract.SimpleContractView {

  /**
   * These fields are filled by ButterKnife.bind in onCreate.
   */
  @BindView(R.id.row_image1) JiaSimpleDraweeView mRowImage1;
  @BindView(R.id.text_view1) TextView mTextView1;
  @BindView(R.id.time) TextView mTvTime;
  @BindView(R.id.heade_right_text) TextView mHeadeRightText;
  @BindView(R.id.heade_title_text) TextView mHeadeTitleText;
  @BindView(R.id.recycle_view) RecyclerView mRecycleView;
  @BindView(R.id.text_view4) TextView mTextView4;
  @BindView(R.id.text_view2) TextView mTextView2;
  @BindView(R.id.recycle_view1) RecyclerView mRecycleView1;
  @BindView(R.id.left_head_btn) FrameLayout mLeftHeadBtn;
  @BindView(R.id.linear_layout1) LinearLayout mLinearLayout1;
  @BindView(R.id.text_view) TextView mTextView;
  @BindView(R.id.text_view3) TextView mTextView3;
  @BindView(R.id.image_view2) ImageButton mImageView;
  @BindView(R.id.heade_right_img) ImageView mHeadeRightImg;
  @BindView(R.id.rl_link) RelativeLayout mRLLink;
  /**
   * Read from the "poster" extra. addVoteHeader and removeEmptyContent change it in place, and the
   * same object is sent in PosterSendEvent.
   */
  private PostEntity postEntity;
  private VoteEntity voteEntity;
  private UserEntity userEntity;
  private PostAdapter postAdapter;
  /**
   * Shows the moment the preview is built, to the minute, in the time field.
   */
  SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
  /**
   * Comes from the "type" extra with a default of 1. It is passed unchanged in PosterSendEvent.
   */
  private int postType;
  ArrayList<String> stringList = new ArrayList<>();

  @Override protected void initViews() {
    // postEntity and userEntity are dereferenced below without a check, so the "poster" extra and
    // a stored user must both be present.
    postEntity = getIntent().getParcelableExtra("poster");
    voteEntity = getIntent().getParcelableExtra("vote");
    postType = getIntent().getIntExtra("type", 1);
    mImageView.setImageDrawable(IconUtils.buildIcon(this, ZxttFont.Icon.ico_line, 12, R.color.color_0065a8));
    userEntity = DataManager.getUserEntity();
    mHeadeTitleText.setText(getResources().getString(R.string.preview));
    mHeadeRightText.setText(getResources().getString(R.string.submit));
    mHeadeRightText.setTextColor(getResources().getColorStateList(R.color.sel_poster_red));
    mHeadeRightText.setTextSize(15.0f);
    mHeadeRightText.setEnabled(true);
    mTvTime.setText(dateFormat.format(new Date()));
    mTextView.setText(nullToEmpty(postEntity.getTitle()));
    mTextView1.setText(nullToEmpty(userEntity.getNike_name()));
    mRowImage1.setImageUrl(userEntity.getAbsolute_face_image_url());
    mTextView4.setText(postEntity.getLinkText());

    // Only when a vote exists are its end time and title written; otherwise the end-time line is
    // hidden.
    if(voteEntity!=null){
      // 说明有网络投票标题
      showVoteEndTime();
      mTextView2.setText(voteEntity.getTitle() + "");
    }else{
      mTextView3.setVisibility(View.GONE);
    }

    // The link row is hidden only when linkUrl equals the empty string. A null linkUrl fails the
    // equals test, so the row is shown.
    if(!"".equals(postEntity.getLinkUrl())){
      mRLLink.setVisibility(View.VISIBLE);
    }else{
      mRLLink.setVisibility(View.GONE);
    }
  }


  /**
   * 删除填充的空内容
   */
  private void removeEmptyContent(){
    // Walks backwards so that removing index i does not shift the items still to be visited. Only
    // type-1 blocks whose text length is exactly 0 are removed, so text made only of spaces
    // survives. That includes the empty header block that addVoteHeader inserts. For example,
    // [text "", image, text "a"] becomes [image, text "a"].
    List<PostContentEntity> postContentEntities = postAdapter.getData();
    for(int i = postContentEntities.size()-1; i >= 0; i--){
      PostContentEntity entity = postContentEntities.get(i);
      if(entity.getType()== 1&&entity.getText().length()==0){
        postContentEntities.remove(i);
      }
    }
    postEntity.setContent(postContentEntities);
  }

  /**
   * 显示投票的结束时间
   */
  private void showVoteEndTime(){
    //获取网络投票截止时间
    String endtime = voteEntity.getEndtime();
    // Treats null, the literal "null" and the empty string alike as "no deadline". Otherwise the T
    // is replaced by a space and the last three characters are cut, so a time ending "10:30:00"
    // shows as "10:30". The text is appended to whatever mTextView3 already holds.
    if(endtime!=null&&!"null".equals(endtime)&&!"".equals(endtime)){
      String timeStr = endtime.replace("T", " ");
      String text = String.format("投票截止时间:%s (单选)", timeStr.substring(0, timeStr.length() - 3));
      mTextView3.append(text);
    }else{
      // 无截止时间
      String textStr = String.format("%s (单选)","无截止时间");
      mTextView3.setText(textStr);
    }
  }

  /**
   * Returns true at the first item of type 2. For type-1 items it adds up the trimmed text lengths
   * and returns true once the total passes 0. For example, ["  ", "ab"] gives totals of 0 and then
   * 2, so the result is true. An empty list returns false.
   */
  private boolean hasContent(List<PostContentEntity> data){
    boolean flag=false;
    int wordNum = 0;
    for (PostContentEntity entity : data) {
      if (entity.getItemType() == 2) {
        flag = true;
        break;
      }
      if (entity.getItemType() == 1) {
        wordNum += entity.getText().trim().length();
      }
      // 字数大于0，认为有效
      if (wordNum > 0) {
        flag = true;
        break;
      }
    }
    return flag;
  }

  /**
   * 当存在网络投票时,在内容头部显示投票图标
   */
  private void addVoteHeader(){
    // With a vote, content.get(0) needs at least one block. A first text block is flagged to show
    // the vote icon. A first block of type 2 gets an empty text block inserted before it to carry
    // the icon. This runs before the adapter is created in initListeners, so the adapter sees the
    // change.
    if(voteEntity!=null){
      List<PostContentEntity> content = postEntity.getContent();
      PostContentEntity entity = content.get(0);
      if(entity.getType()==1){
        // 显示网络投票图标
        entity.setShowVoteICon(true);
      }
      if(entity.getType()==2){
        PostContentEntity headerEntity = new PostContentEntity();
        headerEntity.setType(1);
        headerEntity.setText("");
        headerEntity.setShowVoteICon(true);
        content.add(0,headerEntity);
      }
    }
  }

  @Override protected void initListeners() {
    // 初始化 presenter
    presenter = new PostUploadPresenter(this);

    // 添加投票头部
    addVoteHeader();

    // 使用同一个adapter，但是disable了其中的控件
    postAdapter = new PostAdapter(postEntity.getContent());
    // The same adapter as the editor is used, set to read-only, so the content blocks are shown
    // but cannot be edited.
    postAdapter.setReadOnly(true);
    postAdapter.setHint(getResources().getString(R.string.go_write_something));
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    mRecycleView.setLayoutManager(layoutManager);
    mRecycleView.setAdapter(postAdapter);

    // 显示或隐藏投票的选项
    if(voteEntity!=null){
      List<VoteContentEntity> votecontentlist = voteEntity.getVotecontentlist();
      // Options are shown only when there are at least two; otherwise the section is hidden. A
      // blank entry with id -1 is appended to the vote's own list before the adapter receives it.
      if(votecontentlist!=null&&votecontentlist.size()>=2){
        // 末尾追加一个空的占位选项
        VoteContentEntity voteContentEntity = new VoteContentEntity();
        voteContentEntity.setText("");
        voteContentEntity.setId(-1);
        votecontentlist.add(voteContentEntity);

        mLinearLayout1.setVisibility(View.VISIBLE);
        PostPreviewVoteAdapter adapter = new PostPreviewVoteAdapter(votecontentlist);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView1.setLayoutManager(layoutManager1);
        mRecycleView1.setAdapter(adapter);
      }else{
        mLinearLayout1.setVisibility(View.GONE);
      }
    } else{
      mLinearLayout1.setVisibility(View.GONE);
    }

  }

  private String nullToEmpty(String str){
    return (str==null)?"":str;
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_poster_preview;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
  }

  @OnClick({R.id.heade_right_text, R.id.left_head_btn}) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.heade_right_text:
        // Without a login, a LoginRequiredEvent is posted and the screen stays open.
        if (!DataManager.isLogin()) {
          RxBus.getInstance().post(new LoginRequiredEvent());
        } else if (mTextView.getText().toString().trim().length() == 0) {
          // 没有标题
          PopWindowHelper.showErrorPopup(mRLLink,this, getResources().getString(R.string.send_post_title_no_write));
          // The delayed finish gives the error popup 1500 ms on screen before the preview closes.
          mRLLink.postDelayed(new Runnable() {
            @Override
            public void run() {
              finish();
            }
          }, 1500);
        } else if (!hasContent(postAdapter.getData())) {
          PopWindowHelper.showErrorPopup(mRLLink,this, getResources().getString(R.string.small_post_content_length));
          mRLLink.postDelayed(new Runnable() {
            @Override
            public void run() {
              finish();
            }
          }, 1500);
        } else if (-1 == postEntity.getCommunityId()) {
          // A community id of -1 is rejected here.
          PopWindowHelper.showErrorPopup(mRLLink,this, getResources().getString(R.string.send_post_circle));
          mRLLink.postDelayed(new Runnable() {
            @Override
            public void run() {
              finish();
            }
          }, 1500);
        } else {
          // Empty text blocks, including any vote header block, are removed from postEntity before
          // it is sent.
          removeEmptyContent();
          if (!DataManager.isLogin()) {
            RxBus.getInstance().post(new LoginRequiredEvent());
          } else {
            // The event carries the edited postEntity and postType, and the preview closes right
            // away without waiting for any reply.
            RxBus.getInstance().post(new PosterSendEvent(postEntity,postType));
            finish();
          }
        }
        break;
      case R.id.left_head_btn:
        finish();
        break;
    }
  }


}
