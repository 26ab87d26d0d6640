/*
 * Callbacks that a reward module panel uses to reach the page that hosts it.
 */
package com.telmeno.core;

/**
 * 奖励模块面板的宿主
 */
public interface ModuleActionListener {

    /** 面板是否自动弹出 */
    boolean isAutoPop();

    void requestClose();

    void finishPage();

    void handleJump(String protocol);
}
