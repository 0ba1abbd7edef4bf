/*
 * Hosts two child fragments for a user's Q&A section, the answer list and the question list, and
 * switches between them with two tab labels. onCreateView reads the user id, wires the tabs,
 * creates both children and shows the first one after a delay. Each tab click marks its label
 * selected and calls switchFragment. switchFragment adds any child not yet added to fl_content,
 * hides every child, then shows the chosen one.
 */
package com.selsavex.zixun.ui.qjaccount;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.zixun.R;
import com.selsavex.zixun.model.qjaccount.InfoQuestionEntity;

import java.util.ArrayList;
import java.util.List;

public class UserQuestionTabFragment extends Fragment implements View.OnClickListener, AccountContract.AccountView {
    private View rootView;
    private View tabMyQuestion;
    private TextView tabAnswer;

    private UserInfoPresenter presenter;


    List<InfoQuestionEntity> list = new ArrayList<>();
    /**
     * Index 0 is the answer list and index 1 the question list; switchFragment and onClick rely on
     * this order.
     */
    List<Fragment> fragments = new ArrayList<>();
    String userId;

    public static UserQuestionTabFragment newInstance(String userId) {
        UserQuestionTabFragment fragment = new UserQuestionTabFragment();
        Bundle b = new Bundle();
        b.putString("user_id", userId);
        fragment.setArguments(b);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        presenter = new UserInfoPresenter(this);
        userId = getArguments().getString("user_id");
        rootView = inflater.inflate(R.layout.fragment_info_question, container, false);
        initViews(rootView);
        initFragments();
        // The first tab is shown only after a 500 ms delay; until then the content area holds no
        // child fragment. A fragment gone by then shows nothing; one whose state was saved still
        // gets its tab, so it shows when the user comes back.
        tabAnswer.postDelayed(new Runnable() {
            @Override
            public void run() {
                // isAdded keeps the child fragment manager from being used once this fragment is
                // no longer attached.
                if (isAdded()) switchFragment(0);

            }
        }, 500);
        return rootView;
    }

    private void initFragments() {
        fragments.add(UserAnswerFragment.newInstance(userId));
        fragments.add(UserQuestionFragment.newInstance(userId));
    }

    //切换Fragment方法
    private void switchFragment(int position) {
        // Each child not yet added gets its own transaction, going from the last index down. Both
        // children are therefore added on the first switch and both start loading their data then.
        // The isAdded check keeps a child from being added twice.
        FragmentManager fm = getChildFragmentManager();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            FragmentTransaction ft = fm.beginTransaction();
            if (!fragments.get(i).isAdded()) {
                ft.add(R.id.fl_content, fragments.get(i)).commitAllowingStateLoss();
            }
        }

        // All children are hidden in one transaction and the chosen one is shown in the next;
        // commitAllowingStateLoss lets these commit even after the state has been saved.
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {

            ft.hide(fragments.get(i));
        }
        ft.commitAllowingStateLoss();

        fm.beginTransaction().show(fragments.get(position)).commitAllowingStateLoss();
    }

    private void initViews(View rootView) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // tabAnswer starts selected, matching child 0, which is shown first.
        tabAnswer = (TextView) rootView.findViewById(R.id.tv_answer);
        tabMyQuestion = rootView.findViewById(R.id.tv_my_question);

        tabAnswer.setOnClickListener(this);
        tabMyQuestion.setOnClickListener(this);
        tabAnswer.setSelected(true);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onClick(View v) {
        // Each case updates the labels' selected state before switching, keeping the labels in
        // step with the visible child.
        switch (v.getId()) {
            case R.id.tv_answer:
                tabAnswer.setSelected(true);
                tabMyQuestion.setSelected(false);
                switchFragment(0);
                break;
            case R.id.tv_my_question:
                tabAnswer.setSelected(false);
                tabMyQuestion.setSelected(true);
                switchFragment(1);
                break;
        }
    }
}
