/*
 * Base for post management confirmation dialogs: it inflates a shared frame whose ViewStub is
 * filled with the subclass's content layout, wires the close, cancel and confirm buttons, and
 * creates an AuditReasonPresenter. Subclasses supply the content layout, fill it in
 * initContentView and perform the action in onConfirm. Results go to the host through
 * ManageStatusChangedCallBack.
 */
package com.selsavex.zixun.ui.post.fragment.base;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsavex.zixun.R;
import com.selsavex.zixun.model.post.PostItemBean;
import com.selsavex.zixun.ui.base.BaseFragment;
import com.selsavex.zixun.ui.post.presenter.AuditReasonContract;
import com.selsavex.zixun.ui.post.presenter.AuditReasonPresenter;

public abstract class BasePostManageFragment extends BaseFragment<AuditReasonPresenter>
        implements AuditReasonContract.AuditReasonView{

    /**
     * Set through setPostItem before the view is built; subclasses read it in initContentView and
     * onConfirm.
     */
    protected PostItemBean postItem;
    protected BasePostManageFragment.ManageStatusChangedCallBack manageCallback;

    @BindView(R.id.confirm_btn)
    protected TextView confirmBtn;

    @BindView(R.id.view_stub)
    ViewStub mViewStub;

    public void setPostItem(PostItemBean postItem) {
        this.postItem = postItem;
    }

    /**
     * Both the close icon and the cancel button dismiss without acting.
     */
    @OnClick({R.id.icon_close, R.id.cancel_btn})
    void close() {
        dismiss();
    }

    @OnClick(R.id.confirm_btn)
    void confirm() {
        onConfirm();
    }

    protected abstract void onConfirm();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Attaching to a host that does not implement ManageStatusChangedCallBack fails with a
            // ClassCastException.
            manageCallback = (BasePostManageFragment.ManageStatusChangedCallBack) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.getPackageName() + "must implement ManageStatusChangedCallBack");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_post_manager;
    }

    @Override
    protected void initViews() {
        // A ViewStub inflates only once, so this must run once per created view.
        mViewStub.setLayoutResource(getContentLayoutId());
        initContentView(mViewStub.inflate());
    }


    @Override
    protected void initData() {
        // Subclasses cast this presenter to AuditReasonPresenter when confirming.
        presenter = new AuditReasonPresenter(this);
    }

    protected abstract int getContentLayoutId();

    protected abstract void initContentView(View contentView);

    public interface ManageStatusChangedCallBack {
        void onStatusChanged();
    }
}
