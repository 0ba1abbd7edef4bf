/*
 * Carries a code fixed at construction and a stage name set afterwards through setStageName.
 */
package com.selsavex.zixun.event;

/**
 * Posted when a decoration stage was picked on the second stage page.
 */
public class StageSelectedEvent {

    private int code;
    private String stageName;

    public StageSelectedEvent(int code) {
        this.code = code;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }
}
