/*
 * Screen for composing a forum post from a title field and a list of alternating text and image
 * rows, with an optional link, vote, community and location. Picked images are spliced into the
 * row list at the cursor of the focused text row, and the large-image viewer can send back images
 * to delete. When the user is logged in, a timer saves a draft every three minutes: it first
 * uploads local images, then sends the post with a draft status and keeps the returned id so later
 * saves carry it. Sending checks login, title, content and community in that order. It then strips
 * empty text rows, posts a PosterSendEvent with a source type code, and finishes.
 */
package com.selsavex.zixun.ui.post;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.nineoldandroids.animation.ObjectAnimator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selsavex.core.RxBus;
import com.selsavex.core.network.event.LoginRequiredEvent;
import com.selsavex.zixun.LocationHelper;
import com.selsavex.zixun.R;
import com.selsavex.zixun.component.LocationView;
import com.selsavex.zixun.event.KeyBoardEvent;
import com.selsavex.zixun.event.PosterSendEvent;
import com.selsavex.zixun.model.ImageEntity;
import com.selsavex.zixun.model.ImageModelEntity;
import com.selsavex.zixun.model.city.LocationInfo;
import com.selsavex.zixun.model.post.PostContentEntity;
import com.selsavex.zixun.model.post.PostEntity;
import com.selsavex.zixun.model.post.PostItemBean;
import com.selsavex.zixun.model.post.PostListEntity;
import com.selsavex.zixun.model.post.VoteEntity;
import com.selsavex.zixun.model.quanzi.CommunityItemBean;
import com.selsavex.zixun.model.quanzi.CommunityListEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.typeface.ZxttFont;
import com.selsavex.zixun.ui.ImagePickActivity;
import com.selsavex.zixun.ui.ShowLargeImageActivity;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.community.SimpleContract;
import com.selsavex.zixun.ui.diary.LocationListActivity;
import com.selsavex.zixun.ui.post.adapter.PostAdapter;
import com.selsavex.zixun.ui.post.presenter.PostUploadPresenter;
import com.selsavex.zixun.util.CommonUtils;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.util.DialogUtils;
import com.selsavex.zixun.util.IconUtils;
import com.selsavex.zixun.util.KeyboardUtils;
import com.selsavex.zixun.util.PopWindowHelper;
import com.selsavex.zixun.util.PostContentUtils;
import com.selsavex.zixun.util.SoftKeyboardHelper;
import com.mikepenz.iconics.IconicsDrawable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Takes location updates as a one-shot listener and acts as the view for PostUploadPresenter,
 * which is created in initListeners and stored in presenter2.
 */
public class NewWritePosterActivity extends BaseActivity<PostUploadPresenter> implements BDLocationListener, SimpleContract.SimpleContractView {
    @BindView(R.id.cancel_btn)
    TextView mCancelBtn;
    @BindView(R.id.heade_title_text)
    TextView mHeadeTitleText;
    @BindView(R.id.heade_right_text)
    TextView mHeadeRightText;
    @BindView(R.id.heade_right_preview)
    TextView mHeadeRightPreview;
    @BindView(R.id.heade_right_img)
    TextView mHeadeRightImg;
    @BindView(R.id.topbar)
    RelativeLayout mLyTopbar;
    @BindView(R.id.saved_draft)
    TextView mTvSavedDraft;
    @BindView(R.id.edit_text)
    EditText mEditText;
    @BindView(R.id.image_view)
    ImageView mImageView;
    @BindView(R.id.text_view2)
    TextView mTextView2;
    @BindView(R.id.text_view3)
    TextView mTextView3;
    @BindView(R.id.relative_layout)
    RelativeLayout mRelativeLayout;
    @BindView(R.id.image_view2)
    ImageButton mImgChooseImg;
    @BindView(R.id.image_view3)
    ImageButton mImgLine;
    @BindView(R.id.image_view4)
    ImageButton mImgVote;
    @BindView(R.id.keyboard_status)
    ImageView mImgKeyBoardStatus;
    @BindView(R.id.location_view)
    LocationView mLocationView;
    @BindView(R.id.recycle_view)
    RecyclerView mRecycleView;
    @BindView(R.id.scrollview)
    NestedScrollView mScrollView;

    /**
     * Starting row list for the adapter; initListeners seeds it with one empty text row that shows
     * the hint.
     */
    List<PostContentEntity> contents = new ArrayList<>();
    private PostAdapter adapter;
    private IconicsDrawable deleteIcon;
    private IconicsDrawable cancelIcon;
    @BindView(R.id.img_delvote)
    ImageButton mImgDel;
    @BindView(R.id.image_view5)
    ImageButton mImgLineImg;
    @BindView(R.id.img_delline)
    ImageButton mImgDelLine;
    @BindView(R.id.rl_link)
    RelativeLayout mLyLink;
    @BindView(R.id.text_view4)
    TextView mTvLink;
    private VoteEntity vote;
    @BindView(R.id.relative_layout1)
    RelativeLayout mRlVote;
    @BindView(R.id.text_view5)
    TextView mTvVoteTitle;
    /**
     * Shared draft model that every path fills: the title watcher, the community picker, link and
     * vote results, preparePost, and the id returned by draft saves.
     */
    PostEntity post = new PostEntity();

