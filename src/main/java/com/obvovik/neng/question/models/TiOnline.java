/*
 * Carries one boolean flag through a plain getter and setter.
 */
package com.obvovik.neng.question.models;

public class TiOnline {
    private boolean tionline;
    public boolean isTionline() {
        return tionline;
    }
    public void setTionline(boolean tionline) {
        this.tionline = tionline;
    }
}
