/*
 * Task rule page built like the other rule fragments: the text given to newInstance is shown under
 * a fixed title, and the string resource default replaces it when null or empty.
 */
package com.selsavex.zixun.ui.task;

import android.text.TextUtils;

import com.selsavex.zixun.R;
import com.selsavex.zixun.ui.task.base.BaseRuleDescriptionFragment;

public class TaskRuleFragment extends BaseRuleDescriptionFragment {

  public static TaskRuleFragment newInstance(String info) {
    TaskRuleFragment fragment = new TaskRuleFragment();
    fragment.setDescription(info);
    return fragment;
  }

  @Override
  protected void loadData() {
    mTitle.setText(R.string.task_rule_title);
    if (!TextUtils.isEmpty(description)) {
      mDes.setText(description);
    } else {
      mDes.setText(R.string.task_rule_des);
    }
  }

}
