/*
 * Every callback has an empty body, so a subclass such as the one in SchemeHandler.handle
 * overrides only the action it needs.
 */
package com.selsavex.zixun.scheme;

/**
 * A SchemeListener that does nothing; override only the actions you need.
 */
public class SchemeListenerAdapter implements SchemeListener {

    @Override
    public void onLogout() {
    }

    @Override
    public void onUpload() {
    }

    @Override
    public void onSign() {
    }

    @Override
    public void onGoBack() {
    }

    @Override
    public void onCollects() {
    }
}
