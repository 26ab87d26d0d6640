/*
 * Holds two shared string constants, each decoded once when the class loads.
 */
package com.telmeno.core.base.utils;

import unnamed.Strings;

public class BaseConst {
    public static final String KEY_START_FROM = Strings.decode("");
    public static final String CONFIG_JSON_OBJECT = Strings.decode("");
}
