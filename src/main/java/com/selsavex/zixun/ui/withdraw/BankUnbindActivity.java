/*
 * Shows one saved bank card and lets the user unbind it. The card arrives as a serializable extra
 * that createIntent writes and initListeners reads back. initListeners fills in the icon, name and
 * masked number and hands the same entity to BankUnbindPresenter. Taps on the unbind button go to
 * the presenter, which reports back through showSuccessMessage, onUnbindSuccess or showToast.
 */
package com.selsavex.zixun.ui.withdraw;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.core.utils.ToastUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.api.withdraw.WithdrawApi;
import com.selsavex.zixun.model.bank.BankEntity;
import com.selsavex.zixun.ui.base.BaseActivity;

public class BankUnbindActivity extends BaseActivity implements BankUnbindContract.View2 {

    @BindView(R.id.iv_bank_icon)
    JiaSimpleDraweeView mIvBankIcon;
    @BindView(R.id.iv_bank_name)
    TextView mTvName;
    @BindView(R.id.iv_bank_card_number)
    TextView mTvCardNumber;

    private BankUnbindPresenter presenter;
    private BankEntity bankEntity;

    /**
     * The extra key here must match the one read in initListeners, and BankEntity has to be
     * Serializable because it is read back with getSerializableExtra.
     */
    public static Intent createIntent(Context context, BankEntity bankEntity) {
        Intent intent = new Intent(context, BankUnbindActivity.class);
        intent.putExtra("intent.extra.BANK_ENTITY", bankEntity);
        return intent;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {
        bankEntity = (BankEntity) getIntent().getSerializableExtra("intent.extra.BANK_ENTITY");
        // A missing extra leaves the views as laid out and gives the presenter a null entity, so
        // the unbind button then does nothing.
        if (bankEntity != null) {
            mIvBankIcon.setImageUrl(bankEntity.getLogo());
            mTvName.setText(bankEntity.getName() + "储蓄卡");
            mTvCardNumber.setText(bankEntity.getCardShowNumber());
        }
        presenter = new BankUnbindPresenter(WithdrawApi.getInstance(), this);
        presenter.setBankEntity(bankEntity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank_unbind;
    }

    @OnClick(R.id.tv_unbind)
    public void clickUnbind() {
        presenter.unbindBank();
    }

    @OnClick(R.id.layout_toolbar_back)
    public void clickToolbarBack() {
        finish();
    }

    @Override
    public void showToast(String toast) {
        ToastUtils.show(toast);
    }

    @Override
    public void onUnbindSuccess() {
        finish();
    }

    @Override
    public void showSuccessMessage(String message) {
        ToastUtils.showWithIcon(message, getResources().getDrawable(R.drawable.ic_send_sucess));
    }
}
