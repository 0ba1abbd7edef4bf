/*
 * Reuses the base user web page screen, but puts a back arrow in the title bar and finishes the
 * hosting activity when it is tapped.
 */
package com.selsavex.zixun.ui.home;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.selsavex.zixun.R;

public class AccountManagerFragment extends BaseUserFragment {

    @Override
    protected void initViews() {
        super.initViews();
        setNavIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_back));
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }
}