    /**
     * Set by the title watcher whenever the trimmed title is not empty; it drives the send button,
     * the preview's enable flag and whether exiting needs confirmation.
     */
    private boolean hasTitle;
    private SoftKeyboardHelper keyboardHelper;

    /**
     * Scheduled in onCreate only when logged in, and cancelled in onDestroy.
     */
    Timer timer = new Timer();
    // 定时上传图片并保存草稿
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            // TimerTask.run executes on the Timer's background thread, so the work is moved to the
            // UI thread because initLeftButton reads the adapter and may touch views.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initLeftButton();
                }
            });
        }
    };
    private IconicsDrawable chooseImgIcon;
    private IconicsDrawable lineIcon;
    private IconicsDrawable voteIcon;
    // 动画渐显和渐逝
    private ObjectAnimator fadeInAnimator;
    private ObjectAnimator fadeOutAnimator;

    /**
     * Touch positions used by the scroll view listener to detect a rightward swipe; both are reset
     * to 0 when the finger lifts.
     */
    int touchStartX;
    int touchCurrentX;
    /**
     * Stays null until the presenter's community request succeeds; the picker shows a toast
     * instead of opening while it is null or empty.
     */
    private List<CommunityItemBean> communityList;
    /**
     * Source flags read from the intent; together with whether the community picker is enabled,
     * they choose the type code 1 to 4 sent to the preview and with PosterSendEvent.
     */
    private boolean fromChild;
    private boolean fromForum;

    public static Intent createIntent(Context context) {
        return new Intent(context, NewWritePosterActivity.class);
    }

    public static Intent createIntentFromForum(Context context, boolean isfromforum) {
        Intent intent = new Intent(context, NewWritePosterActivity.class);
        intent.putExtra("extra_from_forum", isfromforum);
        return intent;
    }

    /**
     * The community id is passed as a string, and initViews parses it with Integer.valueOf, so a
     * non-numeric id throws there.
     */
    public static Intent createCommunityIntent(Context context, String communityId, String communityTitle) {
        Intent intent = createIntent(context);
        intent.putExtra("communityId", communityId);
        intent.putExtra("communityTitle", communityTitle);
        return intent;
    }

    public static Intent createCommunityChildIntent(Context context, String communityId, String communityTitle, boolean isChild) {
        Intent intent = createCommunityIntent(context, communityId, communityTitle);
        intent.putExtra("extra_from_child", isChild);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_write_poster;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Draft autosave starts only for a logged-in user. The first run comes after 180000 ms,
        // and then it repeats every 180000 ms.
        if (DataManager.isLogin()) {
            timer.schedule(timerTask, 60 * 3 * 1000, 60 * 3 * 1000);
        }

        // Two fixed animators on the "saved draft" label, reused on every successful draft save.
        fadeInAnimator = ObjectAnimator.ofFloat(mTvSavedDraft, "alpha", 0f, 1f);
        fadeOutAnimator = ObjectAnimator.ofFloat(mTvSavedDraft, "alpha", 1f, 0f);

        // Listens on the app-wide bus. A KeyBoardEvent hides the keyboard, and a PosterSendEvent
        // closes this screen, including the one this screen posts when sending.
        addSubscription(RxBus.getInstance().toObservable().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(new rx.functions.Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof KeyBoardEvent) {
                    KeyboardUtils.hideKeyboard(NewWritePosterActivity.this);
                }

                if (o instanceof PosterSendEvent) {
                    finish();
                }
            }
        }).subscribe());

        // Opens the keyboard on the title field as soon as the screen appears.
        KeyboardUtils.showKeyboardDelayed(this, mEditText);
        mEditText.requestFocus();

        keyboardHelper = new SoftKeyboardHelper();
        keyboardHelper.observeKeyboard(this);
        // Swaps the keyboard toggle icon so it shows the action that a tap on keyboard_status
        // would take next.
        keyboardHelper.setListener(new SoftKeyboardHelper.OnKeyboardListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean isShowing) {
                if (isShowing) {
                    mImgKeyBoardStatus.setBackgroundResource(R.drawable.img_keyboard_will_hide);
                } else {
                    mImgKeyBoardStatus.setBackgroundResource(R.drawable.img_keyboard_will_open);
                }
            }
        });
    }

    @Override
    protected void initViews() {
        String communityId = getIntent().getStringExtra("communityId");
        fromChild = getIntent().getBooleanExtra("extra_from_child", false);
        fromForum = getIntent().getBooleanExtra("extra_from_forum", false);
        // A community passed in the intent is fixed: the picker row is disabled and the title is
        // shown. Otherwise the user must pick one before sending.
        if (CommonUtils.isNotEmpty(communityId)) {
            String communityTitle = getIntent().getStringExtra("communityTitle");
            post.setCommunityId(Integer.valueOf(communityId));
            post.setCommunityTitle(communityTitle);
            mRelativeLayout.setEnabled(false);
            mTextView2.setText(getResources().getString(R.string.post_to));
            mTextView3.setText(communityTitle);
        } else {
            mRelativeLayout.setEnabled(true);
        }

        chooseImgIcon = (IconicsDrawable) IconUtils.buildIcon(this, ZxttFont.Icon.ico_chooseimg, 20, R.color.color_333333);
        lineIcon = (IconicsDrawable) IconUtils.buildIcon(this, ZxttFont.Icon.ico_line, 20, R.color.color_333333);
        voteIcon = (IconicsDrawable) IconUtils.buildIcon(this, ZxttFont.Icon.ico_vote, 20, R.color.color_333333);
        deleteIcon = (IconicsDrawable) IconUtils.buildIcon(this, ZxttFont.Icon.ico_imgdel, 22, R.color.color_white);
        cancelIcon = (IconicsDrawable) IconUtils.buildIcon(this, ZxttFont.Icon.ico_cancel, 20, R.color.color_cccccc);

        mImgLineImg.setImageDrawable(IconUtils.buildIcon(this, ZxttFont.Icon.ico_line, 12, R.color.color_0065a8));
        mImgChooseImg.setImageDrawable(chooseImgIcon);
        mImgLine.setImageDrawable(lineIcon);
        mImgVote.setImageDrawable(voteIcon);
        mLyLink.setVisibility(View.GONE);
        mRlVote.setVisibility(View.GONE);
        mImgDel.setImageDrawable(cancelIcon);
        mImgDelLine.setImageDrawable(cancelIcon);

        // A horizontal move of more than 3 px to the right hides the keyboard. For example, a down
        // at x=100 followed by a move at x=104 gives 4 > 3. The listener returns false so the
        // scroll view still scrolls normally.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartX = (int) event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        touchStartX = 0;
                        touchCurrentX = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        touchCurrentX = (int) event.getX();
                        if (touchCurrentX - touchStartX > 3) {
                            KeyboardUtils.hideKeyboard(NewWritePosterActivity.this);
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        mRecycleView.addOnItemTouchListener(new OnItemClickListener() {

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                KeyboardUtils.hideKeyboard(NewWritePosterActivity.this);
                List<PostContentEntity> data = NewWritePosterActivity.this.adapter.getData();
                PostContentEntity postContentEntity = data.get(position);// 点击的model
                if (postContentEntity.getType() == 2) {
                    ArrayList<ImageEntity> imageList = new ArrayList<>();
                    ImageEntity imageEntity;
                    int imageIndex = 0;
                    int currentImgPosition = 0;
                    for (int i = 0; i < data.size(); i++) {
                        PostContentEntity itemEntity = data.get(i);
                        itemEntity.setPosition(i);
                        if (itemEntity.getType() == 2) {
                            imageEntity = new ImageEntity();
                            if (itemEntity.getUrl().startsWith("http")) {
                                imageEntity.setUrl(itemEntity.getUrl());
                            } else if (itemEntity.getUrl().contains("file:///")) {
                                imageEntity.setUrl(itemEntity.getUrl());
                            } else {
                                imageEntity.setUrl("file:///" + itemEntity.getUrl());
                            }
                            imageEntity.setHeight(itemEntity.getHeight());
                            imageEntity.setWidth(itemEntity.getWidth());
                            imageEntity.setPosition(i);
                            imageList.add(imageEntity);
                            // 选的是本地图片
                            if (imageEntity.getPosition() == postContentEntity.getPosition() && postContentEntity.getUrl().equals(imageEntity.getUrl().substring("file:///".length()))) {
                                currentImgPosition = imageIndex;
                            }

                            // 选的是网络图片
                            if (imageEntity.getPosition() == postContentEntity.getPosition() && postContentEntity.getUrl().equals(imageEntity.getUrl())) {
                                currentImgPosition = imageIndex;
                            }
                            imageIndex++;
                        }
                    }

                    Intent intent = ShowLargeImageActivity.createIntent(NewWritePosterActivity.this, imageList);
                    intent.putExtra("extra_page_index", (int) currentImgPosition);
                    // Request code 2001 returns the list of images deleted in the viewer, which
                    // onActivityResult removes from the rows.
                    startActivityForResult(intent, 2001);
                }

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                super.onItemChildClick(adapter, view, position);
                switch (view.getId()) {
                    case R.id.img_del:
                        DialogUtils.showTextDialog(getContext(), null, NewWritePosterActivity.this.getString(R.string.confirm_to_delete_photo), NewWritePosterActivity.this.getString(R.string.delete), NewWritePosterActivity.this.getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int size1 = NewWritePosterActivity.this.adapter.getData().size();
                                // 连同后面一块儿删除
                                if (position < size1 - 1) {
                                    PostContentEntity postContentEntity = (PostContentEntity) NewWritePosterActivity.this.adapter.getData().get(position + 1);
                                    if (postContentEntity.getType() == 1 && "".equals(postContentEntity.getText())) {
                                        NewWritePosterActivity.this.adapter.remove(position + 1);
                                        NewWritePosterActivity.this.adapter.remove(position);

                                    } else {
                                        NewWritePosterActivity.this.adapter.remove(position);
                                    }
                                } else {
                                    NewWritePosterActivity.this.adapter.remove(position);
                                }

                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogUtils.getDialog().dismiss();
                            }
                        }, true);
                        break;
                    default:
                        break;
                }
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The title field is separate from the row list. The bold style only changes the
                // paint, and the trimmed title is copied into post on every edit.
                NewWritePosterActivity.this.hasTitle = s.toString().trim().length() > 0;
                TextPaint tp = NewWritePosterActivity.this.mEditText.getPaint();
                if (NewWritePosterActivity.this.hasTitle) {
                    tp.setFakeBoldText(true);// 设置中文加粗
                } else {
                    tp.setFakeBoldText(false);// 去除中文加粗
                }

                post.setTitle(s.toString().trim());
                updateSendButton();
            }
        });

        registerLocation();
    }

    @Override
    protected void initListeners() {
        // Created here, not in onCreate, and used later by the timer-driven upload and the draft
        // save.
        presenter2 = new PostUploadPresenter(this);
        // Loads the communities for the picker in the background. A failure only shows a toast,
        // and the picker stays unavailable.
        presenter2.loadCommunityList(new CommonModel.Callback2<CommunityListEntity, Error>() {
            @Override
            public void onSuccess(CommunityListEntity stringBaseResponse) {
                if (stringBaseResponse != null) {
                    communityList = stringBaseResponse.getList();
                }
            }

            @Override
            public void onError(Error error) {
                Toast.makeText(NewWritePosterActivity.this, "" + error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        // Starts with one empty text row that shows the hint. updateSendButton then disables
        // sending because no title has been typed yet.
        contents.add(createTextEntity(true, ""));
        updateSendButton();
        adapter = new PostAdapter(contents);
        adapter.setOnContentChangedListener(new PostAdapter.OnContentChangedListener() {
            @Override
            public void onChanged() {
            }
        });
        adapter.setIcon(deleteIcon);
        adapter.setHint(getResources().getString(R.string.post_video_content_hint));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(linearLayoutManager);
        mRecycleView.setAdapter(adapter);
    }

    private PostContentEntity createTextEntity(boolean showHint, String text) {
        PostContentEntity postContentEntity = new PostContentEntity();
        postContentEntity.setType(1);
        postContentEntity.setText(text);
        postContentEntity.setUrl("");
        postContentEntity.setShowHintText(showHint);
        return postContentEntity;
    }

    private PostContentEntity createImageEntity(String imageUrl) {
        PostContentEntity postContentEntity = new PostContentEntity();
        postContentEntity.setType(2);
        postContentEntity.setText("");
        postContentEntity.setUrl(imageUrl);
        return postContentEntity;
    }

    /**
     * Only acts when exactly one row exists. It reads that row's EditText from the first child
     * view of the recycler.
     */
    public void checkSingleEmptyText() {
        int size = adapter.getData().size();
        if (size == 1) {
            View view = mRecycleView.getChildAt(0);
            EditText editText = (EditText) view.findViewById(R.id.edit_text);
            PostContentEntity postContentEntity = (PostContentEntity) adapter.getData().get(0);
            if (postContentEntity.getType() == 1) {
                String text = editText.getText().toString().trim();
                if ("".equals(text)) {
                }
            }
        }
    }

    private void updateSendButton() {
        if (this.hasTitle) {
            mHeadeRightImg.setEnabled(true);
        } else {
            mHeadeRightImg.setEnabled(false);
        }
    }

    // 添加多张图片时候调用 不能一张一张 addAll到数据
    private List<PostContentEntity> createEntities(ArrayList<String> urls, boolean isAppendTextEntity) {
        // Builds all image rows in one list so the caller can insert them with one addAll.
        // appendText true gives image then empty text for each URL, and false gives empty text
        // then image. For example, [a, b] with true gives [img a, text, img b, text].
        List<PostContentEntity> entities = new ArrayList<>();
        for (String url : urls) {
            if (isAppendTextEntity) {
                entities.add(createImageEntity(url));
                entities.add(createTextEntity(false, ""));
            } else {
                entities.add(createTextEntity(false, ""));
                entities.add(createImageEntity(url));
            }
        }
        return entities;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            KeyboardUtils.hideKeyboard(this);
            confirmExit();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @OnClick({R.id.cancel_btn, R.id.relative_layout, R.id.image_view2, R.id.image_view3, R.id.image_view4, R.id.keyboard_status, R.id.recycle_view, R.id.heade_right_preview, R.id.heade_right_img, R.id.img_delvote, R.id.img_delline, R.id.relative_layout1, R.id.rl_link})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.heade_right_preview:
                tracker.trackButtonClick("note_preview");
                // The preview gets the untrimmed row list, and the vote only when it exists and
                // its id is not -1. An enabled picker means no community came in the intent, so
                // the type is 4 from the forum or 1 otherwise; a fixed community gives 3 for a
                // child or 2.
                fillPostContent();
                Intent intent = new Intent(NewWritePosterActivity.this, PosterPreviewActivity.class);
                intent.putExtra("poster", post);
                intent.putExtra("enable", hasTitle);
                if (vote != null && vote.getId() != -1) {
                    intent.putExtra("vote", vote);
                }
                if (mRelativeLayout.isEnabled()) {
                    intent.putExtra("type", fromForum ? 4 : 1);
                } else {
                    intent.putExtra("type", fromChild ? 3 : 2);
                }

                startActivity(intent);
                break;
            case R.id.heade_right_img:
                // 判断登陆状态
                // 判断标题是否空
                // 判断内容是否空
                // 判断圈子是否空
                if (!DataManager.isLogin()) {
                    RxBus.getInstance().post(new LoginRequiredEvent());
                    return;
                }
                if (mEditText.getText().toString().trim().length() == 0) {
                    PopWindowHelper.showErrorPopup(mLyTopbar, NewWritePosterActivity.this, getResources().getString(R.string.send_post_title_no_write));
                    return;
                }
                List<PostContentEntity> data = adapter.getData();
                if (!hasPostContent(data)) {
                    PopWindowHelper.showErrorPopup(mLyTopbar, NewWritePosterActivity.this, getResources().getString(R.string.small_post_content_length));
                    return;
                }

                if (-1 == post.getCommunityId()) {
                    PopWindowHelper.showErrorPopup(mLyTopbar, NewWritePosterActivity.this, getResources().getString(R.string.send_post_circle));
                    return;
                }
                // preparePost must run before the event is posted, because the event carries post
                // and needs the final title, cleaned rows and location.
                preparePost();
                // 非圈子过来的 需要选择圈子
                if (mRelativeLayout.isEnabled()) {
                    RxBus.getInstance().post(new PosterSendEvent(post, fromForum ? 4 : 1));
                } else {
                    RxBus.getInstance().post(new PosterSendEvent(post, fromChild ? 3 : 2));
                }
                finish();
                break;
            case R.id.keyboard_status:
                keyboardHelper.toggleKeyboard(this);
                break;
            case R.id.cancel_btn:
                KeyboardUtils.hideKeyboard(this);
                confirmExit();
                break;
            case R.id.recycle_view:
                KeyboardUtils.hideKeyboard(this);
                break;
            case R.id.relative_layout:// 选择圈子
                KeyboardUtils.hideKeyboard(this);
                // The picker opens 100 ms after the keyboard is hidden. The chosen community's
                // numeric id goes into post, and the returned null is ignored here.
                if (communityList != null && communityList.size() > 0) {
                    mEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PopWindowHelper.showCommunityPicker(mImageView, NewWritePosterActivity.this, communityList, new PopWindowHelper.CommunityItemMapper() {

                                @Override
                                public CommunityItemBean select(CommunityItemBean bean) {
                                    mTextView2.setText(getResources().getString(R.string.post_to));
                                    mTextView3.setText(bean.getTitle());
                                    post.setCommunityId(Integer.valueOf(bean.getId()));
                                    return null;
                                }
                            });
                        }
                    }, 100);
                } else {
                    Toast.makeText(this, "暂无圈子信息", Toast.LENGTH_SHORT).show();
                }
                break;
            // 点击添加图片
            case R.id.image_view2:
                Intent intent1 = ImagePickActivity.createIntent(this, ImagePickActivity.buildOpenParams(9));
                startActivityForResult(intent1, 1000);
                break;
            case R.id.image_view3:
                Intent intent2 = new Intent(this, AddLinkActivity.class);
                // The add-link screen opens prefilled with the current link. Its result comes back
                // as request 1001, as does a tap on the link row below.
                intent2.putExtra("url", post.getLinkUrl());
                intent2.putExtra("title", post.getLinkText());
                startActivityForResult(intent2, 1001);
                break;
            case R.id.image_view4:
                Intent intent3 = new Intent(this, AddVoteActivity.class);
                intent3.putExtra("vote", vote);
                startActivityForResult(intent3, 1002);
                break;
            case R.id.img_delline:
                // Clearing sets the link text to empty and the URL to null. buildPostParams skips
                // both when they are empty.
                mLyLink.setVisibility(View.GONE);
                post.setLinkText("");
                post.setLinkUrl(null);
                break;
            case R.id.img_delvote:
                // A vote id of -1 means no vote, and buildPostParams leaves vote_id out in that
                // case.
                post.setVoteId(-1);
                mRlVote.setVisibility(View.GONE);
                vote = null;
                break;
            case R.id.relative_layout1:
                Intent intent4 = new Intent(this, AddVoteActivity.class);
                intent4.putExtra("vote", vote);
                startActivityForResult(intent4, 1002);
                break;
            case R.id.rl_link:
                Intent intent5 = new Intent(this, AddLinkActivity.class);
                intent5.putExtra("url", post.getLinkUrl());
                intent5.putExtra("title", post.getLinkText());
                startActivityForResult(intent5, 1001);
                break;
        }
    }

    private void confirmExit() {

        // Leaves at once when there is no title and no row with content. Otherwise a confirm
        // dialog asks before abandoning the edit.
        boolean hasContent = hasPostContent2(adapter.getData());

        if (!this.hasTitle && !hasContent) {
            finish();
        } else {
            DialogUtils.showTextDialog(getContext(), null, getString(R.string.confirm_the_abandonment_of_editors), getString(R.string.confirm), getString(R.string.cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.getDialog().dismiss();
                }
            }, true);
        }

    }

    /**
     * Copies the title and the current rows into post without removing empty rows. It is used by
     * preview and draft save.
     */
    private void fillPostContent() {
        post.setTitle(mEditText.getText().toString().trim());
        List<PostContentEntity> content = adapter.getData();
        post.setContent(content);
    }

    /**
     * Final cleanup before sending. It walks backwards so removals do not shift unvisited indices,
     * and it removes from the list returned by adapter.getData(). For example, [text "", img, text
     * ""] removes index 2, then index 0, leaving [img].
     */
    private void preparePost() {
        post.setTitle(mEditText.getText().toString().trim());
        List<PostContentEntity> content = adapter.getData();
        // 删除空的文本
        for (int i = content.size() - 1; i >= 0; i--) {
            PostContentEntity entity = content.get(i);
            if (entity.getType() == 1) {
                if (entity.getText().length() == 0) {
                    content.remove(i);
                }
            }
        }
        post.setContent(content);

        // City and street are copied only when not empty, so values already in post stay put if
        // the location view has none.
        LocationInfo location = mLocationView.getLocation();
        if (location != null) {
            String city = location.getCity();
            String street = location.getStreet();
            if (!TextUtils.isEmpty(city)) {
                post.setCity(city);
            }

            if (!TextUtils.isEmpty(street)) {
                post.setStreet(street);
            }
        }
    }

    // 判断发帖内容
    private boolean hasPostContent(List<PostContentEntity> contentEntities) {
        // Returns true at the first image row or the first text row with non-blank trimmed text,
        // compared using getItemType. Because any positive running length returns at once, the sum
        // never goes past the first such row.
        int len = 0;
        for (PostContentEntity modelEntity : contentEntities) {
            if (modelEntity.getItemType() == 2) {
                return true;
            } else if (modelEntity.getItemType() == 1) {
                len += modelEntity.getText().trim().length();
            }
            if (len > 0) {
                return true;
            }
        }
        return false;
    }

    private boolean hasPostContent2(List<PostContentEntity> contentEntities) {
        // Same check as hasPostContent; it decides whether leaving needs confirmation.
        int len = 0;
        for (PostContentEntity modelEntity : contentEntities) {
            if (modelEntity.getItemType() == 2) {
                return true;
            } else if (modelEntity.getItemType() == 1) {
                len += modelEntity.getText().trim().length();
            }
            if (len > 0) {
                return true;
            }
        }
        return false;
    }

    private void applyVoteResult(Intent data) {
        // Expects a non-null "vote" extra. It shows the vote row and stores the vote id in post.
        vote = data.getParcelableExtra("vote");
        mRlVote.setVisibility(View.VISIBLE);
        mTvVoteTitle.setText(vote.getTitle());
        post.setVoteId(vote.getId());
    }

    private void applyLinkResult(Intent data) {
        // Shows the link row with the returned text and stores both URL and text in post for the
        // draft and the send.
        mLyLink.setVisibility(View.VISIBLE);
        String linkUrl = data.getStringExtra("link_url");
        String linkText = data.getStringExtra("link_context");
        mTvLink.setText(linkText);
        post.setLinkUrl(linkUrl);
        post.setLinkText(linkText);

    }

    private void applyImageResult(Intent data) {
        // Chooses where images go from the focused text row and its cursor. Empty text or a cursor
        // at the end inserts after the row, a cursor at 0 inserts before it, and a cursor inside
        // the text splits the row. The row's EditText is read from the recycler child at the same
        // index as the row. index is -1 only when the list is empty, and then nothing is inserted.
        ArrayList<String> urls = data.getStringArrayListExtra("urlList");
        int index = findFocusedTextIndex();
        if (index != -1) {
            View view = mRecycleView.getChildAt(index);
            EditText editText = (EditText) view.findViewById(R.id.edit_text);
            int length = editText.getText().toString().length();
            int cursorPos = editText.getSelectionStart();
            String text = editText.getText().toString();
            if (length == 0) {// 空空如也 直接追加
                checkSingleEmptyText();
                insertImages(index, urls);
            } else if (cursorPos == 0) {
                insertImagesBefore(index, urls);
            } else {
                if (cursorPos == length) {// 光标在文字末尾
                    insertImages(index, urls);
                }

                if (cursorPos > 0 && cursorPos < length) {// 光标在文字中间
                    splitAndInsertImages(index, urls, text, cursorPos);
                }
            }
        }
    }

    /**
     * Inserts image and empty text pairs after the given row, or at the index itself when the list
     * is empty. For example, [text] with index 0 and one URL gives [text, img, text].
     */
    private void insertImages(int index, ArrayList<String> urls) {
        List<PostContentEntity> data = adapter.getData();
        List<PostContentEntity> entities = createEntities(urls, true);
        if (data.size() == 0) {// 没有内容的情况下
            data.addAll(index, entities);
        } else {
            data.addAll(index + 1, entities);
        }
        adapter.setNewData(data);
    }

    /**
     * Replaces the row with the left text, the images and the right text. For example, "hello"
     * with cursor 2 and URL a gives [img a, text ""], the trailing empty row is removed, then "he"
     * is added in front and "llo" at the end, giving ["he", img a, "llo"].
     */
    private void splitAndInsertImages(int index, ArrayList<String> urls, String text, int cursorPos) {
        List<PostContentEntity> data = adapter.getData();
        String left = text.substring(0, cursorPos);
        String right = text.substring(cursorPos);
        List<PostContentEntity> entities = createEntities(urls, true);
        entities.remove(entities.size() - 1);
        entities.add(0, createTextEntity(false, left));
        entities.add(createTextEntity(false, right));
        data.remove(index);
        data.addAll(index, entities);
        adapter.setNewData(data);
    }

    /**
     * Inserts [text "", img] pairs at the row's own index. The leading empty text is removed when
     * the row before is text. At index 0 the row compared is the focused text row itself, so [text
     * "", img a] becomes [img a] in front of it.
     */
    private void insertImagesBefore(int index, ArrayList<String> urls) {
        List<PostContentEntity> data = adapter.getData();
        PostContentEntity entity;
        if (index == 0) {
            entity = data.get(0);
        } else {
            entity = data.get(index - 1);
        }
        int type = entity.getType();
        List<PostContentEntity> entities = createEntities(urls, false);
        if (type == 1) {// 前面如果是文字 去除前面的空栏
            entities.remove(0);
        }
        data.addAll(index, entities);
        adapter.setNewData(data);
    }

    /**
     * Returns the index of the text row whose EditText has focus. If none has focus it falls back
     * to the last row, which is -1 for an empty list.
     */
    private int findFocusedTextIndex() {
        int size = adapter.getData().size();
        for (int i = 0; i < size; i++) {
            if (((PostContentEntity) adapter.getData().get(i)).getType() == 1) {
                View view = mRecycleView.getChildAt(i);
                EditText editText = (EditText) view.findViewById(R.id.edit_text);
                if (editText.isFocused()) {
                    return i;
                }
            }
        }
        return size - 1;
    }

    private HashMap buildPostParams() {
        // Map sent by the draft save. Link, community, vote and id are added only when set, and
        // status 2 is what the inline comment calls a draft.
        HashMap map = new HashMap();
        map.put("title", post.getTitle());
        // 添加链接
        if (CommonUtils.isNotEmpty( post.getLinkUrl() )) {
            map.put("link_url", post.getLinkUrl());
        }
        if (CommonUtils.isNotEmpty(post.getLinkText())) {
            map.put("link_text", post.getLinkText());
        }
        // 添加圈子
        if (post.getCommunityId() != -1) {
            map.put("community_new_id", "" + post.getCommunityId());
        }
        // 添加投票
        if (post.getVoteId() != -1) {
            map.put("vote_id", "" + post.getVoteId());
        }

        if (!TextUtils.isEmpty(post.getId())) {
            map.put("id", post.getId());
        }

        // 添加草稿
        map.put("status", 2);
        List<PostContentEntity> content = post.getContent();
        if (content != null) {
            // Works on a copy of the list, so post's own content list is not changed. Walking
            // backwards keeps removals safe. Empty text rows become a new "\n" row, and image rows
            // with an empty URL are removed.
            content = new ArrayList<>(content);
            for (int i = content.size() - 1; i >= 0; i--) {
                PostContentEntity entity = content.get(i);
                switch (entity.getType()) {
                    case 1:
                        if ("".equals(entity.getText())) {
                            content.set(i, createTextEntity(false, "\n"));
                        }
                        break;
                    case 2:
                        if ("".equals(entity.getUrl())) {
                            content.remove(entity);
                        }
                        break;
                }
            }
            map.put("content", content);
        }
        return map;
    }

    private void initLeftButton() {
        // Timer step. Image rows whose URL does not start with http are treated as local and
        // uploaded first. With none, it saves at once; files is passed to the presenter empty.
        ArrayList<File> files = new ArrayList<>();
        List<PostContentEntity> contentEntities = new ArrayList<>();
        List<PostContentEntity> tempEntities = adapter.getData();
        for (PostContentEntity entity : tempEntities) {
            if (entity.getType() == 2 && !entity.getUrl().startsWith("http")) {
                contentEntities.add(entity);
            }
        }
        if (contentEntities.size() == 0) {// 没有图片时
            saveDraft();
            return;
        }

        presenter2.uploadImages(contentEntities, new CommonModel.Callback2<ImageModelEntity, Error>() {
            @Override
            public void onSuccess(ImageModelEntity model) {
                // Saves only when the response code is "000" and results are present. The rows and
                // results first go to PostContentUtils.replacePostImageUrls. The empty onError
                // means a failed upload skips that round's save.
                if (model.response_code.equals("000")) {
                    if (model.result != null && model.result.size() > 0) {
                        PostContentUtils.replacePostImageUrls(contentEntities, model.result);
                        saveDraft();
                    }
                }
            }

            @Override
            public void onError(Error error) {
            }
        }, files);
    }

    // 保存草稿
    private void saveDraft() {
        // Skipped while the title is empty. It refreshes post from the views, then sends
        // buildPostParams through the presenter's loadPostList call.
        if (!TextUtils.isEmpty(post.getTitle())) {
            fillPostContent();
            HashMap map = buildPostParams();
            presenter2.loadPostList(map, new CommonModel.Callback2<PostListEntity, Error>() {

                @Override
                public void onSuccess(PostListEntity postArticleModelBaseResponse) {
                    // Keeps the id of the first returned record in post, so the next save sends it
                    // under "id". It then fades the "saved" label in, and fades it out 2000 ms
                    // after the fade-in ends.
                    if (postArticleModelBaseResponse.isSuccess()) { // 如果帖子上传成功
                        List<PostItemBean> listbean = (List<PostItemBean>) postArticleModelBaseResponse.getRecords();
                        PostItemBean postEntity = listbean.get(0);
                        post.setId(postEntity.getId());
                        mTvSavedDraft.setVisibility(View.VISIBLE);
                        fadeInAnimator.start();// 动画渐现
                        fadeInAnimator.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
                                super.onAnimationEnd(animator);
                                if (NewWritePosterActivity.this.mTvSavedDraft != null) {
                                    NewWritePosterActivity.this.mTvSavedDraft.postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            if (fadeOutAnimator != null) {
                                                fadeOutAnimator.start();// 动画渐逝
                                            }
                                        }
                                    }, 2000);
                                }
                            }
                        });

                    } else {
                        Toast.makeText(NewWritePosterActivity.this, "" + postArticleModelBaseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Error error) {

                    Toast.makeText(NewWritePosterActivity.this, "保存草稿失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any canceled result goes to the superclass. The request codes match those started here:
        // 1000 images, 1001 link, 1002 vote, 2001 large-image deletions and 3000 location.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1000:// 添加图片成功后
                    applyImageResult(data);
                    // After insertion, the last row gets focus, and 500 ms later the keyboard
                    // opens on the last recycler child, giving the new rows time to lay out.
                    adapter.focusLast();
                    mEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            View view = mRecycleView.getChildAt(adapter.getData().size() - 1);
                            EditText editText = (EditText) view.findViewById(R.id.edit_text);
                            KeyboardUtils.showKeyboardDelayed(NewWritePosterActivity.this, editText);
                        }
                    }, 500);
                    break;
                case 1001:
                    applyLinkResult(data);
                    // Waits 300 ms for the new link or vote row to show, then scrolls to the
                    // bottom and focuses the last text row.
                    mScrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mScrollView.fullScroll(View.FOCUS_DOWN);
                            adapter.focusLast();
                        }
                    }, 300);
                    break;
                case 1002:
                    applyVoteResult(data);
                    mScrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mScrollView.fullScroll(View.FOCUS_DOWN);
                            adapter.focusLast();
                        }
                    }, 300);
                    break;
                case 2001:// 大图页删除图片后返回
                    if (data != null) {
                        ArrayList<ImageEntity> intentList = data.getParcelableArrayListExtra("extra_del_img_list");
                        // For each deleted image, scans rows from the end and removes the first
                        // row matching either the unprefixed path or the full URL. It also removes
                        // the following empty text row while more than two rows remain. Calling
                        // notifyDataSetChanged once refreshes the list after all removals.
                        if(intentList.size()>0) {
                            ImageEntity imgBean;
                            for (int j = 0; j < intentList.size(); j++) {
                                imgBean = intentList.get(j);
                                // 逆序删除
                                for (int i = adapter.getData().size() - 1; i >= 0; i--) {
                                    PostContentEntity postContentEntity = (PostContentEntity) adapter.getData().get(i);
                                    if (postContentEntity.getUrl().equals(imgBean.getUrl().substring("file:///".length()))) {
                                        if (i + 1 < adapter.getData().size() && adapter.getData().size() > 2) {
                                            if ("".equals(((PostContentEntity) adapter.getData().get(i + 1)).getText())) {
                                                adapter.getData().remove(i + 1);
                                            }
                                        }
                                        adapter.getData().remove(i);
                                        break;
                                    }
                                    if (postContentEntity.getUrl().equals(imgBean.getUrl())) {
                                        if (i + 1 < adapter.getData().size() && adapter.getData().size() > 2) {
                                            if ("".equals(((PostContentEntity) adapter.getData().get(i + 1)).getText())) {
                                                adapter.getData().remove(i + 1);
                                            }
                                        }
                                        adapter.getData().remove(i);
                                        break;
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }

                    }
                    break;
                case 3000:
                    // A null location means the user cleared it, so the view is reset to state -1
                    // with no location.
                    LocationInfo info = data.getParcelableExtra("location");
                    if (info == null) {
                        mLocationView.setState(-1);
                        mLocationView.setLocation(null, true);
                    } else {
                        mLocationView.setLocation(info, true);
                        mLocationView.setState(1);
                    }
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick(R.id.location_view)
    void toLocationList() {
        // Opens the location list with the current location, and the result comes back as request
        // 3000.
        LocationInfo info = mLocationView.getLocation();
        startActivityForResult(LocationListActivity.createIntent(this.getContext(), info), 3000);
    }

    @Override
    protected void onDestroy() {
        // Stops location callbacks and the draft timer. Nulling timerTask after cancel keeps no
        // reference to the task.
        LocationHelper.getInstance().getLocationClient().unregisterListener(this);
        super.onDestroy();
        timerTask = null;
        timer.cancel();
    }

    // ====================================================定位
    private void registerLocation() {
        // Starts a location request. onReceiveLocation stops the client and unregisters after the
        // first callback, so only one fix is taken.
        LocationHelper.getInstance().getLocationClient().registerListener(this);
        LocationHelper.getInstance().getLocationClient().start();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Stop and unregister happen before any check, so even a failed or null fix ends the
        // request.
        LocationHelper.getInstance().getLocationClient().stop();
        LocationHelper.getInstance().getLocationClient().unregisterListener(this);
        if (location == null) {
            mLocationView.setState(-1);
            return;
        }

        int locType = location.getLocType();
        // Only GPS, offline and network fixes count as success. They fill the location view with
        // street, city and address; any other type sets state -1.
        if (locType == BDLocation.TypeGpsLocation// 61
                || locType == BDLocation.TypeOffLineLocation// 66
                || locType == BDLocation.TypeNetWorkLocation) {// 161
            String street = location.getStreet();
            String city = location.getCity();
            LocationInfo locationInfo = new LocationInfo(street, city, location.getAddrStr());
            mLocationView.setLocation(locationInfo, true);
            mLocationView.setVisibility(View.VISIBLE);
            mLocationView.setState(1);
        } else {
            mLocationView.setState(-1);
        }
    }
}
