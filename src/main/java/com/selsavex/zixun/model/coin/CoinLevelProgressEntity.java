/*
 * One step of the level progress row, with a display name and a finish flag.
 */
package com.selsavex.zixun.model.coin;

/**
 * One level step of the progress row; finish is true once the user has reached it.
 */
public class CoinLevelProgressEntity {

    private String name;
    private boolean finish;

    public String getName() {
        return name;
    }

    public boolean isFinish() {
        return finish;
    }
}
