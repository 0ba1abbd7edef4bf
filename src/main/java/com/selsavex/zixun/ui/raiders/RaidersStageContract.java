/*
 * The stage screen's view supplies loading and error switching, a Context and a way to show the
 * fetched stage list.
 */
package com.selsavex.zixun.ui.raiders;

import android.content.Context;

import com.selsavex.zixun.model.raiders.RaidersStageEntity;
import com.selsavex.zixun.ui.base.BaseView;

import java.util.List;

public interface RaidersStageContract {
    interface StageView extends BaseView {
        void showLoadingView();
        void hideLoadingAndError();
        void hideLoading();
        void showError();

        /**
         * Redeclared from BaseView; the activity's own getContext satisfies it.
         */
        @Override
        Context getContext();

        void showStages(List<RaidersStageEntity> list);
    }
}
