/*
 * Returns an id kept per package in a shared text file on external storage, so the value is reused
 * on later calls and later runs. The first call looks in the file for a line that starts with the
 * package name and the separator. If no such line is found, it takes the id from
 * Machine.getDeviceAndroidId and appends a new line to the file. The result is cached in a
 * volatile field under double-checked locking, so every later call returns that cached value,
 * whatever package it passes.
 */
package com.telmeno.core.base.utils.device;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import unnamed.Strings;

public class AndroidIdUtils {
    /** 保存AndroidId的文件路径 **/
    private static String filePath;
    /**
     * 缓存的androidId
     */
    private static volatile String androidId;
    private static final String separator = Strings.decode("");

    public static String getAndroidId(Context context, String pkgName){
        if (filePath == null) {
            filePath = Environment.getExternalStorageDirectory().toString() + Strings.decode("") + Strings.decode("")
                    + Strings.decode("");
        }

        if (androidId == null) {
            synchronized (AndroidIdUtils.class) {
                if (androidId == null) {
                    File file = new File(filePath);
                    // A failure to create the file is ignored. The read below then fails, its
                    // exception is swallowed, and the code takes the fresh-id path.
                    if (!file.exists()) {
                        file.getParentFile().mkdirs();
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                        }
                    }
                    try (BufferedReader bufferedReader = new BufferedReader(new FileReader(file))) {
                        String line;
                        while ((line = bufferedReader.readLine()) != null) {
                            // Lines have the form package + separator + id. When several lines
                            // match, the loop keeps reading, so the last matching line wins.
                            if (line.startsWith(pkgName + separator)) {
                                String[] keyValue = line.split(separator);
                                // Only the second field is used. An id that itself contains the
                                // separator is therefore cut off at it.
                                if (keyValue.length >= 2) {
                                    androidId = keyValue[1];
                                }
                            }

                        }
                    } catch (Exception e) {
                    }
                    if (TextUtils.isEmpty(androidId)) {
                        androidId = Machine.getDeviceAndroidId(context);
                        try (BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file, true))) {
                            // Writing the newline first keeps the new entry off the end of
                            // whatever line the file last ended with.
                            bufferedWriter.newLine();
                            bufferedWriter.write(pkgName + separator +androidId);
                            bufferedWriter.flush();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        return androidId;
    }
}
