/*
 * Runs identity authentication in one fragment container that switches between the edit form and a
 * result page. On start it asks the presenter for the last submission. It opens the form filled
 * with it, or empty when the fetch fails. The activity is also the form's AuthenticationView, and
 * its onAuditFailed and onModify callbacks swap the fragment.
 */
package com.selsavex.zixun.ui.task;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.selsavex.zixun.R;
import com.selsavex.zixun.model.task_center.AuthenticResult;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.task.contract.AuthenticContract;
import com.selsavex.zixun.ui.task.contract.AuthenticationView;
import com.selsavex.zixun.ui.task.fragment.AuthenticResultFragment;
import com.selsavex.zixun.ui.task.fragment.AuthenticationEditFragment;
import com.selsavex.zixun.ui.task.presenter.AuthenticPresenter;

import java.util.HashMap;

/**
 * Identity authentication. It fetches the last submission and shows the edit form filled with it;
 * a successful submission shows the "under review" result (-1), whose modify button returns to the
 * form.
 */
public class AuthenticationActivity extends BaseActivity<AuthenticPresenter>
        implements AuthenticationView, AuthenticContract.AuthenticView {

    /**
     * The last fetched submission. It stays null when the fetch failed or has not answered yet,
     * and onModify then opens an empty form.
     */
    private AuthenticResult authenticResult;

    public static Intent createIntent(Context context) {
        return new Intent(context, AuthenticationActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authentication;
    }

    @Override
    protected void initViews() {
        presenter = new AuthenticPresenter(this);
    }

    @Override
    protected void initListeners() {
        // Uses the presenter created in initViews, so that method has to run first. Both answers
        // open the form, so the screen is never left blank.
        presenter.fetchAuthenticResult(new CommonModel.Callback2<AuthenticResult, Error>() {
            @Override
            public void onSuccess(AuthenticResult result) {
                authenticResult = result;
                showFragment(AuthenticationEditFragment.newInstance(authenticResult));
            }

            @Override
            public void onError(Error error) {
                showFragment(AuthenticationEditFragment.newInstance(null));
            }
        });
    }

    private void showFragment(Fragment fragment) {
        // The answer can arrive after the screen started closing, and committing then would attach
        // a fragment to a finishing activity.
        if (isFinishing()) {
            return;
        }
        // commitAllowingStateLoss lets a late callback still switch pages after
        // onSaveInstanceState. replace keeps only one page in the container.
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Called by the edit form after its submission went through.
     */
    @Override
    public void onAuditFailed() {
        showFragment(AuthenticResultFragment.newInstance(-1));
    }

    @Override
    public void onModify() {
        showFragment(AuthenticationEditFragment.newInstance(authenticResult));
    }

    /**
     * The edit form submits with its own parameters; this screen only fetches the last submission.
     */
    @Override
    public HashMap buildRequestParams() {
        return new HashMap();
    }

    @Override
    public String getPageName() {
        return "authentication";
    }
}
