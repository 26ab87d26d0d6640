/*
 * Builds storage path constants once, when the class loads. Each path is the external storage root
 * followed by a decoded suffix.
 */
package com.telmeno.core.base.common;

import android.os.Environment;

import unnamed.Strings;

public class BaseConstants {

    public static class Path {
        private static final String ROOT_PATH = Environment.getExternalStorageDirectory().getPath() + Strings.decode("");
        public static final String IMAGE_CACHE_PATH = ROOT_PATH + Strings.decode("");
        public static final String LOG_TEST_FILE = ROOT_PATH + Strings.decode("");
        /**
         * This is the name of the public downloads directory type, not a full path, and it is not
         * based on ROOT_PATH.
         */
        public static final String DOWNLOAD_APP_PATH = Environment.DIRECTORY_DOWNLOADS;
    }
}
