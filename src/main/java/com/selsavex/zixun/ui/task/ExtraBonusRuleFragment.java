/*
 * Rule page for the extra bonus: newInstance stores the given text, and loadData sets the fixed
 * title and shows that text, or the bundled default description when it is null or empty.
 */
package com.selsavex.zixun.ui.task;

import android.text.TextUtils;

import com.selsavex.zixun.R;
import com.selsavex.zixun.ui.task.base.BaseRuleDescriptionFragment;

public class ExtraBonusRuleFragment extends BaseRuleDescriptionFragment {
  public static ExtraBonusRuleFragment newInstance(String info) {
    ExtraBonusRuleFragment fragment = new ExtraBonusRuleFragment();
    fragment.setDescription(info);
    return fragment;
  }

  @Override
  protected void loadData() {
    mTitle.setText(R.string.extra_bonus_rule_title);
    if (!TextUtils.isEmpty(description)) {
      mDes.setText(description);
    } else {
      mDes.setText(R.string.extra_bonus_rule_des);
    }
  }
}
