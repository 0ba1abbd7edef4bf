/*
 * Single-method command that UrlRouter builds for a URL and runs once.
 */
package com.selsavex.zixun.ui.router;

public interface Action {
    void execute();
}
