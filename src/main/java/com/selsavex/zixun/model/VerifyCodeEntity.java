/*
 * Holds a captcha response: a nested CaptchaResult with an id and the captcha string, filled by
 * Gson from the captcha_result, captcha_id and captcha keys. Both the outer entity and the nested
 * result are Parcelable. The outer one writes BaseEntity's data first and then the nested result
 * as one parcelable value, and it reads them back in the same order.
 */
package com.selsavex.zixun.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VerifyCodeEntity extends BaseEntity {

    @SerializedName(value = "captcha_result")
    private CaptchaResult captchaResult;

    public VerifyCodeEntity() {
    }

    /**
     * readParcelable needs CaptchaResult's class loader to find the nested CREATOR from the class
     * name that writeParcelable stores. A null result written on the other side is read back as
     * null.
     */
    protected VerifyCodeEntity(Parcel in) {
        super(in);
        captchaResult = in.readParcelable(CaptchaResult.class.getClassLoader());
    }

    public static final Parcelable.Creator<VerifyCodeEntity> CREATOR = new Parcelable.Creator<VerifyCodeEntity>() {
        @Override
        public VerifyCodeEntity createFromParcel(Parcel in) {
            return new VerifyCodeEntity(in);
        }

        @Override
        public VerifyCodeEntity[] newArray(int size) {
            return new VerifyCodeEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(captchaResult,flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public CaptchaResult getCaptchaResult() {
        return captchaResult;
    }

    public void setCaptchaResult(CaptchaResult captchaResult) {
        this.captchaResult = captchaResult;
    }

    /**
     * Static, so it needs no enclosing VerifyCodeEntity and can be created on its own by Gson or
     * by its CREATOR.
     */
    public static class CaptchaResult implements Parcelable {

        @SerializedName(value = "captcha_id")
        private String captchaId;
        @SerializedName(value = "captcha")
        private String captcha;

        public CaptchaResult() {
        }

        /**
         * captchaId is read before captcha, in the same order that writeToParcel writes them.
         * Reversing only one side would swap the two strings.
         */
        protected CaptchaResult(Parcel in) {
            captchaId = in.readString();
            captcha = in.readString();
        }

        public static final Creator<CaptchaResult> CREATOR = new Creator<CaptchaResult>() {
            @Override
            public CaptchaResult createFromParcel(Parcel in) {
                return new CaptchaResult(in);
            }

            @Override
            public CaptchaResult[] newArray(int size) {
                return new CaptchaResult[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(captchaId);
            dest.writeString(captcha);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getCaptchaId() {
            return captchaId;
        }

        public void setCaptchaId(String captchaId) {
            this.captchaId = captchaId;
        }

        public String getCaptcha() {
            return captcha;
        }

        public void setCaptcha(String captcha) {
            this.captcha = captcha;
        }
    }
}
