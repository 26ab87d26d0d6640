/*
 * Each initKeyMap call replaces keyMap with a new empty map, dropping earlier entries.
 */
package com.telmeno.core.statistics;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计属性名的映射表
 */
public class StatisticsKeyTable {

    public static Map<String, String> keyMap;

    public static synchronized void initKeyMap() {
        keyMap = new HashMap<>();
    }
}
