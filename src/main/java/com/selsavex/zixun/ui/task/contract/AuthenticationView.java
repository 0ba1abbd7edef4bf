/*
 * Callbacks the host activity implements; fragments cast their context to it.
 */
package com.selsavex.zixun.ui.task.contract;

public interface AuthenticationView {

    void onAuditFailed();

    void onModify();
}
