/*
 * Sign-in rule page: newInstance hands the rule text to the base class, and loadData shows the
 * fixed title with that text, falling back to the bundled description when it is null or empty.
 */
package com.selsavex.zixun.ui.task;

import android.text.TextUtils;

import com.selsavex.zixun.R;
import com.selsavex.zixun.ui.task.base.BaseRuleDescriptionFragment;

public class SignInRuleFragment extends BaseRuleDescriptionFragment {

  public static SignInRuleFragment newInstance(String ruleInfo) {
    SignInRuleFragment fragment = new SignInRuleFragment();
    fragment.setDescription(ruleInfo);
    return fragment;
  }

  @Override
  protected void loadData() {
    mTitle.setText(R.string.sign_in_rule_title);
    if (!TextUtils.isEmpty(description)) {
      mDes.setText(description);
    } else {
      mDes.setText(R.string.sign_in_rule_des);
    }
  }

}
