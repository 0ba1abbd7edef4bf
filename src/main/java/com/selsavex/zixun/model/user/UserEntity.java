/*
 * Serializable record of the signed-in user that can be stored or passed on as one object. Every
 * field is a string, including the status and identity values, and every field has a setter.
 * login_name has no getter, so it can be written here but not read back.
 */
package com.selsavex.zixun.model.user;

import java.io.Serializable;

/**
 * The signed-in user as kept on the device.
 */
public class UserEntity implements Serializable {

    /**
     * Java serialization matches fields by name. Renaming a field loses that value when older
     * stored copies are read. With no declared serialVersionUID, any change to the fields also
     * changes the computed UID, so copies stored before the change no longer read back at all.
     */
    private String id;

    private String login_name;

    private String nike_name;

    private String mobile;

    private String mobile_status;

    private String absolute_face_image_url;

    private String identity;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
    }

    public String getNike_name() {
        return nike_name;
    }

    public void setNike_name(String nike_name) {
        this.nike_name = nike_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile_status() {
        return mobile_status;
    }

    public void setMobile_status(String mobile_status) {
        this.mobile_status = mobile_status;
    }

    public String getAbsolute_face_image_url() {
        return absolute_face_image_url;
    }

    public void setAbsolute_face_image_url(String absolute_face_image_url) {
        this.absolute_face_image_url = absolute_face_image_url;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }
}
