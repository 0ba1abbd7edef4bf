/*
 * Coin history payload with an int total and one list of records, each filled by the parser.
 */
package com.selsavex.zixun.model.coin;

import java.util.List;

/**
 * Coin history page: the total and the records.
 */
public class CoinDetailEntity {

    private int total;
    private List<CoinDetailItemEntity> list;

    public int getTotal() {
        return total;
    }

    public List<CoinDetailItemEntity> getList() {
        return list;
    }
}
