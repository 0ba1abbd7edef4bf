// Stand-in for the QQ open SDK's IUiListener: result callbacks of login and share calls.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
