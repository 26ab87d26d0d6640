/*
 * A single shared instance that checks whether a log tag is in its disabled set.
 */
package com.telmeno.core.base.log;

import java.util.HashSet;
import java.util.Set;

/**
 * 日志开关管理:被禁用的 tag 不输出日志
 */
public class LogManagement {

    private static final LogManagement instance = new LogManagement();

    /**
     * There is no method on this class that adds to this set.
     */
    private final Set<String> disabledTags = new HashSet<>();

    public static LogManagement getInstance() {
        return instance;
    }

    /**
     * True only when the tag is in the set; a null tag gives false.
     */
    public boolean isDisEnable(String tag) {
        return disabledTags.contains(tag);
    }
}
