/*
 * Adds a session id and a nested user record to the BaseEntity envelope. Both are only read,
 * through getters, and the user record is a plain class that is not parcelable.
 */
package com.selsavex.zixun.model;

/**
 * Login reply: the session and the user.
 */
public class LoginEntity extends BaseEntity {

    private String sessionId;

    private UserInfoEntity userInfo;

    public String getSessionId() {
        return sessionId;
    }

    public UserInfoEntity getUserInfo() {
        return userInfo;
    }

    /**
     * The signed-in user.
     */
    public static class UserInfoEntity {

        private String userId;

        private String userName;

        private String nickName;

        private String phone;

        private String photoUrl;

        /**
         * Kept as a raw int; the meaning of its values is not defined in this class.
         */
        private int identity;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPhone() {
            return phone;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public int getIdentity() {
            return identity;
        }
    }
}
