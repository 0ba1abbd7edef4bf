/*
 * Builds and shows a modal captcha dialog. It decodes a Base64 image into the view and lets the
 * user submit a code, close the dialog, or fetch a new captcha. The caller's CaptchaListener
 * decides on submitting and closing, while a new captcha is fetched through the presenter and
 * replaces the stored result. The dialog, the current result and the presenter sit in static
 * fields, so each call replaces those of the previous one.
 */
package com.selsavex.zixun.ui.register;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selsavex.zixun.R;
import com.selsavex.zixun.model.VerifyCodeEntity;
import com.selsavex.zixun.network.CommonModel;

public class CaptchaDialog {

    /**
     * Most recently built dialog; the button handlers dismiss it, but only dismissCaptchaDialog
     * clears the reference.
     */
    private static Dialog dialog;
    /**
     * The submit handler reads this field at click time, so after a successful refresh it verifies
     * against the new captcha, not the one passed in.
     */
    private static VerifyCodeEntity.CaptchaResult captchaResult;
    private static RegisterPresenter presenter;

    public static void showCaptchaDialog(final Activity activity, final RegisterPresenter registerPresenter,
                                         VerifyCodeEntity.CaptchaResult result, int statusCode,
                                         final CaptchaListener listener) {
        CaptchaDialog.presenter = registerPresenter;
        captchaResult = result;
        // When the activity is finishing nothing is built or shown, though the presenter and
        // result above are already stored.
        if (!activity.isFinishing()) {
            dialog = new Dialog(activity, R.style.AlertDialogStyle);
            LayoutInflater inflater = LayoutInflater.from(activity);
            View iView = inflater.inflate(R.layout.captcha_code_input, null);

            View closeButton = iView.findViewById(R.id.closeBtn);
            final ImageView captchaImg = (ImageView) iView.findViewById(R.id.captchaImg);
            final View nextButton = iView.findViewById(R.id.nextCaptchaBtn);
            final EditText codeEdit = (EditText) iView.findViewById(R.id.captchaCodeEdit);
            final TextView errTip = (TextView) iView.findViewById(R.id.captchaErrTip);
            errTip.setCompoundDrawablesWithIntrinsicBounds(R.drawable.captcha_tip_icon, 0, 0, 0);
            final ProgressBar progress = (ProgressBar) iView.findViewById(R.id.refreshProgress);

            errTip.setVisibility(statusCode == 701 ? View.GONE : View.VISIBLE);

            // 703: the captcha has expired
            if (statusCode == 703) {
                errTip.setText("验证码已过期,请重新输入");
                errTip.setVisibility(View.VISIBLE);
            } else {
                // Every status other than 703 ends here with the tip hidden.
                errTip.setVisibility(View.GONE);
            }

            iView.findViewById(R.id.submitBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes only when the listener returns true, so a rejected code
                    // leaves it open for another try.
                    if (listener.verifyCaptcha(codeEdit, captchaResult)) {
                        dialog.dismiss();
                    }
                }
            });
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If shouldClose returns false the dialog stays up.
                    if (listener.shouldClose()) {
                        dialog.dismiss();
                    }

                }
            });
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is told first and its returned string is ignored; the next
                    // button then stays hidden behind a spinning progress bar until the request
                    // ends, so no second refresh can start meanwhile.
                    listener.refreshCaptcha();
                    nextButton.setVisibility(View.GONE);
                    progress.setVisibility(View.VISIBLE);
                    progress.setIndeterminate(true);
                    presenter.refreshCaptcha(new CommonModel.Callback2<VerifyCodeEntity, Error>() {
                        @Override
                        public void onError(Error e) {
                            // On failure the button comes back and the old image and result stay
                            // in place.
                            progress.setVisibility(View.GONE);
                            progress.setIndeterminate(false);
                            nextButton.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onSuccess(VerifyCodeEntity verifyCodeEntity) {
                            progress.setVisibility(View.GONE);
                            progress.setIndeterminate(false);
                            nextButton.setVisibility(View.VISIBLE);
                            errTip.setVisibility(View.GONE);

                            // Only a successful response replaces the stored result and image;
                            // otherwise the old captcha remains, with the tip already hidden.
                            if(verifyCodeEntity.isSuccess()) {
                                captchaResult = verifyCodeEntity.getCaptchaResult();
                                // If BitmapFactory cannot decode the bytes it returns null, which
                                // leaves the image view empty.
                                byte[] binaryData = Base64.decode(captchaResult.getCaptcha(), Base64.DEFAULT);
                                Bitmap bitmap = BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length);
                                captchaImg.setImageBitmap(bitmap);
                            }
                        }
                    });

                }
            });

            byte[] binaryData = Base64.decode(captchaResult.getCaptcha(), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length);
            captchaImg.setImageBitmap(bitmap);
            dialog.setTitle(null);
            dialog.setContentView(iView);
            // Touches outside the dialog do not dismiss it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * A second call, or a call before any dialog was built, does nothing.
     */
    public static void dismissCaptchaDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }


    public interface CaptchaListener {

        /**
         * @param et            Edittext,输入框
         * @param captchaResult 验证码对象
         * @return 输入验证码是否合法
         */
        boolean verifyCaptcha(EditText et, VerifyCodeEntity.CaptchaResult captchaResult);

        /**
         * Called when the next button is pressed, before the new captcha is fetched.
         */
        String refreshCaptcha();

        boolean shouldClose();
    }
}
