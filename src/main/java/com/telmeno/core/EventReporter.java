/*
 * Declares the reporting contract for ad events, errors and load or close results; what
 * reportResult returns is left to each implementation.
 */
package com.telmeno.core;

import unnamed.Strings;

public interface EventReporter {
    final static String logTag = Strings.decode("");

    void reportEvent(String tag, String type, String needReport);

    void reportError(String tag, String type, String result, int errorCode, String errorMsg);

    int reportResult(String tag, String type, String result, boolean closed, boolean loadSuccess);

}
