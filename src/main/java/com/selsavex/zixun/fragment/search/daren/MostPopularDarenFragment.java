/*
 * Lists recommended users as cards through UserCardListAdapter, with a label above them that is
 * shown only while at least one user is listed. initData creates a DarenPresenter and asks it to
 * load recommended users, passing this fragment as the CommonModel.Callback2 that receives the
 * result in onSuccess or onError. showUsers replaces the contents of users in place and notifies
 * the adapter. The SearchHost methods do nothing here.
 */
package com.selsavex.zixun.fragment.search.daren;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.selsavex.zixun.R;
import com.selsavex.zixun.adapter.UserCardListAdapter;
import com.selsavex.zixun.fragment.search.SearchHost;
import com.selsavex.zixun.model.home.qijiahao.RecmdUserBean;
import com.selsavex.zixun.model.home.qijiahao.RecmdUserEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.BaseFragment3;
import com.selsavex.zixun.ui.home.daren.DarenContract;
import com.selsavex.zixun.ui.home.daren.DarenPresenter;
import com.selsavex.zixun.widget.recycler.LinearItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MostPopularDarenFragment extends BaseFragment3<DarenPresenter> implements SearchHost , CommonModel.Callback2, DarenContract.DarenView{

    @BindView(R.id.tv_label)
    TextView tvLable;
    @BindView(R.id.tv_more)
    TextView tvMore;
    /**
     * Given to the adapter at construction; showUsers changes its contents in place before
     * notifying.
     */
    List<RecmdUserBean> users = new ArrayList<>();
    UserCardListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mostpoprlar_daren;
    }

    @Override
    protected void initViews() {
        tvLable.setText("本周最受欢迎达人");
        tvLable.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvMore.setVisibility(View.GONE);
        // The label starts hidden; showUsers shows it once users are listed.
        tvLable.setVisibility(View.GONE);

        RecyclerView recyclerView = (RecyclerView) findView(R.id.recycler_view);
        recyclerView.addItemDecoration(new LinearItemDecoration(getResources(), R.color.color_white, R.dimen.dp10, 0));
        adapter = new UserCardListAdapter(R.layout.layout_userinfo_card, users);
        adapter.bindToRecyclerView(recyclerView);
    }

    @Override
    protected void initData() {
        presenter = new DarenPresenter(this);
        ((DarenPresenter) presenter).loadRecommendUsers(this);
    }

    @Override
    public void addHistory(String keyword) {

    }

    @Override
    public List<String> getHistory() {
        return null;
    }

    @Override
    public void setHistory(List<String> history) {

    }

    @Override
    public void onSuccess(Object model) {
        // The model is cast to RecmdUserEntity; any other type raises ClassCastException.
        showUsers((RecmdUserEntity) model);
    }

    @Override
    public void onError(Object error) {
        // Cast to java.lang.Error before reaching showError, which does nothing.
        showError((java.lang.Error)error);
    }

    public void showUsers(RecmdUserEntity recmdUsers) {
        // A null entity or null records leave the current list unchanged, but the label is still
        // set from the list's size.
        if(recmdUsers != null && recmdUsers.getRecords() != null){
            users.clear();
            users.addAll(recmdUsers.getRecords());
            adapter.notifyDataSetChanged();
        }

        if(users.size() > 0 ){
            tvLable.setVisibility(View.VISIBLE);
        }else {
            tvLable.setVisibility(View.GONE);
        }

    }

    public void showError(Error error) {

    }
}
