/*
 * Declares the view that AuditReasonPresenter drives; it adds nothing to BaseView.
 */
package com.selsavex.zixun.ui.post.presenter;

import com.selsavex.zixun.ui.base.BaseView;

public class AuditReasonContract {
    public interface AuditReasonView extends BaseView {
    }
}
