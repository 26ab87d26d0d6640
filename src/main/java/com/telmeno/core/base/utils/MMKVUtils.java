/*
 * Opens MMKV stores under ids prefixed with a marker taken from the current process name, so
 * processes whose names carry that marker keep their stores apart. The prefix is computed once, on
 * first use, and then cached.
 */
package com.telmeno.core.base.utils;

import com.blankj.utilcode.util.ProcessUtils;
import com.tencent.mmkv.MMKV;

import unnamed.Strings;

public class MMKVUtils {
    private static String processPrefix;
    private static void ensureProcessPrefix(){
        if (null != processPrefix){
            return;
        }
        String processName = ProcessUtils.getCurrentProcessName();
        // A process name without the marker gets an empty prefix, so its store ids stay plain.
        // Otherwise the name, rewritten by a fixed replacement and given a suffix, becomes the
        // prefix.
        if (!processName.contains(Strings.decode(""))){
            processPrefix = "";
        } else {
            processPrefix = processName.replaceAll(Strings.decode(""), Strings.decode("")) + Strings.decode("");
        }
    }
    public static MMKV mmkvWithID(String mmkvId){
        ensureProcessPrefix();
        return MMKV.mmkvWithID(processPrefix + mmkvId);
    }
}
