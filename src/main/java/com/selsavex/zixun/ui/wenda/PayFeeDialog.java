/*
 * Dialog for paying a fee to the user whose id, photo and nickname come in the fragment arguments,
 * either a preset 1, 2 or 3 or a custom amount up to 100. Each choice ends in startPayment. If no
 * id is stored, startPayment sends the user to the login screen and retries through
 * onActivityResult. Otherwise it builds a parameter map, asks PayFeePresenter for payment
 * parameters, and on success copies them into a PayReq sent through the IWXAPI instance. The fee
 * field is shared state: preset buttons, the input watcher and the pay button all write it, and
 * startPayment reads it.
 */
package com.selsavex.zixun.ui.wenda;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.wenda.PayFeeParamEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.login.phone.LoginByPhoneActivity;
import com.selsavex.zixun.util.DataManager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;

public class PayFeeDialog extends DialogFragment implements View.OnClickListener, WendaPayFeeContract.PayFeeView {

    private View rootView;
    private View payContent1;
    private View payContent2;
    private View feeError;
    private EditText feeCustomInput;
    private View payButton;
    PayFeePresenter payFeePresenter;
    private IWXAPI wxApi;
    /**
     * Id of the user being paid, sent as to_user_id; it is null when no arguments or no userId key
     * were given.
     */
    private String userId;
    /**
     * Fee in whole units; buildPayParams multiplies it by 100, so a typed 12.5 is sent as 1250.0.
     */
    private float fee;

