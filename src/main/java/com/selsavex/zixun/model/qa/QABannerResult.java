/*
 * Wraps the list of ad banners read from the records key of the reply; records stays null when
 * that key is absent.
 */
package com.selsavex.zixun.model.qa;

import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.home.BannerAdEntity;

import java.util.List;

/**
 * Reply of the question ad query: the banners shown on the Q&A list and on answer pages.
 */
public class QABannerResult extends BaseEntity {

    private List<BannerAdEntity.BannerBean> records;

    public List<BannerAdEntity.BannerBean> getRecords() {
        return records;
    }
}
