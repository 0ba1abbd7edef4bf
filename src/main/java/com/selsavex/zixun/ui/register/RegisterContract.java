/*
 * Declares what the registration view must supply: one parameter map per request, which the
 * presenter reads when it builds each call.
 */
package com.selsavex.zixun.ui.register;

import com.selsavex.zixun.ui.base.BaseView;

import java.util.HashMap;

public class RegisterContract {

    interface RegisterView extends BaseView {

        HashMap<String, Object> loginParams();

        HashMap<String, Object> captchaParams();

        HashMap<String, Object> checkPasswordParams();

        HashMap<String, Object> sendCodeParams();

        HashMap<String, Object> registerParams();

        HashMap<String, Object> resetPasswordParams();
    }



}
