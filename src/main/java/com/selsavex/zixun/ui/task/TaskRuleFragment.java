package com.selsavex.zixun.ui.task;

import android.text.TextUtils;

import com.selsavex.zixun.R;
import com.selsavex.zixun.ui.task.base.BaseRuleDescriptionFragment;

/**
 * Rule sheet for tasks; server text wins over the bundled default.
 */
public class TaskRuleFragment extends BaseRuleDescriptionFragment {

  public static TaskRuleFragment newInstance(String info) {
    TaskRuleFragment fragment = new TaskRuleFragment();
    fragment.setRuleInfo(info);
    return fragment;
  }

  @Override
  protected void fillContent() {
    mTitle.setText(R.string.task_rule_title);
    // Null or empty info falls back to the task rule string resource.
    if (!TextUtils.isEmpty(mRuleInfo)) {
      mDes.setText(mRuleInfo);
    } else {
      mDes.setText(R.string.task_rule_des);
    }
  }

}
