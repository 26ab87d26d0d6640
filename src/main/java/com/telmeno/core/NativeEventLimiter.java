/*
 * Limits configured scenes per calendar day. Each reportError on a listed scene adds that scene to
 * a set of shown scenes. reportResult returns 2 for a listed scene once the number of distinct
 * shown scenes reaches limitCount, else 0. The set clears when the day of month changes between
 * calls. Nothing is tracked until setLimit supplies a positive limit and a non-empty key list.
 */
package com.telmeno.core;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.Strings;

public class NativeEventLimiter implements EventReporter {
    private int limitCount;
    private List<String> limitKeys;
    private final int appId = 20001;
    private final String configPayload = Strings.decode("2Zyd0YqT1JOw04y+0JqG1oKx2LC+24ey1JSU14mj14Ww3bGn24y204y914m91aiT15qV1pme1LW21L+w172f0LmG1q+ZBgEW3I6U1bW23ou925eQ1p2l1KSS15y306aV1Keu0aS714m91ZWx16mt1oWm1JSa256S1Yib0pGx14680Ku33oO52LOk1Y+71Y6d17il256A14K63La/1oO+04u9DQUBANyPvdK5qt6ZkNakltWPvNeEr9ShjteJmtmcndKcptSmlA==");
    private int currentDay = -1;
    private Set<String> shownKeys = new HashSet<>();
    private boolean enabled = false;

    /**
     * The first call only records the day. Only the day of month is compared, so the same date one
     * month later counts as the same day if no call came in between.
     */
    private void resetIfNewDay() {
        Calendar cal = Calendar.getInstance();
        int day = cal.get(Calendar.DAY_OF_MONTH);
        if (currentDay == -1) {
            currentDay = day;
        } else if (currentDay != day) {
            shownKeys.clear();
            currentDay = day;
        }
    }

    public void setLimit(int limit, List<String> keys) {
        limitCount = limit;
        limitKeys = keys;
        enabled = limitCount > 0 && limitKeys != null && !limitKeys.isEmpty();
    }

    private String normalizeKey(String raw) {
        return raw;
    }

    @Override
    public void reportEvent(String eventType, String scene, String detail) {}

    @Override
    public void reportError(String eventType, String scene, String detail, int errorCode, String errorMsg) {
        if (!enabled) return;
        resetIfNewDay();
        String key = normalizeKey(scene);
        if (limitKeys.contains(key)) {
            shownKeys.add(key);
        }
    }

    @Override
    public int reportResult(String eventType, String scene, String detail, boolean closed, boolean loadSuccess) {
        if (!enabled) return 0;
        resetIfNewDay();
        // Example: with limitCount 2 and keys A, B and C, errors for A and B make any listed scene
        // return 2, even C, because the set counts distinct scenes.
        return limitKeys.contains(normalizeKey(scene)) && shownKeys.size() >= limitCount ? 2 : 0;
    }
}
