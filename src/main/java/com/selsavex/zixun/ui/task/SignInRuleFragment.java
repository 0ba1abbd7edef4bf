package com.selsavex.zixun.ui.task;

import android.text.TextUtils;

import com.selsavex.zixun.R;
import com.selsavex.zixun.ui.task.base.BaseRuleDescriptionFragment;

/**
 * Rule sheet for sign-in; server text wins over the bundled default.
 */
public class SignInRuleFragment extends BaseRuleDescriptionFragment {

  public static SignInRuleFragment newInstance(String ruleInfo) {
    SignInRuleFragment fragment = new SignInRuleFragment();
    fragment.setRuleInfo(ruleInfo);
    return fragment;
  }

  @Override
  protected void fillContent() {
    mTitle.setText(R.string.sign_in_rule_title);
    // Null or empty ruleInfo falls back to the string resource.
    if (!TextUtils.isEmpty(mRuleInfo)) {
      mDes.setText(mRuleInfo);
    } else {
      mDes.setText(R.string.sign_in_rule_des);
    }
  }

}
