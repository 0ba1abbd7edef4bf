/*
 * Fills the inherited rule-description views with a fixed title and the supplied rules joined one
 * per line; setRules must be called before loadData.
 */
package com.selsavex.zixun.ui.dialog.withdraw;

import com.selsavex.zixun.ui.task.base.BaseRuleDescriptionFragment;

import java.util.List;

public class BenefitRuleDialog extends BaseRuleDescriptionFragment {
    private List<String> rules;
    public static BenefitRuleDialog newInstance(){
        return new BenefitRuleDialog();
    }
    public void setRules(List<String> rules){
        this.rules = rules;
    }

    @Override
    protected void loadData() {
        mTitle.setText("收益规则");
        // A null or empty list leaves mDes as it was.
        if(rules!=null&&rules.size()>0){
            StringBuilder sb = new StringBuilder();
            for(String rule:rules){
                sb.append(rule);
                // Adds a newline after each entry found before the last slot, so ["a","b","c"]
                // gives "a\nb\nc".
                if(rules.indexOf(rule)<rules.size()-1){
                    sb.append("\n");
                }
            }
            mDes.setText(sb.toString());
        }
    }
}
