/*
 * Turns a successful login response into stored session state and then tells the rest of the app.
 * onLoginSuccess saves the user id, the session id and a UserEntity built from the response
 * through DataManager. Only after that does it send a local broadcast and two RxBus events, so
 * listeners read the new user.
 */
package com.selsavex.zixun.util;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.selsavex.core.RxBus;
import com.selsavex.zixun.MyApp;
import com.selsavex.zixun.event.FlagEvent;
import com.selsavex.zixun.event.user.UserLoginEvent;
import com.selsavex.zixun.model.LoginEntity;
import com.selsavex.zixun.model.user.UserEntity;

public class LoginManager {
    private static LoginManager instance;

    private LoginManager() {
    }

    /**
     * Locks on the class on every call, not only the first one, and creates the instance the first
     * time it is asked for.
     */
    public static LoginManager getInstance() {
        synchronized (LoginManager.class) {
            if (instance == null) {
                instance = new LoginManager();
            }
            return instance;
        }
    }


    /**
     * user.getUserInfo() is read for every field, so the response must carry user info.
     */
    public void onLoginSuccess(LoginEntity user) {
        DataManager.setId(user.getUserInfo().getUserId());
        DataManager.setSessionId(user.getSessionId());
        UserEntity bean = new UserEntity();
        bean.setId(user.getUserInfo().getUserId());
        bean.setAbsolute_face_image_url(user.getUserInfo().getPhotoUrl());
        bean.setMobile(user.getUserInfo().getPhone());
        bean.setLogin_name(user.getUserInfo().getUserName());
        bean.setNike_name(user.getUserInfo().getNickName());
        // The mobile status is always recorded as "1" here, whatever the response holds.
        bean.setMobile_status("1");
        bean.setIdentity(String.valueOf(user.getUserInfo().getIdentity()));
        DataManager.saveUserEntity(bean);
        // The exit extra is false on this path; the RxBus posts that follow carry the same news to
        // FlagEvent and UserLoginEvent subscribers.
        Intent intent = new Intent("com.selsavex.zixiu.user_login");
        intent.putExtra("exit",false);
        LocalBroadcastManager.getInstance(MyApp.getAppContext()).sendBroadcast(intent);
        RxBus.getInstance().post(new FlagEvent().setFlag(true));
        RxBus.getInstance().post(new UserLoginEvent());
    }
}
