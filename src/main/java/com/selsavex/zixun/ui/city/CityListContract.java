/*
 * Declares the view callbacks through which the city presenter shows a loaded city list or an
 * empty state.
 */
package com.selsavex.zixun.ui.city;

import com.selsavex.core.mvp.BaseView;
import com.selsavex.zixun.model.city.CityListEntity;

public class CityListContract {

    interface CityListView extends BaseView {

        void showCityList(CityListEntity cityListEntity);

        void showEmptyState();

    }

}
