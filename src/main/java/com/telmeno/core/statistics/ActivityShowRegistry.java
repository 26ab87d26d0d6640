/*
 * Holds a set of activity paths; duplicates collapse and the HashSet has no locking.
 */
package com.telmeno.core.statistics;

import java.util.HashSet;
import java.util.Set;

/**
 * 已上报打开的活动路径
 */
public class ActivityShowRegistry {

    public static ActivityShowRegistry instance;

    public final Set<String> activityPaths = new HashSet<>();
}