    @Override
    public void onStart() {
        super.onStart();

        // Sizes the window to the dp305 by dp268 dimension resources and dims what lies behind it
        // to 40%. The transparent background means only the inflated layout draws.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.4f;
        params.width = (int) getResources().getDimension(R.dimen.dp305);
        params.height = (int) getResources().getDimension(R.dimen.dp268);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates and registers an API instance with the activity as context. onViewCreated later
        // replaces it, and sendPayRequest uses the instance assigned last.
        wxApi = WXAPIFactory.createWXAPI(getActivity(), null);
        wxApi.registerApp("818");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are optional: without them photo and nickname stay empty strings and userId
        // stays null.
        Bundle bundle = getArguments();
        String photo = "";
        String nikeName = "";
        if (bundle != null) {
            userId = bundle.getString("userId");
            photo = bundle.getString("photo");
            nikeName =bundle.getString("nikeName");
        }

        // Requests a title-less window and keeps touches outside the dialog from cancelling it.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        rootView = inflater.inflate(R.layout.dialog_payfee, null);
        rootView.findViewById(R.id.close_icon).setOnClickListener(this);
        payButton = rootView.findViewById(R.id.pay_btn);
        payButton.setOnClickListener(this);
        // custom_fee swaps the preset panel for the custom input panel, while fee1 to fee3 start a
        // payment at once.
        rootView.findViewById(R.id.custom_fee).setOnClickListener(this);
        feeCustomInput = rootView.findViewById(R.id.fee_custom);
        payContent1 = rootView.findViewById(R.id.pay_content1);
        payContent2 = rootView.findViewById(R.id.pay_content2);
        rootView.findViewById(R.id.fee1).setOnClickListener(this);
        rootView.findViewById(R.id.fee2).setOnClickListener(this);
        rootView.findViewById(R.id.fee3).setOnClickListener(this);
        feeError = rootView.findViewById(R.id.fee_error);

        JiaSimpleDraweeView avatarView = rootView.findViewById(R.id.avatar);
        TextView nikeNameTv = rootView.findViewById(R.id.nike_name);

        avatarView.setImageUrl(photo);
        nikeNameTv.setText(nikeName);

        feeCustomInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Validates on every edit. Input that parses to more than 0 and at most 100, such
                // as 50 or 0.5, enables the pay button and hides the error. Empty, unparsable,
                // zero, negative or over-100 input shows the error and disables the button. fee
                // still keeps any parsed value, so typing 150 leaves fee at 150.
                if (s != null) {
                    String feeInput = s.toString();
                    if (!TextUtils.isEmpty(feeInput)) {
                        try {
                            fee = Float.parseFloat(feeInput);
                            if (fee > 0 && fee <= 100) {
                                payButton.setEnabled(true);
                                feeError.setVisibility(View.INVISIBLE);
                                return;
                            }
                        } catch (Exception e) {
                            // not a number: treated as invalid input below
                        }
                    }
                }
                feeError.setVisibility(View.VISIBLE);
                payButton.setEnabled(false);
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is bound to this dialog as its PayFeeView, and startPayment relies on it
        // being set.
        payFeePresenter = new PayFeePresenter(this);
        // Replaces the instance made in onCreate with one built from a different app id string;
        // sendPayRequest uses this one.
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_icon:
                dismiss();
                break;
            case R.id.custom_fee:
                payContent1.setVisibility(View.GONE);
                payContent2.setVisibility(View.VISIBLE);
                break;
            case R.id.fee1:
                fee = 1;
                startPayment();
                break;
            case R.id.fee2:
                fee = 2;
                startPayment();
                break;
            case R.id.fee3:
                fee = 3;
                startPayment();
                break;
            case R.id.pay_btn:
                // Only the upper bound is rechecked here: above 100 the error shows and no payment
                // starts. Empty text skips parsing, so the fee left by the last preset or typed
                // value is paid.
                if (feeCustomInput.getText() != null) {
                    String feeInput = feeCustomInput.getText().toString();
                    if (!TextUtils.isEmpty(feeInput)) {
                        fee = Float.parseFloat(feeInput);
                        if (fee > 100) {
                            feeError.setVisibility(View.VISIBLE);
                            break;
                        } else {
                            feeError.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                startPayment();
                break;
            default:
                break;
        }
    }

    private void startPayment() {
        // An empty stored id means no one is logged in. The login screen opens with request code
        // 1000, and onActivityResult calls startPayment again only on RESULT_OK.
        String id = DataManager.getId();
        if (TextUtils.isEmpty(id)) {
            startActivityForResult(LoginByPhoneActivity.createIntent(getContext()), 1000);
            return;
        }
        payFeePresenter.requestPayFeeParam(
                buildPayParams(id),
                new CommonModel.Callback2<PayFeeParamEntity, Error>() {
                    @Override
                    public void onError(Error error) {
                        handleError(error);
                    }

                    @Override
                    public void onSuccess(PayFeeParamEntity payFeeParamEntity) {
                        sendPayRequest(payFeeParamEntity);
                    }
                });
    }

    private HashMap<String, Object> buildPayParams(String id) {
        // from_user_id is DataManager's stored id and to_user_id is the paid user. amount is fee
        // times 100 as a Float, so fee 3 gives 300.0. ip comes from getLocalIp and can be null.
        HashMap<String, Object> params = new HashMap();
        params.put("from_user_id", DataManager.getId());
        params.put("to_user_id", userId);
        params.put("amount", fee * 100);
        params.put("entity_type", 10);
        params.put("entity_id", 10);
        String localIp = getLocalIp();
        params.put("ip", localIp);
        return params;
    }

    private void handleError(Error error) {

    }

    private void sendPayRequest(PayFeeParamEntity payFeeParam) {
        // A null response is ignored and nothing is sent; otherwise each PayReq field is copied
        // unchanged from the response.
        if (payFeeParam != null) {
            PayReq req = new PayReq();
            req.appId = payFeeParam.getAppid();
            req.partnerId = payFeeParam.getPartnerid();
            req.prepayId = payFeeParam.getPrepayid();
            req.nonceStr = payFeeParam.getNoncestr();
            req.timeStamp = payFeeParam.getTimestamp();
            req.packageValue = payFeeParam.getPkg();
            req.sign = payFeeParam.getSign();
            wxApi.sendReq(req);
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissing on every stop closes the dialog whenever its host stops.
        dismiss();
    }

    // Returns the first non-loopback IPv4 address of the last interface that has one, or null
    public static String getLocalIp() {
        // Stays null if no interface has a qualifying address, or if listing the interfaces throws
        // SocketException.
        String netIp = null;

        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface
                    .getNetworkInterfaces();
            Enumeration<InetAddress> inetAddresses = null;
            InetAddress ip = null;
            while (networkInterfaces.hasMoreElements()) {
                inetAddresses = networkInterfaces.nextElement()
                        .getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    ip = inetAddresses.nextElement();
                    if (!(ip instanceof Inet6Address)
                            && !"127.0.0.1".equals(ip.getHostAddress())) {
                        netIp = ip.getHostAddress();
                        // This break leaves only the inner loop, so a later interface can
                        // overwrite netIp.
                        break;
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return netIp;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // retry the payment once the login screen reports success
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            // Any other result, including a cancelled login, goes to the default handling, and no
            // payment starts.
            startPayment();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
