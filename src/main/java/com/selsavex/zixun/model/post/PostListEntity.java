/*
 * Plain holder filled from JSON with no checks. Nothing ties records.size() to totalRecords,
 * absent lists stay null, and absent numbers stay 0.
 */
package com.selsavex.zixun.model.post;

import com.selsavex.zixun.model.BaseEntity;

import java.util.List;

/**
 * Reply carrying a page of posts, their total, hot activities and the coins a new post earned.
 */
public class PostListEntity extends BaseEntity {

    private List<PostItemBean> records;
    /**
     * int defaults to 0 when the reply omits it, which reads the same as a total of zero.
     */
    private int totalRecords;
    private int coins;
    private List<ActivityBean> hotActivity;

    public List<PostItemBean> getRecords() {
        return records;
    }

    public void setRecords(List<PostItemBean> records) {
        this.records = records;
    }

    public int getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(int totalRecords) {
        this.totalRecords = totalRecords;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public List<ActivityBean> getHotActivity() {
        return hotActivity;
    }

    public void setHotActivity(List<ActivityBean> hotActivity) {
        this.hotActivity = hotActivity;
    }
}
