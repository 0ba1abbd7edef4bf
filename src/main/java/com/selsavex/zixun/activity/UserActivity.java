/*
 * Hosts the account pages (sign in, register, password reset, settings, mobile binding, password
 * change) in one container, chosen by a SingType value from the intent. A missing type means
 * USER_CENTER, which closes the screen. showPage builds and shows a fragment only when the
 * requested type differs from the current one. A "loginGoBack" type in the intent redirects a
 * later USER_CENTER request to that page once.
 */
package com.selsavex.zixun.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.selsavex.zixun.R;
import com.selsavex.zixun.activity.base.HeadActivity;
import com.selsavex.zixun.fragment.base.BaseFragment;
import com.selsavex.zixun.fragment.account.BindMobileFragment;
import com.selsavex.zixun.fragment.account.ChangePasswordFragment;
import com.selsavex.zixun.fragment.account.AccountFragment;
import com.selsavex.zixun.fragment.account.ForgetPasswordFragment;
import com.selsavex.zixun.fragment.account.RegisterFragment;
import com.selsavex.zixun.fragment.account.SettingFragment;
import com.selsavex.zixun.fragment.account.SignInFragment;
import com.selsavex.zixun.util.KeyboardUtils;

import java.io.Serializable;

public class UserActivity extends HeadActivity {

    /**
     * The last fragment built; it keeps its value across showPage calls.
     */
    private BaseFragment contentFragment = null;
    private FragmentManager fragmentManager;
    private SingType singType;

    /**
     * Passed as a serializable intent extra under the keys "SingType" and "loginGoBack".
     */
    public enum SingType implements Serializable {
        LOGIN, REGISTER, RESET_PWD, USER_CENTER, SETTING, BIND_MOBILE, NEW_PWD, FINISH
    }

    private SingType loginGoBackType = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        fragmentManager = getSupportFragmentManager();
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Reset so the requested page is rebuilt even when it matches the page already shown.
        singType = null;
        // All extras, the SingType one included, become the new fragment's arguments.
        Bundle requestData = intent.getExtras();
        SingType requestedType;
        if (intent.getSerializableExtra("SingType") != null) {
            requestedType = (SingType) intent.getSerializableExtra("SingType");
        } else {
            requestedType = SingType.USER_CENTER;
        }
        // showPage runs before this intent's "loginGoBack" is read, so it only affects later
        // calls; any redirect kept from an earlier intent applies to this one.
        showPage(requestedType, requestData);
        if (intent.getSerializableExtra("loginGoBack") != null) {
            loginGoBackType = (SingType) intent.getSerializableExtra("loginGoBack");
        } else {
            loginGoBackType = null;
        }
    }

    public void showPage(SingType singType, Bundle requestData) {
        if (this.singType != singType) {
            // The redirect is used once. With loginGoBack set to LOGIN, a later USER_CENTER
            // request shows SignInFragment and clears the redirect.
            if (loginGoBackType != null && singType == SingType.USER_CENTER) {
                singType = loginGoBackType;
                loginGoBackType = null;
            }
            // USER_CENTER and FINISH call finish() but leave contentFragment as it was. A first
            // request of either type leaves it null, and no page is shown.
            switch (singType) {
                case USER_CENTER:
                    finish();
                    break;
                case LOGIN:
                    contentFragment = new SignInFragment();
                    break;
                case REGISTER:
                    contentFragment = new RegisterFragment();
                    break;
                case RESET_PWD:
                    contentFragment = new ForgetPasswordFragment();
                    break;
                case SETTING:
                    contentFragment = new SettingFragment();
                    break;
                case BIND_MOBILE:
                    contentFragment = new BindMobileFragment();
                    break;
                case NEW_PWD:
                    contentFragment = new ChangePasswordFragment();
                    break;
                case FINISH:
                    finish();
                    break;
                default:
                    contentFragment = new AccountFragment();
                    break;
            }
            if (contentFragment == null) {
                return;
            }
            if (requestData != null) {
                contentFragment.setArguments(requestData);
            }

            try {
                KeyboardUtils.hideKeyboard(activity);
            } catch (Exception e) {
                // failures while hiding the keyboard are ignored
            }

            // The fragment is tagged with its class name.
            fragmentManager.beginTransaction().replace(R.id.lLayout_content, contentFragment, contentFragment.getClass().getName()).commit();
            // Recorded only after a page is committed, so a repeat request for the same type does
            // nothing.
            this.singType = singType;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
