/*
 * Rule page for medals that always shows a fixed title and fixed description from string
 * resources; newInstance takes no text to pass in.
 */
package com.selsavex.zixun.ui.task;

import com.selsavex.zixun.R;
import com.selsavex.zixun.ui.task.base.BaseRuleDescriptionFragment;

public class MedalRuleFragment extends BaseRuleDescriptionFragment {
  public static MedalRuleFragment newInstance() {
    return new MedalRuleFragment();
  }

  @Override
  protected void loadData() {
    mTitle.setText(R.string.medal_rule_title);
    mDes.setText(R.string.medal_rule_des);
  }
}
