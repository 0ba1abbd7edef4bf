/*
 * Base for the SMS-code screens: it inflates one shared layout, restyles the header to a white bar
 * with black text and a back icon, and lets the subclass fill in the content through
 * initContentView. It also holds the submitting flag that subclasses use to block duplicate
 * requests, and a phone-number check against the regex from DataManager.
 */
package com.selsavex.zixun.fragment.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsavex.zixun.R;
import com.selsavex.zixun.activity.UserActivity;
import com.selsavex.zixun.util.DataManager;

public abstract class BaseSmsCodeFragment extends BaseFragment implements View.OnClickListener {

    protected UserActivity activity;
    protected Handler handler = new Handler();
    protected volatile boolean submitting = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_get_sms_code, null);
        initViews(rootView);
        // initViews must run before initContentView, which relies on the header fields. activity
        // is assigned only afterwards, so it is still null inside initContentView.
        initContentView(rootView);
        activity = (UserActivity) getActivity();
        return rootView;
    }

    //加载内容
    abstract protected void initContentView(View view);

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        headerLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_white));
        titleText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text_black));
        leftText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text_black));
        rightText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text_black));
        leftImage.setImageResource(R.drawable.ic_back);
    }

    public boolean isPhoneNumber(String phoneNumber) {
        // Null or empty input is rejected before matching, and matches requires the whole string
        // to fit the regex.
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        return phoneNumber.matches(DataManager.getMobileRegex());
    }

    @Override
    public void onGoBack() {
    }
}
