/*
 * Bottom-sheet dialog that shows a reward summary from one tips bean: avatar, nick name, level,
 * coin count and a multi-line prompt. newInstance stores the bean in memory, onViewCreated fills
 * the views from it or dismisses when it is absent, and onClick either opens the task center
 * before dismissing or just dismisses.
 */
package com.selsavex.zixun.ui.task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.task_center.TaskTipsEntity;
import com.selsavex.zixun.ui.base.BottomSheetFragment;

public class TaskRewardDialogFragment extends BottomSheetFragment implements View.OnClickListener {

  private TaskTipsEntity.TaskTipsBean tipsBean;
  private JiaSimpleDraweeView portraitView;
  private TextView nickNameView;
  private TextView levelView;
  private TextView coinView;
  private TextView promptView;

  public static TaskRewardDialogFragment newInstance(TaskTipsEntity.TaskTipsBean tipsBean) {
    TaskRewardDialogFragment fragment = new TaskRewardDialogFragment();
    fragment.setTipsBean(tipsBean);
    return fragment;
  }

  private void setTipsBean(TaskTipsEntity.TaskTipsBean tipsBean) {
    this.tipsBean = tipsBean;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_task_reward, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // tipsBean is not kept when the fragment is recreated; every field below reads from it.
    if (tipsBean == null) {
      // Returning here also means no click listeners are attached to the two buttons.
      dismiss();
      return;
    }
    portraitView = (JiaSimpleDraweeView) view.findViewById(R.id.portrait);
    portraitView.setImageUrl(tipsBean.getPhotoUrl());
    nickNameView = (TextView) view.findViewById(R.id.nick_name);
    nickNameView.setText(tipsBean.getNickName());
    levelView = (TextView) view.findViewById(R.id.level_tv);
    levelView.setText(tipsBean.getLevel());
    coinView = (TextView) view.findViewById(R.id.coin_text);
    coinView.setText(String.valueOf(tipsBean.getQeekaCoins()));
    promptView = (TextView) view.findViewById(R.id.prompt_text);
    // Tips are joined with a newline between entries and none after the last, so ["a", "b", "c"]
    // becomes the three lines a, b, c; with a null or empty list the prompt keeps whatever text
    // the layout gives it.
    if (tipsBean.getTipList() != null && !tipsBean.getTipList().isEmpty()) {
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < tipsBean.getTipList().size(); i++) {
        sb.append(tipsBean.getTipList().get(i));
        if (i != tipsBean.getTipList().size() - 1) {
          sb.append("\n");
        }
      }
      promptView.setText(sb);
    }

    // Both buttons share this fragment as listener, and onClick tells them apart by id.
    view.findViewById(R.id.bottom_btn).setOnClickListener(this);
    view.findViewById(R.id.close_icon).setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.bottom_btn:
        // The bottom button opens the task center screen and then closes the sheet; the close icon
        // only closes it.
        startActivity(TaskCenterActivity.createIntent(getContext()));
        dismiss();
        break;
      case R.id.close_icon:
        dismiss();
        break;
      default:
        break;
    }
  }

  @Override
  public int getTheme() {
    return R.style.BottomSheetDialogStyle;
  }

}
